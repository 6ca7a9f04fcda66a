/*
 * Reverses an e-money payment by sending it to the repository's updateEmoneyPayment inside
 * UseCaseHandler.handleApiResult. The handler's Result is returned to the caller.
 */
package com.telvarix.android.core.domain.usecase.emoney.impl

import com.telvarix.android.core.domain.model.Result
import com.telvarix.android.core.domain.model.transaction.EmoneyPayments
import com.telvarix.android.core.domain.model.transaction.EmoneyPaymentsRepository
import com.telvarix.android.core.domain.usecase.emoney.ReverseEmoneyPaymentUseCase
import com.telvarix.android.core.presentation.domain.UseCaseHandler

import javax.inject.Inject

class UpdateEmoneyPaymentUseCaseImpl @Inject constructor(
    private val paymentsRepository: EmoneyPaymentsRepository,
    private val useCaseHandler: UseCaseHandler
) : ReverseEmoneyPaymentUseCase {
    override suspend fun reverse(emoneyPayments: EmoneyPayments): Result<Unit> =
        useCaseHandler.handleApiResult(this) {
            paymentsRepository.updateEmoneyPayment(emoneyPayments)
            // Success is reached only when updateEmoneyPayment returns without throwing; the
            // result carries Unit because the update returns no data.
            Result.success(Unit)
        }
}
