/*
 * Wraps an OIDC authentication result together with an optional shop. The OIDC fields are
 * re-exposed as read-only properties that read the wrapped object on each access rather than
 * copying it.
 */
package com.telvarix.android.core.infrastructure.api.dto.response.authentication

import com.telvarix.android.core.infrastructure.api.dto.response.shop.ShopResponse
import org.joda.time.DateTime

data class STORESAccountAuthenticateResponse(

    private val oidc: OidcResponse,

    val shop: ShopResponse? = null

) {

    val userIdentifier: String?
        get() = oidc.userIdentifier

    val fullName: String?
        get() = oidc.fullName

    val token: String?
        get() = oidc.token

    val timeout: Int?
        get() = oidc.timeout

    val role: String?
        get() = oidc.role

    val lastAuthenticatedAt: DateTime?
        get() = oidc.lastAuthenticatedAt

    /**
     * This is null whenever no shop came with the response, because shop defaults to null.
     * Otherwise it is that shop's identifier.
     */
    val shopIdentifier: String?
        get() = shop?.identifier

    /**
     * It is declared in the body, so the data class equals, hashCode and copy ignore it. It starts
     * null and can only be assigned from inside this class.
     */
    var userEmail: String? = null
        private set

}
