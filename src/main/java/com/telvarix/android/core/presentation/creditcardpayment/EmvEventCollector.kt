package com.telvarix.android.core.presentation.creditcardpayment

import com.telvarix.android.core.domain.model.emv.EmvEvent
import kotlinx.coroutines.flow.FlowCollector

class EmvEventCollector(
    private val model: CreditCardPaymentViewModel,
) : FlowCollector<EmvEvent> {

    /**
     * This returns only after the model has handled the event, so upstream waits for each one.
     */
    override suspend fun emit(value: EmvEvent): Unit = handleEmvEvent(value)

    private fun handleEmvEvent(event: EmvEvent) {
        model.onEmvEvent(event)
    }
}
