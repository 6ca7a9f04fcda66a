package com.telvarix.android.core.infrastructure.thincapayment

import android.os.Looper
import app.di.CoreComponentImpl
import app.di.CoreUserComponent2
import com.briravel.android.payment.ThincaPayment2Error
import com.telvarix.android.core.application.CoreApplication
import com.telvarix.android.core.bluetooth.ExternalDevice
import com.telvarix.android.core.domain.model.Result
import com.telvarix.android.core.domain.model.transaction.EmoneyBrand
import com.telvarix.android.core.infrastructure.thincapayment.event.ThincaPaymentEvent
import com.telvarix.android.core.infrastructure.thincapayment.factory.PaymentFunctionFactory
import com.telvarix.android.core.service.ExternalDeviceService
import com.wt.jp_cashier_cashier.start.BluetoothSpp
import devterminal.CardTerminal
import devterminal.EmoneyCard
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The e-money jobs as the screens run them: the session the PaymentFunctionFactory of the signed-in graph builds
 * (credentials from the server stand-in), the library stand-in reading the card through RealNfcRwAdapter, and the
 * FeliCa frames going over the M010 terminal's Bluetooth link to the card on its reader.
 */
@RunWith(RobolectricTestRunner::class)
class EmoneyJobsTest {
    private lateinit var factory: PaymentFunctionFactory
    private val serial = "M010-EMONEY01"

    @Before
    fun setUp() {
        if (CoreApplication.userObjectGraph == null) {
            val login = (CoreApplication.baseObjectGraph as CoreComponentImpl).loginUseCaseProvider.get()
            val session = await { login.authenticateWithPassword("emoney@example.com", "secret") }
            check(session is Result.Success) { "sign-in: $session" }
            login.completeLogin("emoney@example.com", session.data)
            waitFor { CoreApplication.userObjectGraph != null }
        }
        factory = (CoreApplication.userObjectGraph as CoreUserComponent2).realThincaPaymentFactoryProvider.get()
        if (!ExternalDeviceService.isConnectedTo(ExternalDevice.DeviceType.EMV)) {
            BluetoothSpp.attach(terminal, "00:11:22:33:44:55", serial)
            ExternalDeviceService.startService()
            waitFor { ExternalDeviceService.isConnectedTo(ExternalDevice.DeviceType.EMV) }
        }
    }

    @Test
    fun paymentLowersTheCardBalance() {
        val card = place(1000)
        val result = pay(300).filterIsInstance<ThincaPaymentEvent.DealEvent.ResponseDataEvent>().single()
        assertEquals(ThincaPayment2Error.NO_ERROR, result.error)
        assertEquals(1000, result.initialBalance)
        assertEquals(700, result.finalBalance)
        assertEquals(700L, card.balance())
        assertEquals(result.dealNumber, card.lastDealNumber())
    }

    @Test
    fun paymentAboveTheBalanceFailsAndLeavesTheCard() {
        val card = place(100)
        val events = pay(300)
        assertEquals(ThincaPayment2Error.INSUFFICIENT_BALANCE,
            events.filterIsInstance<ThincaPaymentEvent.DealEvent.ResponseDataEvent>().single().error)
        assertEquals(100L, card.balance())
        assertEquals("", card.lastDealNumber())
    }

    @Test
    fun paymentCancelledBeforeATouchEndsCancelled() {
        terminal.placeEmoneyCard(null)
        val session = create { factory.createEmoneyPayment(serial, EmoneyBrand.TRANSPORT, 300, false) }
        val events = collect(session.events())
        session.start(1)
        waitFor { events.any { it is ThincaPaymentEvent.DealEvent.CancelToggleEvent && it.enableCancel } }
        assertTrue(session.hasFinished())
        waitFor { events.any { it is ThincaPaymentEvent.DealEvent.ErrorEvent } }
        assertEquals(ThincaPayment2Error.TRANSACTION_CANCEL,
            events.filterIsInstance<ThincaPaymentEvent.DealEvent.ErrorEvent>().single().error)
    }

    @Test
    fun refundRaisesTheBalanceOfTheCardPaidWith() {
        val card = place(1000)
        val deal = pay(500).filterIsInstance<ThincaPaymentEvent.DealEvent.ResponseDataEvent>().single().dealNumber!!
        val session = create { factory.createPartialVoidPayment(serial, deal) }
        val events = collect(session.events())
        session.setAmount(2, 200)
        waitFor { events.any { it is ThincaPaymentEvent.LedEvent.FinishEvent } }
        val finish = events.filterIsInstance<ThincaPaymentEvent.LedEvent.FinishEvent>().single()
        assertEquals(ThincaPayment2Error.NO_ERROR, finish.error)
        assertNotNull(finish.approvalCode)
        assertEquals(700L, card.balance())
    }

    @Test
    fun balanceInquiryReadsTheCard() {
        place(4321)
        val session = create { factory.createEmoneyBalanceInquiry(serial, EmoneyBrand.TRANSPORT) }
        val events = collect(session.events())
        session.start(3)
        waitFor { events.any { it is ThincaPaymentEvent.AmountEvent.InquiryResult } }
        val result = events.filterIsInstance<ThincaPaymentEvent.AmountEvent.InquiryResult>().single()
        assertEquals(ThincaPayment2Error.NO_ERROR, result.error)
        assertEquals(4321, result.balance)
    }

    @Test
    fun unconfirmedDealIsSettledFromTheCardItWasWrittenTo() {
        val card = place(1000)
        val deal = pay(100).filterIsInstance<ThincaPaymentEvent.DealEvent.ResponseDataEvent>().single().dealNumber!!
        val session = create { factory.createUnconfirmedDeal(serial, deal) }
        val events = collect(session.events())
        session.start(4)
        waitFor { events.any { it is ThincaPaymentEvent.ButtonEvent.CardReadEvent } }
        val read = events.filterIsInstance<ThincaPaymentEvent.ButtonEvent.CardReadEvent>().single()
        assertEquals(ThincaPayment2Error.NO_ERROR, read.error)
        assertEquals(900, read.balance)
        assertEquals(deal, card.lastDealNumber())
    }

    private fun place(balance: Long): EmoneyCard = EmoneyCard.testCard(balance).also { terminal.placeEmoneyCard(it) }

    /** A transit IC payment of amount, run to its last event (FINISH). */
    private fun pay(amount: Int): List<ThincaPaymentEvent.DealEvent> {
        val session = create { factory.createEmoneyPayment(serial, EmoneyBrand.TRANSPORT, amount, false) }
        val events = collect(session.events())
        session.start(amount)
        waitFor { events.any { it is ThincaPaymentEvent.DealEvent.ErrorEvent } }
        return events
    }

    private fun <T> create(block: suspend () -> T): T = await(block)

    private fun <T> collect(flow: Flow<T>): MutableList<T> {
        val events = CopyOnWriteArrayList<T>()
        CoroutineScope(Dispatchers.IO).launch { flow.collect { events += it } }
        return events
    }

    /** Runs a suspending call off the main thread while the main looper keeps delivering. */
    private fun <T> await(block: suspend () -> T): T {
        val job = CoroutineScope(Dispatchers.IO).async { block() }
        waitFor { job.isCompleted }
        @Suppress("OPT_IN_USAGE")
        return job.getCompleted()
    }

    /** The reader's answers arrive as local broadcasts on the main looper: idle it while waiting. */
    private fun waitFor(timeoutMs: Long = 90_000, condition: () -> Boolean) {
        val until = System.currentTimeMillis() + timeoutMs
        while (!condition()) {
            check(System.currentTimeMillis() < until) { "timed out" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }

    companion object {
        private val terminal = CardTerminal()
    }
}
