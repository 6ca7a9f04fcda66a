/*
 * Drives one electronic-money payment of a fixed amount and brand through ThincaPayment2, emitting
 * deal events, and coordinates stopping with the NFC reader adapter. The constructor may switch
 * the library into training mode, and start launches the payment. hasFinished, cancel and close
 * each stop a different combination of the library request and the NFC session.
 */
package com.telvarix.android.core.infrastructure.thincapayment.function

import com.telvarix.android.core.domain.model.transaction.EmoneyBrand
import com.telvarix.android.core.infrastructure.thincapayment.DealPaymentSession
import com.telvarix.android.core.infrastructure.thincapayment.RealNfcRwAdapter
import com.telvarix.android.core.infrastructure.thincapayment.event.ThincaPaymentEvent
import com.telvarix.android.core.infrastructure.thincapayment.event.mapper.EmoneyPaymentEventMapper
import com.telvarix.android.core.infrastructure.thincapayment.resultAsFlow
import com.briravel.android.payment.ThincaPayment2
import com.briravel.android.payment.ThincaPayment2.Brand
import com.briravel.android.payment.ThincaPayment2Exception
import kotlinx.coroutines.flow.Flow

internal class ThincaEmoneyPayment(
    private val brand: EmoneyBrand,
    private val amount: Int,
    isTraining: Boolean,
    private val thincaPayment: ThincaPayment2,
    private val nfcRwAdapter: RealNfcRwAdapter
) : DealPaymentSession {

    /**
     * Runs before the eventFlow initializer because Kotlin initialises in declaration order, so
     * training mode is set before resultAsFlow is called. A false flag leaves the library's mode
     * as it already was.
     */
    init {
        if (isTraining) {
            thincaPayment.setTrainingMode(true)
        }
    }

    private val eventFlow: Flow<ThincaPaymentEvent.DealEvent> =
        thincaPayment.resultAsFlow(mappers = EmoneyPaymentEventMapper.mappers)

    override fun events(): Flow<ThincaPaymentEvent.DealEvent> = eventFlow

    /**
     * Stops only the NFC reader session; the ThincaPayment2 instance itself is not closed here.
     */
    override fun close() {
        nfcRwAdapter.stopNfcSession()
    }

    @Throws(ThincaPayment2Exception::class)
    override fun start(sequenceNumber: Int) {
        // A payment requested while one is running is silently skipped.
        if (!thincaPayment.isRunning) {
            thincaPayment.nfcPayment(sequenceNumber, amount, brand.toThincaBrand())
        }
    }

    /**
     * Unlike start, there is no isRunning guard; the call goes straight to checkDeal.
     */
    @Throws(ThincaPayment2Exception::class)
    override fun startDeal(thincaDealNumber: String) {
        thincaPayment.checkDeal(thincaDealNumber)
    }

    override fun hasFinished(): Boolean {
        // The method returns true only when the library accepted the cancellation; in the false
        // case the adapter is flagged instead.
        val cancelRequest = thincaPayment.cancelRequest()
        // Nothing could be cancelled on the payment side, so let the adapter handle it
        if (!cancelRequest) {
            nfcRwAdapter.markCancelRequested()
        }
        return cancelRequest
    }

    override fun isRunning(): Boolean = thincaPayment.isRunning

    override fun pressButton(buttonId: Int): Boolean = thincaPayment.selectButton(buttonId)


    /**
     * Only the TRANSPORT brand stops the NFC session here; for QUICPAY, ID and other brands this
     * does nothing.
     */
    override fun cancel() {
        if (brand == EmoneyBrand.TRANSPORT) {
            nfcRwAdapter.stopNfcSession()
        }
    }

    /**
     * QUICPAY and ID are accepted here but not in the balance inquiry. Other brands throw
     * IllegalArgumentException when start begins a payment.
     */
    private fun EmoneyBrand.toThincaBrand(): Brand =
        when (this) {
            EmoneyBrand.TRANSPORT -> Brand.TRANSIT_IC
            EmoneyBrand.QUICPAY -> Brand.QUICPAY
            EmoneyBrand.ID -> Brand.ID
            else -> throw IllegalArgumentException("not support brand: $this")
        }
}
