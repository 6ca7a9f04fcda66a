/*
 * Events for failing a transaction: four stages with no data (Start, Request, Success and
 * Cancelled), plus a Failure that holds a status code and an Error, and whose toString omits both.
 */
package com.telvarix.android.core.transaction.event

import com.telvarix.android.core.domain.model.error.Error

sealed class FailTransactionEvent : TransactionEvent {

    data object Start : FailTransactionEvent()

    data object Request : FailTransactionEvent()

    data object Success : FailTransactionEvent()

    /** The fail request was dropped before it reached the server. */
    data object Cancelled : FailTransactionEvent()

    data class Failure(
        val statusCode: Int,
        val error: Error
    ) : FailTransactionEvent() {
        override fun toString(): String {
            return "FailTransactionEvent.Failure"
        }
    }
}
