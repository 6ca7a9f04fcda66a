/*
 * Retrofit service whose suspend authorize call POSTs an SDKAuthorizationRequest as the JSON body
 * to the relative path authorize.
 */
package com.telvarix.android.core.sdk.infrastructure.api.client

import com.telvarix.android.core.sdk.infrastructure.api.dto.SDKAuthorizationRequest
import retrofit2.http.Body
import retrofit2.http.POST

interface SdkApiClient {

    @POST("authorize")
    suspend fun authorize(@Body authorizationRequest: SDKAuthorizationRequest)
}
