/*
 * Declares a suspending fetch that takes a token and gives back the business entity list wrapped
 * in a Result.
 */
package com.telvarix.android.core.domain.usecase.login

import com.telvarix.android.core.domain.model.Result
import com.telvarix.android.core.domain.usecase.UseCase
import com.telvarix.android.core.infrastructure.api.dto.response.authentication.BusinessEntityListResponse

interface GetBusinessEntityListUseCase : UseCase {
    suspend fun execute(token: String): Result<BusinessEntityListResponse>
}
