/*
 * Saves e-money credentials by passing them to the credentials repository inside
 * UseCaseHandler.handleApiResult. The resulting Result is not returned to the caller.
 */
package com.telvarix.android.core.domain.usecase.emoney.impl

import com.telvarix.android.core.domain.model.Result
import com.telvarix.android.core.domain.model.emoney.Credentials
import com.telvarix.android.core.domain.model.emoney.EmoneyCredentialsRepository
import com.telvarix.android.core.domain.usecase.emoney.SaveEmoneyCredentialsUseCase
import com.telvarix.android.core.presentation.domain.UseCaseHandler

import javax.inject.Inject

class UpdateEmoneyCredentialsUseCaseImpl @Inject constructor(
    private val credentialsRepository: EmoneyCredentialsRepository,
    private val useCaseHandler: UseCaseHandler
) : SaveEmoneyCredentialsUseCase {
    /**
     * Returns Unit, so the caller cannot tell from the return value whether the update succeeded.
     */
    override suspend fun saveCredentials(credentials: Credentials) {
        useCaseHandler.handleApiResult(this) {
            credentialsRepository.updateCredentials(credentials)
            // Success is produced only after updateCredentials returns without throwing.
            Result.success(Unit)
        }
    }
}
