/*
 * Contract for starting a QR code transaction for an amount at a location, with a memo and
 * terminal details, returning the resulting PaymentState in a Result.
 */
package com.telvarix.android.core.domain.usecase.qrcode

import com.telvarix.android.core.domain.model.Location
import com.telvarix.android.core.domain.model.Result
import com.telvarix.android.core.domain.model.qrcode.PaymentState
import com.telvarix.android.core.domain.usecase.UseCase

interface StartQRCodeTransactionUseCase : UseCase {
    suspend fun execute(
        userCode: String,
        amount: Int,
        location: Location,
        memo: String,
        terminalModel: String,
        terminalSerial: String,
    ): Result<PaymentState>
}
