/*
 * Exception that wraps a failure cause together with a domain Error.
 */
package com.telvarix.android.core.infrastructure.thincapayment.factory.exception

import com.telvarix.android.core.domain.model.error.Error

class EmoneyCredentialsNotFoundException(
    val error: Error,
    cause: Throwable
) : Exception(cause)
