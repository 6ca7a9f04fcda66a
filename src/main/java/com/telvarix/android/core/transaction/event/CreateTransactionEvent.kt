/*
 * Events for creating a transaction: Start, then either Success with the created Transaction and
 * its TransactionData, or Failure with a status code and an Error.
 */
package com.telvarix.android.core.transaction.event

import com.telvarix.android.core.domain.model.error.Error
import com.telvarix.android.core.domain.model.transaction.Transaction
import com.telvarix.android.core.transaction.data.TransactionData

sealed class CreateTransactionEvent : TransactionEvent {

    data object Start : CreateTransactionEvent()

    data class Success(
        val transaction: Transaction,
        val transactionData: TransactionData
    ) : CreateTransactionEvent() {
        override fun toString(): String {
            return "CreateTransactionEvent.Success"
        }
    }

    /**
     * Failure carries no Transaction, only a flag saying whether the attempt was contactless.
     */
    data class Failure(
        val isContactlessTransaction: Boolean,
        val statusCode: Int,
        val error: Error
    ) : CreateTransactionEvent() {
        override fun toString(): String {
            return "CreateTransactionEvent.Failure"
        }
    }
}
