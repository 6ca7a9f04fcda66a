/*
 * Suspend-function contract for authentication calls that return response DTOs from the
 * infrastructure API layer. Some calls chain by type: authenticateSTORESAccount yields the
 * OidcResponse that updateSession consumes. getShopList needs a business-entity organization id,
 * which fits the list that getBusinessEntityList returns.
 */
package com.telvarix.android.core.domain.model.login

import com.telvarix.android.core.infrastructure.api.dto.response.authentication.AuthenticateResponse
import com.telvarix.android.core.infrastructure.api.dto.response.authentication.BusinessEntityListResponse
import com.telvarix.android.core.infrastructure.api.dto.response.authentication.DeviceAuthenticateResponse
import com.telvarix.android.core.infrastructure.api.dto.response.authentication.MajaShopListResponse
import com.telvarix.android.core.infrastructure.api.dto.response.authentication.OidcResponse
import com.telvarix.android.core.infrastructure.api.dto.response.authentication.STORESAccountAuthenticateResponse

interface AuthenticationRepository {

    suspend fun authenticate(email: String, password: String): AuthenticateResponse

    suspend fun authenticateDevice(authenticationCode: String, deviceToken: String): DeviceAuthenticateResponse

    suspend fun verifyQRCodeAuthenticationPin(challengeCode: String, pinCode: String): AuthenticateResponse

    /**
     * Returns nothing; a caller learns of failure only through a thrown exception.
     */
    suspend fun scanQRCode(qrCode: String)

    /**
     * shopOrganizationId may be null.
     */
    suspend fun updateSession(oidcResponse: OidcResponse, shopOrganizationId: String?): STORESAccountAuthenticateResponse

    suspend fun deleteAuthentication(authenticateToken: String)

    suspend fun authenticateSTORESAccount(code: String, scope: String, state: String, cookie: String): OidcResponse

    suspend fun getBusinessEntityList(token: String): BusinessEntityListResponse

    suspend fun getShopList(token: String, businessEntityOrganizationId: String): MajaShopListResponse

}
