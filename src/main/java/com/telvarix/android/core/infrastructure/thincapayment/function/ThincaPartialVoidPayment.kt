/*
 * Performs a partial void of one deal, fixed at construction by its receipt number, through
 * ThincaPayment2 and emits LED events. setAmount starts the void, pressButton answers prompts,
 * hasFinished requests cancellation, and close releases the library instance.
 */
package com.telvarix.android.core.infrastructure.thincapayment.function

import com.telvarix.android.core.infrastructure.thincapayment.AmountPaymentSession
import com.telvarix.android.core.infrastructure.thincapayment.event.ThincaPaymentEvent
import com.telvarix.android.core.infrastructure.thincapayment.result.mapper.ThincaPaymentResultMapper
import com.telvarix.android.core.infrastructure.thincapayment.resultAsFlow
import com.briravel.android.payment.ThincaPayment2
import com.briravel.android.payment.ThincaPayment2Exception
import kotlinx.coroutines.flow.Flow

internal class ThincaPartialVoidPayment(
    private val thincaDealNumber: String,
    private val thincaPayment: ThincaPayment2
) : AmountPaymentSession {

    private val eventFlow: Flow<ThincaPaymentEvent.LedEvent> =
        thincaPayment.resultAsFlow(mappers = ThincaPaymentResultMapper.instance.eventHandlers)

    override fun events(): Flow<ThincaPaymentEvent.LedEvent> = eventFlow

    override fun setAmount(sequenceNumber: Int, amount: Int) {
        // Skipped while a request runs; for example, a second setAmount(1, 500) made while the
        // first is still running starts nothing.
        if (!thincaPayment.isRunning) {
            thincaPayment.nfcPartialVoidPayment(sequenceNumber, amount, thincaDealNumber)
        }
    }

    override fun pressButton(buttonId: Int) {
        // The selectButton result is discarded here, unlike in the other sessions.
        thincaPayment.selectButton(buttonId)
    }

    @Throws(ThincaPayment2Exception::class)
    override fun startDeal(thincaDealNumber: String) {
        // Uses the given number, not the stored one, and has no isRunning guard.
        thincaPayment.checkDeal(thincaDealNumber)
    }

    override fun isRunning(): Boolean = thincaPayment.isRunning

    override fun hasFinished(): Boolean = thincaPayment.cancelRequest()

    override fun close() {
        thincaPayment.close()
    }
}
