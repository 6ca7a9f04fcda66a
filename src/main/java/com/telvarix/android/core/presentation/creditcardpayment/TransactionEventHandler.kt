/*
 * Passes each transaction event straight to the view model's handleTransactionEvent and returns
 * its result.
 */
package com.telvarix.android.core.presentation.creditcardpayment

import com.telvarix.android.core.transaction.event.TransactionEvent

internal class TransactionEventHandler(
    private val model: CreditCardPaymentViewModel,
) {
    suspend fun onTransactionEvent(event: TransactionEvent) = model.handleTransactionEvent(event)
}
