/*
 * Defines the events for aborting a transaction. Success and Failure carry the transaction and a
 * requestFinishPayment flag, and Failure adds an optional status code and error.
 */
package com.telvarix.android.core.transaction.event

import com.telvarix.android.core.domain.model.error.Error
import com.telvarix.android.core.domain.model.transaction.Transaction

sealed class AbortTransactionEvent : UserAction {
    data object Start : AbortTransactionEvent()
    data class Success(val transaction: Transaction, val requestFinishPayment: Boolean) : AbortTransactionEvent() {
        /**
         * toString returns only the fixed type name, so the transaction never appears in log
         * strings.
         */
        override fun toString() = "AbortTransactionEvent.Success"
    }
    data class Failure(val transaction: Transaction, val requestFinishPayment: Boolean, val statusCode: Int?, val error: Error?) : AbortTransactionEvent() {
        override fun toString() = "AbortTransactionEvent.Failure"
    }
}
