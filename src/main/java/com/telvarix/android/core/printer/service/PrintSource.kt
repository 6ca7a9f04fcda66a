/*
 * Lists what can be printed: a fixed sample, a transaction with a refund flag, or e-money payments
 * with refund-unconfirmed and reissue flags. Each case overrides toString to label itself with a
 * shorter name.
 */
package com.telvarix.android.core.printer.service

import com.telvarix.android.core.domain.model.transaction.EmoneyPayments
import com.telvarix.android.core.domain.model.transaction.Transaction

sealed interface PrintSource {

    data object SampleSource : PrintSource {
        override fun toString(): String = "Sample"
    }

    data class TransactionSource(
        val transaction: Transaction,
        val isRefunded: Boolean
    ) : PrintSource {
        override fun toString(): String =
            "Transaction(transaction=$transaction, isRefunded=$isRefunded)"
    }

    /**
     * Both flags default to false, so only payments must be given.
     */
    data class EmoneySource(
        val payments: EmoneyPayments,
        val isRefundUnconfirmed: Boolean = false,
        val isReissue: Boolean = false,
    ) : PrintSource {
        override fun toString(): String =
            "Emoney(emoneyPayments=$payments, isRefundUnconfirmed=$isRefundUnconfirmed, isReissue=$isReissue)"
    }

}
