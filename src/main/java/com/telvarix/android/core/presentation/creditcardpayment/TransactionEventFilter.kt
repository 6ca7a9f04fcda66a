/*
 * Wraps a transaction event flow and re-emits its events to a collector. While the view model
 * reports signatureViewOpen, it drops every event except AbortTransactionEvent.
 */
package com.telvarix.android.core.presentation.creditcardpayment

import com.telvarix.android.core.transaction.event.AbortTransactionEvent
import com.telvarix.android.core.transaction.event.TransactionEvent
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class TransactionEventFilter(
    private val flow: Flow<TransactionEvent>,
    private val model: CreditCardPaymentViewModel,
) : Flow<TransactionEvent> {

    // Abort events always pass; other events only while they are not being ignored
    override suspend fun collect(collector: FlowCollector<TransactionEvent>) {
        // signatureViewOpen is read again for each event. Events that arrive while it is true are
        // discarded, not held back for later.
        flow.collect {
            when (it) {
                is AbortTransactionEvent -> collector.emit(it)
                else -> if (!model.signatureViewOpen) collector.emit(it)
            }
        }
    }
}
