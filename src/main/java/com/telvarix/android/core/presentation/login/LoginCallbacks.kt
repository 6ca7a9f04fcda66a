/*
 * Login outcomes reported as callbacks, each carrying the OidcResponse: shop specified, several
 * business entities, several shops, no shops, a shop chosen by id, or cancellation.
 */
package com.telvarix.android.core.presentation.login

import com.telvarix.android.core.infrastructure.api.dto.response.authentication.BusinessEntityResponse
import com.telvarix.android.core.infrastructure.api.dto.response.authentication.OidcResponse

interface LoginCallbacks {
    fun onShopSpecified(oidcResponse: OidcResponse)
    fun onMultipleBusinessEntities(oidcResponse: OidcResponse)
    /**
     * businessEntityResponse is nullable, so implementers must also handle the case where only the
     * organization id is known.
     */
    fun onMultipleShops(
        oidcResponse: OidcResponse,
        businessEntityOrganizationId: String,
        businessEntityResponse: BusinessEntityResponse?,
    )

    fun onNoShops(oidcResponse: OidcResponse)

    fun onChooseShop(
        oidcResponse: OidcResponse,
        businessEntityOrganizationId: String,
        shopOrganizationId: String,
    )

    fun onCancelLogin()
}
