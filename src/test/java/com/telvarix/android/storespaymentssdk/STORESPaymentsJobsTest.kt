/*
 * Robolectric tests, one per SDK job, each starting from the Intent that an STORESPayments call
 * builds. SdkTestHost.behindTheCheck produces that Intent, and the matching activity is built from
 * it and run through setup. setUp opens a session through SdkTestHost before every test. Card and
 * e-money tests also configure the server for the host's terminal serial and link the terminal
 * first. Results are read from the shadowed activity's result code and result Intent, and then
 * checked against the server's records.
 */
package com.telvarix.android.storespaymentssdk

import android.app.Activity
import android.content.Intent
import android.view.View
import com.telvarix.android.core.R
import com.telvarix.android.core.bluetooth.ExternalDevice
import com.telvarix.android.core.domain.model.Location
import com.telvarix.android.core.domain.model.error.Error
import com.telvarix.android.core.domain.model.transaction.Transaction as CoreTransaction
import com.telvarix.android.core.presentation.service.qrcode.QRCodePaymentService
import com.telvarix.android.core.presentation.service.qrcode.QRCodePaymentService_Factory
import com.telvarix.android.core.service.ExternalDeviceService
import com.telvarix.android.storespaymentssdk.internal.presentation.CheckoutActivity
import com.telvarix.android.storespaymentssdk.internal.presentation.CreditCardPaymentActivity
import com.telvarix.android.storespaymentssdk.internal.presentation.EmoneyCheckBalanceActivityForSDK
import com.telvarix.android.storespaymentssdk.internal.presentation.EmoneyPaymentActivityForSDK
import com.telvarix.android.storespaymentssdk.internal.presentation.QRCodePaymentActivity
import com.telvarix.android.storespaymentssdk.internal.presentation.detail.TransactionDetailsActivity
import com.telvarix.android.storespaymentssdk.internal.presentation.refund.DecideTransactionRefundableActivity
import com.wt.jp_cashier_cashier.start.HostEnvironment
import devterminal.EmoneyCard
import java.util.concurrent.CopyOnWriteArrayList
import kotlin.concurrent.thread
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * One test per SDK job, behind the app-token check: each screen is opened from the Intent the SDK call builds and hands
 * the proxy (its "pending_activity_intent", which the proxy starts once the app is allowed and a session is open),
 * with the graph Apps.onCreate built and a session opened by the app's login use case at the server stand-in.
 */
@RunWith(RobolectricTestRunner::class)
class STORESPaymentsJobsTest {
    /**
     * This is the server the session and every payment go through; its records are what the tests
     * compare against.
     */
    private val server = HostEnvironment.server()

    @Before
    fun setUp() {
        SdkTestHost.openSession()
    }

    /**
     * setup runs the activity through create, start and resume, so it is on screen before the test
     * goes on.
     */
    private fun <A : Activity> open(type: Class<A>, intent: Intent): A = Robolectric.buildActivity(type, intent).setup().get()

    /**
     * The failure message lists every TextView's text on screen, to show where the flow stopped.
     */
    private fun awaitFinished(activity: Activity, timeoutMs: Long = 20_000) {
        if (!SdkTestHost.await(timeoutMs) { activity.isFinishing }) {
            throw AssertionError("${activity.javaClass.simpleName} did not finish; it shows: " + viewText(activity))
        }
    }

    /** The QR service as the QR screen's graph builds it. */
    private fun qrPaymentService(): QRCodePaymentService {
        // The session graph's providers are passed to the generated factory, the same way the QR
        // screen's graph builds the service.
        val graph = SdkTestHost.openSession()
        return QRCodePaymentService_Factory.create(graph.startQRCodeTransactionUseCaseImplProvider,
            graph.checkQRCodePaymentUseCaseImplProvider, graph.abortQRCodePaymentUseCaseImplProvider,
            graph.findTransactionUseCaseImplProvider, graph.userEventServiceProvider).get()
    }

    /** A charged QR payment taken through the user graph's QR service (as the QR screen takes it). */
    private fun chargedQrPayment(amount: Int): CoreTransaction {
        // Each call builds a new service bound to the current session.
        val service = qrPaymentService()
        var charged: CoreTransaction? = null
        var failed: Any? = null
        val callback = object : QRCodePaymentService.PaymentCallback {
            override fun onTransactionStarted() = Unit
            override fun onCharged(transaction: CoreTransaction) { charged = transaction }
            override fun onAborted(wasCancelledByUser: Boolean, isWechatPay: Boolean) { failed = "aborted" }
            override fun onError(error: Error) { failed = error }
            override fun onPollingCancelled(wasCancelledByUser: Boolean, isWechatPay: Boolean) { failed = "polling cancelled" }
            override fun onPollingStarted(isWechatPay: Boolean) = Unit
            override fun onCancelled() { failed = "cancelled" }
        }
        // start suspends while it polls, so it runs on another thread. That leaves the test thread
        // free to wait on the callback.
        thread { runBlocking { service.start(amount, "memo", "0012345678901234", Location(latitude = 0.0, longitude = 0.0), callback) } }
        // The wait's result is ignored: checkNotNull reports the failure, with whatever the
        // callback stored in `failed` as the message.
        SdkTestHost.await(15_000) { charged != null || failed != null }
        return checkNotNull(charged) { "QR charge failed: $failed" }
    }

    @Test
    fun choosePaymentMethodOpensTheCardScreenForTheAmount() {
        val intent = SdkTestHost.behindTheCheck { STORESPayments.startTransactionForResult(it, 1200, "memo", 1001) }
        val checkout = open(CheckoutActivity::class.java, intent)
        // The card button is clicked only after the checkout state has a shop loaded.
        assertTrue(SdkTestHost.await { checkout.checkoutViewModel.uiState.value.shop != null })
        checkout.findViewById<View>(R.id.cy__pay_by_credit_card)!!.performClick()
        // Peeking leaves the started Intent in the queue; the next line then takes it.
        assertTrue(SdkTestHost.await { shadowOf(checkout).peekNextStartedActivityForResult() != null })
        // The checkout forwards the amount and memo to the card screen as extras; 0 is the default
        // when the amount extra is missing.
        val card = shadowOf(checkout).nextStartedActivityForResult.intent
        assertEquals(CreditCardPaymentActivity::class.java.name, card.component!!.className)
        assertEquals(1200, card.getIntExtra("amount", 0))
        assertEquals("memo", card.getStringExtra("memo"))
    }

    @Test
    fun cardPaymentEndsWithItsTransactionHolder() {
        server.setTerminalSettings(SdkTestHost.TERMINAL_SERIAL, "1-2", "1-10", "1", 1)
        SdkTestHost.linkTerminal()
        val intent = SdkTestHost.behindTheCheck {
            STORESPayments.startTransactionForResult(it, 5120, "card memo", AcceptedPaymentMethod.CreditCard, 1001)
        }
        val payment = open(CreditCardPaymentActivity::class.java, intent)
        // The card is inserted only after the terminal is linked. The 40 s wait that follows
        // covers the whole authorisation exchange.
        checkNotNull(SdkTestHost.terminal.awaitConnected(5000)).insertCard(true)
        awaitFinished(payment, 40_000)
        assertEquals(Activity.RESULT_OK, shadowOf(payment).resultCode)
        val holder = checkNotNull(STORESPayments.getTransactionFromResult(shadowOf(payment).resultIntent))
        val card = checkNotNull(holder.creditCardTransaction)
        assertEquals(5120, card.amount.toInt())
        val answered = server.transaction(card.identifier)
        assertEquals("charged", answered["status"])
        // The card data the authorisation answered (brand, suffix, approval code) and the mode the card was read in.
        assertEquals(listOf(answered["card_brand"], answered["card_suffix"], answered["approval_code"], answered["transaction_mode"]).joinToString().uppercase(),
            listOf(card.cardBrand, card.cardSuffix, card.approvalCode, card.transactionMode).joinToString())
    }

    @Test
    fun qrPaymentWithAGivenCodeEndsWithItsTransactionHolder() {
        // The code is passed in directly, so the screen never scans one. The server assigns the QR
        // brand from this code.
        val intent = SdkTestHost.behindTheCheck { STORESPayments.startQRCodeTransactionWithCodeForResult(it, 1500, "qr memo", "2012345678901234", 1001) }
        val payment = open(QRCodePaymentActivity::class.java, intent)
        awaitFinished(payment)
        assertEquals(Activity.RESULT_OK, shadowOf(payment).resultCode)
        val qr = checkNotNull(STORESPayments.getTransactionFromResult(shadowOf(payment).resultIntent)?.qrCodeTransaction)
        assertEquals(1500, qr.amount.toInt())
        assertEquals("rakuten_pay", server.transaction(qr.identifier)["qr_brand"])
    }

    @Test
    fun qrPaymentCancelledWhilePollingIsAbortedAndNotCharged() {
        // The service is driven directly, without a screen, so that cancel can be called while
        // polling is in progress.
        val service = qrPaymentService()
        val seen = CopyOnWriteArrayList<String>()
        val callback = object : QRCodePaymentService.PaymentCallback {
            override fun onTransactionStarted() = Unit
            override fun onCharged(transaction: CoreTransaction) { seen += "charged: " + server.transaction(transaction.identifier)["status"] }
            override fun onAborted(wasCancelledByUser: Boolean, isWechatPay: Boolean) { seen += "aborted, by user: $wasCancelledByUser" }
            override fun onError(error: Error) { seen += "error: $error" }
            override fun onPollingCancelled(wasCancelledByUser: Boolean, isWechatPay: Boolean) = Unit
            override fun onPollingStarted(isWechatPay: Boolean) { seen += "polling" }
            override fun onCancelled() = Unit
        }
        thread { runBlocking { service.start(600, "memo", "0012345678901234", Location(latitude = 0.0, longitude = 0.0), callback) } }
        // Cancel is called only once polling has begun, so it hits the polling phase.
        assertTrue(SdkTestHost.await { "polling" in seen })
        runBlocking { service.cancel() }
        // Waits for any callback after "polling"; the exact assertion then rejects a charge or an
        // error in its place.
        SdkTestHost.await(15_000) { seen.size > 1 }
        assertEquals(listOf("polling", "aborted, by user: true"), seen)
    }

    @Test
    fun terminalStaysLinkedWhenTheUncountedCallerStopsBehindAnSdkScreen() {
        SdkTestHost.linkTerminal()
        val intent = SdkTestHost.behindTheCheck { STORESPayments.startTransactionForResult(it, 1200, "memo", 1001) }
        val caller = Robolectric.buildActivity(Activity::class.java).setup()
        // The tracker is registered after the caller is already resumed, so the caller's start is
        // never counted. Only the checkout opened next is counted.
        RuntimeEnvironment.getApplication().registerActivityLifecycleCallbacks(SdkTestHost.baseGraph.sdkDependenciesProvider.get().activityLifecycleTracker)
        open(CheckoutActivity::class.java, intent)
        caller.pause().stop()
        // Stopping the caller must not drop the EMV link while the checkout is still showing.
        assertTrue("terminal dropped while the SDK screen shows", ExternalDeviceService.isConnectedTo(ExternalDevice.DeviceType.EMV))
    }

    @Test
    fun refundOfAQrPaymentGoesToItsConfirmation() {
        val charged = chargedQrPayment(800)
        val intent = SdkTestHost.behindTheCheck { STORESPayments.refundTransactionForResult(it, charged.identifier, 1002) }
        val decide = open(DecideTransactionRefundableActivity::class.java, intent)
        awaitFinished(decide)
        // The decision screen finishes after starting the confirmation, so the started Intent is
        // read after the finish.
        val confirmation = shadowOf(decide).nextStartedActivity
        assertEquals("RefundConfirmationActivity", confirmation.component!!.className.substringAfterLast('.'))
        // The flag has to be set so that the confirmation answers the SDK caller directly.
        assertTrue(confirmation.flags and Intent.FLAG_ACTIVITY_FORWARD_RESULT != 0)
    }

    @Test
    fun transactionDetailsShowTheLoadedTransaction() {
        val charged = chargedQrPayment(900)
        // viewTransaction takes the SDK's own type, so the core transaction is turned into a
        // holder and its QR part is passed.
        val sdkTransaction = checkNotNull(SdkTestHost.baseGraph.transactionHolderFactoryProvider.get()
            .toTransactionHolder(charged).qrCodeTransaction)
        val intent = SdkTestHost.behindTheCheck { STORESPayments.viewTransaction(it, sdkTransaction) }
        val details = open(TransactionDetailsActivity::class.java, intent)
        assertTrue(SdkTestHost.await { details.supportFragmentManager.findFragmentById(android.R.id.content) != null })
        assertEquals("TransactionDetailsFragment",
            details.supportFragmentManager.findFragmentById(android.R.id.content)!!.javaClass.simpleName)
    }

    @Test
    fun emoneyPaymentLowersTheCardBalanceAndEndsWithItsTransactionHolder() {
        server.setTerminalSettings(SdkTestHost.TERMINAL_SERIAL, "1-2", "1-10", "1", 1)
        SdkTestHost.linkTerminal()
        // The card starts with 2000; after paying 700 its balance must be 1300, both in the result
        // and on the card itself.
        val card = EmoneyCard.testCard(2000).also { SdkTestHost.terminal.placeEmoneyCard(it) }
        val intent = SdkTestHost.behindTheCheck {
            STORESPayments.startTransactionForResult(it, 700, "ic memo", AcceptedPaymentMethod.EMoney(EMoneyBrand.TRANSPORT), 1001)
        }
        val payment = open(EmoneyPaymentActivityForSDK::class.java, intent)
        awaitFinished(payment)
        // The result's SDK error is used as the failure message, so a non-OK result shows why it
        // failed.
        assertEquals(STORESPayments.getSTORESPaymentsError(shadowOf(payment).resultIntent).toString(), Activity.RESULT_OK, shadowOf(payment).resultCode)
        val emoney = checkNotNull(STORESPayments.getTransactionFromResult(shadowOf(payment).resultIntent)?.emoneyTransaction)
        assertEquals(700, emoney.amount)
        assertEquals(1300, emoney.finalCardBalance)
        assertEquals(1300L, card.balance())
        assertEquals("success", server.emoneyPayment(emoney.identifier)["status"])
    }

    @Test
    fun balanceReadShowsTheCardBalanceAndEndsOk() {
        server.setTerminalSettings(SdkTestHost.TERMINAL_SERIAL, "1-2", "1-10", "1", 1)
        SdkTestHost.linkTerminal()
        // The balance 4321 placed on the card is expected back as the "balance" extra of the
        // result screen.
        SdkTestHost.terminal.placeEmoneyCard(EmoneyCard.testCard(4321))
        val intent = SdkTestHost.behindTheCheck { STORESPayments.readEMoneyBalance(it, EMoneyBrand.TRANSPORT, 1003) }
        val read = open(EmoneyCheckBalanceActivityForSDK::class.java, intent)
        awaitFinished(read)
        // The result Intent may be null here, in which case the message is the text "null".
        assertEquals(shadowOf(read).resultIntent?.let(STORESPayments::getSTORESPaymentsError).toString(), Activity.RESULT_OK, shadowOf(read).resultCode)
        val shown = shadowOf(read).nextStartedActivity
        assertEquals("EmoneyTransportCheckBalanceResultActivity", shown.component!!.className.substringAfterLast('.'))
        assertEquals(4321, shown.getIntExtra("balance", -1))
    }

    /**
     * Walks the view tree depth-first from the decor view and puts each TextView's text on its own
     * line.
     */
    private fun viewText(activity: Activity): String {
        val out = StringBuilder()
        fun walk(v: View) {
            if (v is android.widget.TextView) out.append(v.text).append('\n')
            if (v is android.view.ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
        }
        walk(activity.window.decorView)
        return out.toString()
    }
}
