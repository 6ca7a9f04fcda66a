/*
 * Queries the state of a QR code payment through QRCodeTransactionRepository.check, wraps the call
 * in UseCaseHandler.handleApiResult and returns the handler's Result.
 */
package com.telvarix.android.core.domain.usecase.qrcode.impl

import com.telvarix.android.core.domain.model.Result
import com.telvarix.android.core.domain.model.qrcode.PaymentState
import com.telvarix.android.core.domain.model.transaction.QRCodeTransactionRepository
import com.telvarix.android.core.domain.usecase.qrcode.CheckQRCodePaymentUseCase
import com.telvarix.android.core.presentation.domain.UseCaseHandler
import javax.inject.Inject

class CheckQRCodePaymentUseCaseImpl @Inject constructor(
    private val transactionRepository: QRCodeTransactionRepository,
    private val useCaseHandler: UseCaseHandler
) : CheckQRCodePaymentUseCase {

    override suspend fun execute(identifier: String): Result<PaymentState> {
        return useCaseHandler.handleApiResult(this) {
            // This lambda only ever builds a success; any Failure the caller sees comes from the
            // handler.
            Result.success(transactionRepository.check(identifier))
        }
    }
}
