/*
 * Deletes the e-money payment with the given transaction identifier through the repository. The
 * call runs inside UseCaseHandler.handleApiResult, and the block returns Result.success(Unit) only
 * after deleteBy returns without throwing.
 */
package com.telvarix.android.core.domain.usecase.emoney.impl

import com.telvarix.android.core.domain.model.Result
import com.telvarix.android.core.domain.model.transaction.EmoneyPaymentsRepository
import com.telvarix.android.core.domain.usecase.emoney.VoidEmoneyPaymentUseCase
import com.telvarix.android.core.presentation.domain.UseCaseHandler

import javax.inject.Inject

class DeleteEmoneyPaymentUseCaseImpl @Inject constructor(
    private val repository: EmoneyPaymentsRepository,
    private val useCaseHandler: UseCaseHandler
) : VoidEmoneyPaymentUseCase {

    override suspend fun execute(transactionIdentifier: String): Result<Unit> = useCaseHandler.handleApiResult(this) {
        repository.deleteBy(transactionIdentifier)
        Result.success(Unit)
    }
}
