/*
 * Declares the QR-code transaction operations: creating from a request, then checking, refunding
 * or aborting by transaction identifier. Every call except abort reports the resulting
 * PaymentState.
 */
package com.telvarix.android.core.domain.model.transaction

import com.telvarix.android.core.domain.model.qrcode.PaymentState
import com.telvarix.android.core.infrastructure.api.dto.request.qrcode.QRCodePostTransactionRequest

interface QRCodeTransactionRepository {
    suspend fun refund(transactionIdentifier: String): PaymentState
    suspend fun create(request: QRCodePostTransactionRequest): PaymentState
    suspend fun abort(transactionIdentifier: String)
    suspend fun check(transactionIdentifier: String): PaymentState
}
