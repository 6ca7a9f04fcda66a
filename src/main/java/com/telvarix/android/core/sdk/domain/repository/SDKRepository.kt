/*
 * Defines the suspending call that submits an SDK authorization request.
 */
package com.telvarix.android.core.sdk.domain.repository

import com.telvarix.android.core.sdk.infrastructure.api.dto.SDKAuthorizationRequest

interface SDKRepository {
    suspend fun submitAuthorization(authorizationRequest: SDKAuthorizationRequest)
}
