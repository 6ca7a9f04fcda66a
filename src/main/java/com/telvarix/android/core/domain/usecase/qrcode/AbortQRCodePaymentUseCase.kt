/*
 * Contract for aborting a QR code payment by its identifier.
 */
package com.telvarix.android.core.domain.usecase.qrcode

import com.telvarix.android.core.domain.usecase.UseCase

interface AbortQRCodePaymentUseCase : UseCase {
    suspend fun execute(identifier: String)
}
