/*
 * Declares one suspending step that turns an OidcResponse and an optional shop organization id
 * into a Result holding an AuthenticationSession.
 */
package com.telvarix.android.core.domain.usecase.login

import com.telvarix.android.core.domain.model.Result
import com.telvarix.android.core.domain.model.login.AuthenticationSession
import com.telvarix.android.core.domain.usecase.UseCase
import com.telvarix.android.core.infrastructure.api.dto.response.authentication.OidcResponse

interface ChooseShopUseCase : UseCase {
    suspend fun chooseShop(oidcResponse: OidcResponse, shopOrganizationId: String?): Result<AuthenticationSession>
}
