/*
 * Aborts a QR code payment through QRCodeTransactionRepository, wrapping the call in
 * UseCaseHandler.handleApiResult.
 */
package com.telvarix.android.core.domain.usecase.qrcode.impl

import com.telvarix.android.core.domain.model.Result
import com.telvarix.android.core.domain.model.transaction.QRCodeTransactionRepository
import com.telvarix.android.core.domain.usecase.qrcode.AbortQRCodePaymentUseCase
import com.telvarix.android.core.presentation.domain.UseCaseHandler
import javax.inject.Inject

class AbortQRCodePaymentUseCaseImpl @Inject constructor(
    private val transactionRepository: QRCodeTransactionRepository,
    private val useCaseHandler: UseCaseHandler
) : AbortQRCodePaymentUseCase {

    override suspend fun execute(identifier: String) {
        useCaseHandler.handleApiResult(this) {
            transactionRepository.abort(identifier)
            // The lambda must return a Result, so success with Unit follows the abort; the
            // handler's return value is dropped, and callers receive nothing back.
            Result.success(Unit)
        }
    }
}
