/*
 * Fetches the shops of one business entity by passing the token and the organization id to the
 * repository and wrapping the response in a successful Result. The call runs through the use case
 * handler, which settles what is returned when the repository call does not complete normally.
 */
package com.telvarix.android.core.domain.usecase.login.impl

import com.telvarix.android.core.domain.model.Result
import com.telvarix.android.core.domain.model.login.AuthenticationRepository
import com.telvarix.android.core.domain.usecase.login.GetShopListUseCase
import com.telvarix.android.core.infrastructure.api.dto.response.authentication.MajaShopListResponse
import com.telvarix.android.core.presentation.domain.UseCaseHandler

import javax.inject.Inject

class GetShopListUseCaseImpl @Inject constructor(
    private val repository: AuthenticationRepository,
    private val useCaseHandler: UseCaseHandler
) : GetShopListUseCase {

    override suspend fun getShopList(token: String, businessEntityOrganizationId: String): Result<MajaShopListResponse> {
        return useCaseHandler.handleApiResult(this) {
            // Both arguments are passed through by name and unchanged; only a normal return from
            // the repository is wrapped as a success.
            Result.success(repository.getShopList(token = token, businessEntityOrganizationId = businessEntityOrganizationId))
        }
    }

}
