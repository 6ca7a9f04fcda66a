/*
 * Forwards each EmvState the collected flow emits to the view model's handleEmvEvent, so an EMV
 * state flow can be collected straight into the view model.
 */
package com.telvarix.android.core.presentation.creditcardpayment

import com.telvarix.android.core.domain.model.emv.EmvState
import kotlinx.coroutines.flow.FlowCollector

class EmvEventCollector(
    private val model: CreditCardPaymentViewModel,
) : FlowCollector<EmvState> {

    override suspend fun emit(value: EmvState): Unit = handleEmvEvent(value)

    private fun handleEmvEvent(event: EmvState) {
        model.handleEmvEvent(event)
    }
}
