/*
 * Events for the charge step. Start and InternalError carry no data, and Success carries the
 * charged Transaction. Failure splits into Recoverable and Unrecoverable, which hold the same
 * fields and differ only by type, so consumers choose their handling by matching on the type.
 */
package com.telvarix.android.core.transaction.event

import com.telvarix.android.core.domain.model.error.Error
import com.telvarix.android.core.domain.model.transaction.Transaction

sealed class ChargeTransactionEvent : TransactionEvent {

    data object Start : ChargeTransactionEvent()

    data object InternalError : ChargeTransactionEvent()

    data class Success(val transaction: Transaction) : ChargeTransactionEvent() {
        override fun toString(): String {
            return "ChargeTransactionEvent.Success"
        }
    }

    sealed class Failure : ChargeTransactionEvent() {

        abstract val statusCode: Int
        abstract val error: Error
        abstract val transaction: Transaction

        /**
         * Both getters forward to error each time they are read, so they always match the stored
         * Error.
         */
        val messageTitle get() = error.messageTitle
        val messageBody get() = error.messageBody

        data class Recoverable(
            override val transaction: Transaction,
            override val statusCode: Int,
            override val error: Error
        ) : Failure() {
            /**
             * Both Failure subtypes print only a name, which keeps the transaction and the error
             * out of string output.
             */
            override fun toString(): String {
                return "ChargeTransactionEvent.Recoverable"
            }
        }

        data class Unrecoverable(
            override val transaction: Transaction,
            override val statusCode: Int,
            override val error: Error
        ) : Failure() {
            override fun toString(): String {
                return "ChargeTransactionEvent.Unrecoverable"
            }
        }
    }
}
