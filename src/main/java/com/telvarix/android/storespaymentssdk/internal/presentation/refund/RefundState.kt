/*
 * Lists the outcomes of deciding a refund: either a target that names which refund flow to open
 * along with the data it needs, or a failure that ends the request with an error.
 */
package com.telvarix.android.storespaymentssdk.internal.presentation.refund

import com.telvarix.android.core.domain.model.transaction.EmoneyPayments
import com.telvarix.android.core.domain.model.transaction.Transaction
import com.telvarix.android.storespaymentssdk.TransactionLoadError

internal sealed interface RefundState {
    /**
     * Credit card and QR code targets carry the whole transaction, while the e-money target
     * carries only its payments.
     */
    sealed interface RefundTarget : RefundState {
        data class CreditCardRefund(val transaction: Transaction) : RefundTarget {
            override fun toString(): String = "CreditCard(transaction=$transaction)"
        }
        data class EmoneyRefund(val emoneyPayments: EmoneyPayments) : RefundTarget {
            override fun toString(): String = "Emoney(emoneyPayments=$emoneyPayments)"
        }
        data class QRCodeRefund(val transaction: Transaction) : RefundTarget {
            override fun toString(): String = "QRCode(transaction=$transaction)"
        }
    }
    sealed interface RefundFailure : RefundState {
        data class LoadFailedRefund(val error: TransactionLoadError) : RefundFailure {
            override fun toString(): String = "TransactionLoadFailed(error=$error)"
        }
        /**
         * Has no data, so one shared instance serves every non-refundable case.
         */
        object NonRefundableRefund : RefundFailure
    }
}
