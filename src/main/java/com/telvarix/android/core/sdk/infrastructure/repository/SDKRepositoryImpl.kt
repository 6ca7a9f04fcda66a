/*
 * Implements SDKRepository by handing each authorization request straight to the injected Retrofit
 * client, with no mapping, retry or error handling in between.
 */
package com.telvarix.android.core.sdk.infrastructure.repository

import com.telvarix.android.core.sdk.domain.repository.SDKRepository
import com.telvarix.android.core.sdk.infrastructure.api.client.SdkApiClient
import com.telvarix.android.core.sdk.infrastructure.api.dto.SDKAuthorizationRequest
import javax.inject.Inject

class SDKRepositoryImpl @Inject constructor(
    private val apiClient: SdkApiClient
) : SDKRepository {

    /**
     * Exceptions thrown by authorize propagate unchanged to the caller.
     */
    override suspend fun submitAuthorization(
        authorizationRequest: SDKAuthorizationRequest
    ) = apiClient.authorize(authorizationRequest)
}
