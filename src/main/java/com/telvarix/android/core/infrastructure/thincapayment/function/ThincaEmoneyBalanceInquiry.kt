/*
 * Runs an electronic-money balance inquiry through ThincaPayment2 for one brand and reports the
 * results as amount events. start launches the inquiry with a sequence number, pressButton
 * forwards user choices, and reset cancels the running request.
 */
package com.telvarix.android.core.infrastructure.thincapayment.function

import com.telvarix.android.core.domain.model.transaction.EmoneyBrand
import com.telvarix.android.core.infrastructure.thincapayment.ResultPaymentSession
import com.telvarix.android.core.infrastructure.thincapayment.event.ThincaPaymentEvent
import com.telvarix.android.core.infrastructure.thincapayment.event.mapper.ThincaPaymentEventMapper
import com.telvarix.android.core.infrastructure.thincapayment.resultAsFlow
import com.briravel.android.payment.ThincaPayment2
import com.briravel.android.payment.ThincaPayment2.Brand
import com.briravel.android.payment.ThincaPayment2Exception
import kotlinx.coroutines.flow.Flow

internal class ThincaEmoneyBalanceInquiry(
    private val brand: EmoneyBrand,
    private val thincaPayment: ThincaPayment2,
) : ResultPaymentSession {
    /**
     * Created once at construction and shared by all events() calls.
     */
    private val eventFlow: Flow<ThincaPaymentEvent.AmountEvent> =
        thincaPayment.resultAsFlow(mappers = ThincaPaymentEventMapper.eventHandlers())

    override fun events(): Flow<ThincaPaymentEvent.AmountEvent> = eventFlow

    @Throws(ThincaPayment2Exception::class)
    override fun start(sequenceNumber: Int) {
        // Ignored while a request is running, so repeated start calls do not stack.
        if (!thincaPayment.isRunning) {
            thincaPayment.nfcBalanceInquiry(sequenceNumber, brand.toThincaBrand())
        }
    }

    override fun isRunning(): Boolean = thincaPayment.isRunning

    override fun pressButton(buttonId: Int): Boolean = thincaPayment.selectButton(buttonId)

    override fun reset() {
        // The boolean result of cancelRequest is discarded.
        thincaPayment.cancelRequest()
    }

    /**
     * Only TRANSPORT maps (to TRANSIT_IC); any other brand throws IllegalArgumentException, which
     * surfaces from start rather than from the constructor.
     */
    private fun EmoneyBrand.toThincaBrand(): Brand {
        return when (this) {
            EmoneyBrand.TRANSPORT -> Brand.TRANSIT_IC
            else -> throw IllegalArgumentException("not support brand: $this")
        }
    }
}
