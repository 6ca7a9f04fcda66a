/*
 * Request body carrying an authentication code and device token, as a plain class without value
 * equality.
 */
package com.telvarix.android.core.infrastructure.api.dto.request.authentication

class DeviceAuthenticateRequest(
    val authenticationCode: String,
    val deviceToken: String,
)
