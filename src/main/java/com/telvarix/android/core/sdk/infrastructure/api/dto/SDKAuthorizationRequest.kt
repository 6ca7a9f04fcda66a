/*
 * Authorization request body; platform is Android unless the caller passes another value.
 */
package com.telvarix.android.core.sdk.infrastructure.api.dto

data class SDKAuthorizationRequest(
    val token: String,
    val platform: String = "Android",
    val applicationId: String
)
