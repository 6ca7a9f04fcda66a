/*
 * Holds a device authentication result: device and token ids, token, last login time, user name,
 * role, terms link and shop, each possibly null.
 */
package com.telvarix.android.core.infrastructure.api.dto.response.authentication

import com.telvarix.android.core.infrastructure.api.dto.response.shop.ShopResponse
import org.joda.time.DateTime

data class DeviceAuthenticateResponse(
    val deviceIdentifier: String?,
    val tokenIdentifier: String?,
    val token: String?,
    val lastAuthenticatedAt: DateTime?,
    val fullName: String?,
    val role: String?,
    val termsOfServiceUrl: String?,
    val shop: ShopResponse?,
)
