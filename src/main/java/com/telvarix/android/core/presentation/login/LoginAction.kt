/*
 * Lists the requests and login outcomes the login flow can emit, each outcome carrying the OIDC
 * response and the organization ids needed for the next step.
 */
package com.telvarix.android.core.presentation.login

import com.telvarix.android.core.infrastructure.api.dto.response.authentication.BusinessEntityResponse
import com.telvarix.android.core.infrastructure.api.dto.response.authentication.OidcResponse

sealed interface LoginAction {
    data object OpenPreference : LoginAction
    data object CancelLogin : LoginAction
    data class LoginSuccess(
        val oidcResponse: OidcResponse,
        val businessEntityOrganizationId: String,
        val shopOrganizationId: String
    ) : LoginAction

    /**
     * Only this outcome allows a null OIDC response.
     */
    data class NoShops(val oidcResponse: OidcResponse?) : LoginAction
    /**
     * Carries the chosen business entity, so its shops can be offered for selection.
     */
    data class MultipleShops(
        val oidcResponse: OidcResponse,
        val businessEntityOrganizationId: String,
        val businessEntityResponse: BusinessEntityResponse
    ) : LoginAction

}
