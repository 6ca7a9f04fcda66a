/*
 * Contract for checking a QR code payment by identifier, returning its PaymentState wrapped in a
 * Result.
 */
package com.telvarix.android.core.domain.usecase.qrcode

import com.telvarix.android.core.domain.model.Result
import com.telvarix.android.core.domain.model.qrcode.PaymentState
import com.telvarix.android.core.domain.usecase.UseCase

interface CheckQRCodePaymentUseCase : UseCase {
    suspend fun execute(identifier: String): Result<PaymentState>
}
