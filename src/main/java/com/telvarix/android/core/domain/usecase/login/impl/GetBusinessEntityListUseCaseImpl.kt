/*
 * Fetches the business entity list by passing the token to the repository and wrapping the
 * response in a successful Result. The call runs through the use case handler, which settles what
 * is returned when the repository call does not complete normally.
 */
package com.telvarix.android.core.domain.usecase.login.impl

import com.telvarix.android.core.domain.model.Result
import com.telvarix.android.core.domain.model.login.AuthenticationRepository
import com.telvarix.android.core.domain.usecase.login.GetBusinessEntityListUseCase
import com.telvarix.android.core.infrastructure.api.dto.response.authentication.BusinessEntityListResponse
import com.telvarix.android.core.presentation.domain.UseCaseHandler

import javax.inject.Inject

class GetBusinessEntityListUseCaseImpl @Inject constructor(
    private val repository: AuthenticationRepository,
    private val useCaseHandler: UseCaseHandler
) : GetBusinessEntityListUseCase {

    override suspend fun execute(token: String): Result<BusinessEntityListResponse> {
        return useCaseHandler.handleApiResult(this) {
            // A normal return from the repository is always wrapped as a success; any other
            // outcome is left to handleApiResult.
            Result.success(repository.getBusinessEntityList(token))
        }
    }

}
