package com.telvarix.android.core.presentation.login

import com.telvarix.android.core.domain.model.error.Error
import com.telvarix.android.core.infrastructure.api.dto.response.authentication.OidcResponse

/**
 * Progress of the STORES account login after the web page hands back the OIDC callback.
 */
sealed interface STORESAccountLoginStatus {
    data object IdleStatus : STORESAccountLoginStatus

    data object InProgressStatus : STORESAccountLoginStatus

    /** The response named the shop, and the login into it has completed. */
    data class ShopSpecifiedStatus(val authenticationResponse: OidcResponse) : STORESAccountLoginStatus

    data class MultipleEntitiesStatus(val oidcResponse: OidcResponse) : STORESAccountLoginStatus

    data class MultipleShopsStatus(
        val oidcResponse: OidcResponse,
        val businessEntityOrganizationId: String,
    ) : STORESAccountLoginStatus

    data class NoShopsStatus(val oidcResponse: OidcResponse) : STORESAccountLoginStatus

    data class Failed(val error: Error) : STORESAccountLoginStatus {
        /**
         * Codes the login sets on its own failures. DETECT_ONE_SHOP marks a response with exactly
         * one shop but no shop named.
         */
        enum class ErrorCode(val code: String) {
            DETECT_ONE_SHOP("detect_one_shop"),
        }
    }
}
