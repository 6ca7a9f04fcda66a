/*
 * Asks the payments repository whether a given payment can be refunded and returns that
 * EmoneyRefundExecutable wrapped in a Result. The lookup runs inside
 * UseCaseHandler.handleApiResult, which produces the Result the caller gets.
 */
package com.telvarix.android.core.domain.usecase.emoney.impl

import com.telvarix.android.core.domain.model.Result
import com.telvarix.android.core.domain.model.emoney.EmoneyRefundExecutable
import com.telvarix.android.core.domain.model.transaction.EmoneyPaymentsRepository
import com.telvarix.android.core.domain.usecase.emoney.GetEmoneyPaymentInfoUseCase
import com.telvarix.android.core.presentation.domain.UseCaseHandler

import javax.inject.Inject

class GetEmoneyRefundExecutabilityUseCaseImpl @Inject internal constructor(
    private val paymentsRepository: EmoneyPaymentsRepository,
    private val useCaseHandler: UseCaseHandler
) : GetEmoneyPaymentInfoUseCase {
    override suspend fun execute(paymentIdentifier: String): Result<EmoneyRefundExecutable> =
        useCaseHandler.handleApiResult(this) {
            // The repository value is wrapped as success here; anything the repository throws is
            // not caught in this block and goes up to handleApiResult.
            Result.success(paymentsRepository.getRefundExecutability(paymentIdentifier))
        }
}
