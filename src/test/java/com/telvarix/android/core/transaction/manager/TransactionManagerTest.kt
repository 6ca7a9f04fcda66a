/*
 * Runs a contact card payment through the core's TransactionManager, from the card terminal over
 * Bluetooth SPP to the server. setUp configures the server for the terminal serial, signs in
 * through the login use case and takes the manager from the user graph. It then starts two
 * collectors. One records every TransactionEvent. The other turns each EMV state into the manager
 * call the payment screen would make. After the device service links the terminal and it reports
 * ready, the single test makes an approved payment and then a declined one. It checks both the
 * emitted events and the server's record.
 */
package com.telvarix.android.core.transaction.manager

import app.di.CoreComponentImpl
import app.di.CoreUserComponent2
import com.telvarix.android.core.application.CoreApplication
import com.telvarix.android.core.domain.model.FinancingType
import com.telvarix.android.core.domain.model.Location
import com.telvarix.android.core.domain.model.Result
import com.telvarix.android.core.domain.model.emv.EmvState
import com.telvarix.android.core.domain.model.transaction.TransientLineItem
import com.telvarix.android.core.service.ExternalDeviceService
import com.telvarix.android.core.transaction.data.AuthoriseWithTcType
import com.telvarix.android.core.transaction.data.TransactionData
import com.telvarix.android.core.transaction.event.AuthoriseEvent
import com.telvarix.android.core.transaction.event.ChargeTransactionEvent
import com.telvarix.android.core.transaction.event.FailTransactionEvent
import com.telvarix.android.core.transaction.event.TransactionEvent
import com.telvarix.devices.MpiTerminal
import com.wt.jp_cashier_cashier.start.BluetoothSpp
import com.wt.jp_cashier_cashier.start.HostEnvironment
import devterminal.CardTerminal
import java.util.Collections
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

/**
 * A contact card payment from the card terminal stand-in (over Bluetooth SPP) through the core's
 * TransactionManager and CreditCardTransactionProcessor to the server stand-in, which decides and
 * authorises: the signed-in session's graph as the app builds it; the test plays only the payment
 * screen's part (terminal events to TransactionManager calls).
 */
@RunWith(RobolectricTestRunner::class)
class TransactionManagerTest {

    /**
     * The serial must match the one configured in setUp and the one passed to startTransaction.
     */
    private val cardTerminal = CardTerminal { it.serialNumber("M010-TX0001") }
    /**
     * With Unconfined, each collector starts running inside launch on the calling thread, so it is
     * subscribed before the terminal is linked.
     */
    private val scope = CoroutineScope(Dispatchers.Unconfined)
    /**
     * Events arrive from other threads. Reads that scan the list take the list's lock.
     */
    private val events = Collections.synchronizedList(mutableListOf<TransactionEvent>())
    private lateinit var manager: TransactionManager
    private lateinit var terminal: MpiTerminal
    private val server = HostEnvironment.server()

    @Before
    fun setUp() {
        server.setTerminalSettings("M010-TX0001", "1-2", "1-10", "1", 1)
        BluetoothSpp.attach(cardTerminal, "00:11:22:33:44:66", "M010-TX0001")
        val base = CoreApplication.baseObjectGraph as CoreComponentImpl
        // Signed in as the login screen does.
        val login = base.loginUseCaseProvider.get()
        // The cast below throws if authentication does not return Success, which stops setUp.
        val session = runBlocking { login.authenticateWithPassword("owner@shop.test", "secret") }
        // completeLogin builds the user graph that the next line reads.
        login.completeLogin("owner@shop.test", (session as Result.Success).data)
        val graph = CoreApplication.userObjectGraph as CoreUserComponent2
        manager = graph.transactionManagerProvider.get()
        // Every event is recorded in order, so awaitEvent can pick the latest one of a type.
        scope.launch { manager.dispatcher.events.collect { events += it } }
        val emvEvents = mutableListOf<EmvState>()
        // Each EMV state is recorded for the ready check, and then drives the manager. TRM data
        // goes to sendTrmData. An online authorisation request starts the transaction with the
        // ARQC and a 5120 line item. Approval sends the TC, and a decline stores the AAC.
        scope.launch {
            graph.emvEventRepository().emvEvents.collect { event ->
                synchronized(emvEvents) { emvEvents += event }
                // What the payment screen does with each terminal event.
                when (event) {
                    is EmvState.TrmRequired -> manager.sendTrmData(event.data)
                    is EmvState.OnlineAuthorisationRequired -> manager.startTransaction(
                        listOf(TransientLineItem(5120.0, null, 1.0)), Location(35.68, 139.76),
                        FinancingType.ONE_INSTALLMENT, TransactionData.ofArqc(event.arqcData, event.isSignatureRequired),
                        event.mode, "M010", "M010-TX0001"
                    )
                    is EmvState.TransactionApproved -> manager.sendTcData(event.data, AuthoriseWithTcType.NOT_REQUIRE_SIGNATURE)
                    is EmvState.TransactionDeclined -> manager.storeAac(event.aacData, event.mode)
                    else -> Unit
                }
            }
        }
        // The service starts only after both collectors exist, so the terminal's first states are
        // not missed.
        ExternalDeviceService.startService()
        // checkNotNull throws if the terminal is not linked within 5000 ms.
        terminal = checkNotNull(cardTerminal.awaitConnected(5000)) { "the app did not link to the terminal" }
        await("the terminal was not ready") { synchronized(emvEvents) { EmvState.ReadyForTransaction in emvEvents } }
    }

    @After
    fun tearDown() {
        // The scope is cancelled first, so the collectors stop reacting before the manager is
        // reset.
        scope.cancel()
        // The check guards against setUp failing before the manager was assigned, where the
        // lateinit read would throw.
        if (::manager.isInitialized) manager.resetTransaction()
        ExternalDeviceService.stopService()
        cardTerminal.stop()
        BluetoothSpp.detachAll()
    }

    /**
     * Polls the condition every 20 ms, idling the main looper each time. After 10 seconds it fails
     * with the recorded events and the commands the terminal received.
     */
    private fun await(what: String, condition: () -> Boolean) {
        val until = System.currentTimeMillis() + 10000
        while (!condition()) {
            if (System.currentTimeMillis() > until) throw AssertionError("$what; events: $events; terminal got: ${cardTerminal.commandNames()}")
            ShadowLooper.idleMainLooper()
            Thread.sleep(20)
        }
    }

    /**
     * Returns the latest event of type T, so a later event of the same type wins over earlier
     * ones.
     */
    private inline fun <reified T : TransactionEvent> awaitEvent(): T {
        await("no ${T::class.simpleName}") { synchronized(events) { events.any { it is T } } }
        return synchronized(events) { events.filterIsInstance<T>().last() }
    }

    private fun payByCard() {
        // The card is inserted and the looper idled before the transaction starts, so the card is
        // present when the terminal asks for it.
        terminal.insertCard(true)
        ShadowLooper.idleMainLooper()
        (CoreApplication.userObjectGraph as CoreUserComponent2).emvCommandProxyFactory().selectProxy().startTransaction(5120.0)
    }

    // One test: the terminal stays linked for both payments (the core's device service and
    // user graph are process singletons that a second test's Application would not rebuild).
    @Test
    fun approvedCardIsChargedAndDeclinedCardEndsWithItsAac() {
        payByCard()
        // A charge is reached only after the ARQC is approved and the TC is sent, both through the
        // collector in setUp.
        val charged = awaitEvent<ChargeTransactionEvent.Success>()
        // The server's stored record is the reference for amount, brand and suffix.
        val tx = server.transaction(charged.transaction.identifier)
        assertEquals("charged", tx["status"])
        assertEquals(5120L, tx["amount"])
        assertEquals("Visa", tx["card_brand"])
        assertEquals("1111", tx["card_suffix"])
        assertTrue(events.any { it is AuthoriseEvent.ApprovedWithArqc })
        assertTrue(events.any { it is AuthoriseEvent.ApprovedWithTc })
        // The charge records the linked terminal's model for its analytics event.
        assertEquals("M010F", (CoreApplication.userObjectGraph as CoreUserComponent2).transactionChargeUseCaseImplProvider.get().terminalModel)

        // Clearing the list keeps the second payment from matching the first payment's events.
        events.clear()
        @Suppress("UNCHECKED_CAST")
        val brands = server.shop()["accepted_card_brands"] as MutableList<Any?>
        // A copy of the accepted brands is kept so the finally block can restore them.
        val accepted = ArrayList(brands)
        // The brand is removed under the server's lock, so the list is not changed while the
        // server is reading it.
        synchronized(server) { brands.remove("Visa") }
        try {
            payByCard()
            val declined = awaitEvent<AuthoriseEvent.DeclinedWithArqc>()
            // With the card's brand no longer accepted, the server declines the ARQC with this
            // error code.
            assertEquals("card_brand_not_accepted", declined.errorCode)
            // The decline's ARPC goes back to the card, which answers with its AAC.
            awaitEvent<FailTransactionEvent.Request>()
            // After the AAC is stored, the server marks the transaction failed.
            assertEquals("failed", server.transaction(declined.transaction.identifier)["status"])
            // No charge event of any kind may appear for the declined payment.
            assertTrue(events.none { it is ChargeTransactionEvent })
        } finally {
            // The brand list is restored even when an assertion fails, so the shared server state
            // is left as it was found.
            synchronized(server) { brands.clear(); brands.addAll(accepted) }
        }
    }
}
