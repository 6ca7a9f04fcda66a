/*
 * Holds a nullable ErrorResponse for a failure, so callers must handle null.
 */
package com.telvarix.android.core.infrastructure.api.dto.response

import com.telvarix.android.core.infrastructure.api.dto.response.error.ErrorResponse

class FailureResponse(val error: ErrorResponse?)
