/*
 * Loads one e-money payment either by its payment identifier or by its Thinca deal number,
 * choosing the lookup from the subtype of Input. The lookup runs inside
 * UseCaseHandler.handleApiResult, and the payment is wrapped in Result.success.
 */
package com.telvarix.android.core.domain.usecase.emoney.impl

import com.telvarix.android.core.domain.model.Result
import com.telvarix.android.core.domain.model.transaction.EmoneyPayments
import com.telvarix.android.core.domain.model.transaction.EmoneyPaymentsRepository
import com.telvarix.android.core.domain.usecase.emoney.GetEmoneyPaymentUseCase
import com.telvarix.android.core.presentation.domain.UseCaseHandler

import javax.inject.Inject

class GetEmoneyPaymentsUseCaseImpl @Inject constructor(
    private val repository: EmoneyPaymentsRepository,
    private val useCaseHandler: UseCaseHandler
) : GetEmoneyPaymentUseCase {

    override suspend fun execute(input: GetEmoneyPaymentUseCase.Input): Result<EmoneyPayments> =
        useCaseHandler.handleApiResult(this) {
            when (input) {
                is GetEmoneyPaymentUseCase.Input.Identifier ->
                    Result.success(repository.getPaymentBy(input.paymentIdentifier))

                is GetEmoneyPaymentUseCase.Input.ThincaDealNumber ->
                    Result.success(repository.getPaymentByThincaDealNumber(input.thincaDealNumber)
                        ?: throw IllegalStateException(
                            "EmoneyPayment is not found for ThincaDealNumber(${input.thincaDealNumber})."))
            }
        }
}
