/*
 * Each case after Retry carries the OIDC response, so whoever handles it can continue the same
 * login. ChooseShop also passes the chosen entity and its id. LoginSucceeded passes the two ids
 * the login ended on.
 */
package com.telvarix.android.core.presentation.login

import com.telvarix.android.core.infrastructure.api.dto.response.authentication.BusinessEntityResponse
import com.telvarix.android.core.infrastructure.api.dto.response.authentication.OidcResponse

/**
 * One-off navigation events of the business entity list screen.
 */
sealed interface BusinessEntityListEvent {
    data object NavigateBack : BusinessEntityListEvent

    data object Retry : BusinessEntityListEvent

    data class ChooseShop(
        val identityResponse: OidcResponse,
        val businessEntityId: String,
        val businessEntity: BusinessEntityResponse
    ) : BusinessEntityListEvent

    data class NoShops(val oidcResponse: OidcResponse) : BusinessEntityListEvent

    data class LoginSucceeded(
        val identityResponse: OidcResponse,
        val majaBusinessEntityId: String,
        val majaShopId: String
    ) : BusinessEntityListEvent
}
