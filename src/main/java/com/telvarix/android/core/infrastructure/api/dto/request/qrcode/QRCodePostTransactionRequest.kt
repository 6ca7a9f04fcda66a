/*
 * Carries a user code and integer amount with nullable location, memo and terminal details; the
 * terminal fields default to null.
 */
package com.telvarix.android.core.infrastructure.api.dto.request.qrcode

data class QRCodePostTransactionRequest(
    val userCode: String,
    val amount: Int,
    val latitude: Float?,
    val longitude: Float?,
    val memo: String?,
    val terminalModel: String? = null,
    val terminalSerial: String? = null
)
