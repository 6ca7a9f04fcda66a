/*
 * Checks for an unconfirmed deal with a fixed receipt number through ThincaPayment2 and reports
 * button events mapped by ThincaPaymentEventMapperLite. The user answers the resulting prompts
 * through pressButton.
 */
package com.telvarix.android.core.infrastructure.thincapayment.function

import com.telvarix.android.core.infrastructure.thincapayment.ButtonPaymentSession
import com.telvarix.android.core.infrastructure.thincapayment.event.ThincaPaymentEvent
import com.telvarix.android.core.infrastructure.thincapayment.event.mapper.ThincaPaymentEventMapperLite
import com.telvarix.android.core.infrastructure.thincapayment.resultAsFlow
import com.briravel.android.payment.ThincaPayment2
import com.briravel.android.payment.ThincaPayment2Exception
import kotlinx.coroutines.flow.Flow

/**
 * The deal number is fixed per session; only the sequence number varies between start calls.
 */
internal class ThincaUnconfirmedDeal(
    private val thincaDealNumber: String,
    private val thincaPayment: ThincaPayment2
) : ButtonPaymentSession {

    /**
     * Built once at construction; events() always hands out this same flow.
     */
    private val eventFlow: Flow<ThincaPaymentEvent.ButtonEvent> =
        thincaPayment.resultAsFlow(mappers = ThincaPaymentEventMapperLite.eventHandlers())

    override fun events(): Flow<ThincaPaymentEvent.ButtonEvent> = eventFlow

    @Throws(ThincaPayment2Exception::class)
    override fun start(sequenceNumber: Int) {
        // A start while the library is running is ignored, without error.
        if (!thincaPayment.isRunning) {
            thincaPayment.nfcCheckUnconfirmedDeal(sequenceNumber, thincaDealNumber)
        }
    }

    override fun isRunning(): Boolean = thincaPayment.isRunning

    override fun pressButton(buttonId: Int): Boolean = thincaPayment.selectButton(buttonId)

    override fun reset() {
        // Cancels any running request; the boolean outcome of cancelRequest is dropped.
        thincaPayment.cancelRequest()
    }
}
