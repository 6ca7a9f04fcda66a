/*
 * Payment progress. It is either in progress, with an identifier and a WeChat Pay flag, or
 * completed, with its transaction.
 */
package com.telvarix.android.core.domain.model.qrcode

import com.telvarix.android.core.domain.model.transaction.Transaction

sealed class PaymentState {
    data class InProgress(
        val identifier: String,
        val isWechatPay: Boolean
    ) : PaymentState()

    data class Completed(
        val transaction: Transaction
    ): PaymentState()
}
