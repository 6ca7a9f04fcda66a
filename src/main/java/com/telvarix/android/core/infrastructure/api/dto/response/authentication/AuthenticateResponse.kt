/*
 * Holds an authentication result. Every field except the Int timeout is nullable, so callers must
 * check token, role and shop before use.
 */
package com.telvarix.android.core.infrastructure.api.dto.response.authentication

import com.telvarix.android.core.infrastructure.api.dto.response.shop.ShopResponse
import org.joda.time.DateTime

data class AuthenticateResponse(
    val userIdentifier: String?,
    val token: String?,
    val timeout: Int,
    val lastAuthenticatedAt: DateTime?,
    val fullName: String?,
    val role: String?,
    val termsOfServiceUrl: String?,
    val shop: ShopResponse?
)
