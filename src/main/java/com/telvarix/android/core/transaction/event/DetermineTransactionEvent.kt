/*
 * Events for the determine step, where Success carries trmData as raw bytes and Failure carries a
 * status code with an Error.
 */
package com.telvarix.android.core.transaction.event

import com.telvarix.android.core.domain.model.error.Error

sealed class DetermineTransactionEvent : TransactionEvent {

    data object Start : DetermineTransactionEvent()

    data class Success(val trmData: ByteArray) : DetermineTransactionEvent() {
        override fun toString(): String {
            return "DetermineTransactionEvent.Success"
        }

        /**
         * Overrides the data class equals and hashCode because the generated ones would compare
         * the ByteArray by reference; with these, two Success events holding equal bytes are equal
         * and share a hash.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (javaClass != other?.javaClass) return false

            other as Success

            if (!trmData.contentEquals(other.trmData)) return false

            return true
        }

        override fun hashCode(): Int {
            return trmData.contentHashCode()
        }
    }

    data class Failure(val statusCode: Int, val error: Error) : DetermineTransactionEvent() {
        override fun toString(): String {
            return "DetermineTransactionEvent.Failure"
        }
    }
}
