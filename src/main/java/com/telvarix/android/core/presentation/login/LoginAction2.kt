/*
 * Closed set of login actions, so a when over LoginAction2 can cover all three cases without an
 * else branch.
 */
package com.telvarix.android.core.presentation.login

import com.telvarix.android.core.infrastructure.api.dto.response.authentication.MajaShopResponse
import com.telvarix.android.core.infrastructure.api.dto.response.authentication.OidcResponse

sealed interface LoginAction2 {

    data object CancelLogin : LoginAction2

    data object OpenPreference : LoginAction2

    /**
     * The only case with data; it requires the OidcResponse, the organization id and the shop,
     * none nullable.
     */
    data class LoginSuccess(
        val oidcResponse: OidcResponse,
        val businessEntityOrganizationId: String,
        val shop: MajaShopResponse,
    ) : LoginAction2
}
