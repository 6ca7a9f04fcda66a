/*
 * Extension properties that read requestFinishPayment and the transaction's contactless flag from
 * the Success and Failure subtypes of AbortTransactionEvent; every other subtype yields false.
 */
package com.telvarix.android.core.transaction.event

val AbortTransactionEvent.requestFinishPayment: Boolean
    get() = when (this) {
        is AbortTransactionEvent.Success -> requestFinishPayment
        is AbortTransactionEvent.Failure -> requestFinishPayment
        else -> false
    }

val AbortTransactionEvent.isContactlessPayment: Boolean
    get() = when (this) {
        is AbortTransactionEvent.Success -> transaction.isContactlessPayment
        is AbortTransactionEvent.Failure -> transaction.isContactlessPayment
        else -> false
    }
