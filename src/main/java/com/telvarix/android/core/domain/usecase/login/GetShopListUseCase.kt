/*
 * Declares a suspending fetch of the shop list for one business entity organization id, authorized
 * by a token and wrapped in a Result.
 */
package com.telvarix.android.core.domain.usecase.login

import com.telvarix.android.core.domain.model.Result
import com.telvarix.android.core.domain.usecase.UseCase
import com.telvarix.android.core.infrastructure.api.dto.response.authentication.MajaShopListResponse

interface GetShopListUseCase : UseCase {
    suspend fun getShopList(token: String, businessEntityOrganizationId: String): Result<MajaShopListResponse>
}
