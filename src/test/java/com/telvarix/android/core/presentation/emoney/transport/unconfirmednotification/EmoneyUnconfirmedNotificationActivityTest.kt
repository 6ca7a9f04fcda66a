package com.telvarix.android.core.presentation.emoney.transport.unconfirmednotification

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.os.SystemClock
import androidx.lifecycle.ViewModelProvider
import com.telvarix.android.core.R
import com.telvarix.android.core.domain.model.transaction.EmoneyBrand
import com.telvarix.android.core.domain.model.transaction.EmoneyPayments
import com.telvarix.android.core.presentation.common.MessageDialog
import com.telvarix.android.core.presentation.emoney.EmoneyTerminal
import com.telvarix.android.core.presentation.runUntil
import com.telvarix.android.core.presentation.emoney.payment.BaseEmoneyPaymentActivity
import com.telvarix.android.core.presentation.emoney.payment.EmoneyPaymentActivity
import com.telvarix.android.core.presentation.emoney.transport.checkunconfirmed.EmoneyTransportCheckUnconfirmedActivity
import com.telvarix.android.core.presentation.emoney.transport.checkunconfirmed.EmoneyTransportCheckUnconfirmedViewModel
import com.telvarix.android.core.presentation.emoney.transport.checkunconfirmed.PaymentCheckResult
import com.telvarix.android.core.presentation.emoney.transport.unconfirmednotification.EmoneyUnconfirmedNotificationUiState.CheckDealResult
import com.telvarix.android.core.presentation.emoney.transport.unconfirmedresult.EmoneyTransportUnconfirmedResultActivity
import com.telvarix.android.core.presentation.emoney.transport.unconfirmedstatus.EmoneyUnconfirmedStatusActivity
import com.telvarix.android.core.presentation.emoney.transport.unconfirmedstatus.EmoneyUnconfirmedStatusViewModel
import com.telvarix.android.storespaymentssdk.STORESPayments
import com.telvarix.android.storespaymentssdk.STORESPaymentsError
import com.wt.jp_cashier_cashier.start.HostEnvironment
import devterminal.EmoneyCard
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowSystemClock

/**
 * J5: a transit IC payment whose card write went unanswered ends unconfirmed; the screens it leads to, each opened from
 * the Intent its caller builds, check the deal with the centre and settle it from the card touched again, through their
 * ViewModels, the library stand-in, the M010 terminal and the server stand-ins.
 */
@RunWith(RobolectricTestRunner::class)
class EmoneyUnconfirmedNotificationActivityTest {
    private val server = HostEnvironment.server()

    @Before
    fun setUp() = EmoneyTerminal.ready()

    /**
     * The card got the deal but its answer came too late: the centre still holds the deal unconfirmed, the holding
     * screen leads to the check, and the card touched again settles the payment as paid.
     */
    @Test
    fun unconfirmedPaymentIsSettledFromTheCardTouchedAgain() {
        val card = EmoneyTerminal.place(1000)!!
        val notification = unconfirmedPayment(card, 300, cardWritten = true)
        val viewModel = ViewModelProvider(notification)[EmoneyUnconfirmedNotificationViewModel::class.java]
        runUntil { viewModel.state.value.isInitialized }
        viewModel.requestCheckDeal()
        runUntil { notification.isFinishing }
        val unconfirmed = viewModel.state.value.checkDealResult as CheckDealResult.Unconfirmed
        assertEquals("unconfirmed", server.emoneyPayment(unconfirmed.emoneyPayment.identifier)["status"])

        val status = open(EmoneyUnconfirmedStatusActivity::class.java, shadowOf(notification).nextStartedActivity)
        ViewModelProvider(status)[EmoneyUnconfirmedStatusViewModel::class.java].showPaymentDetail()
        runUntil { status.isFinishing }
        val check = open(EmoneyTransportCheckUnconfirmedActivity::class.java, shadowOf(status).nextStartedActivity)
        runUntil { check.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(check).resultCode)
        val paid = STORESPayments.getTransactionFromResult(shadowOf(check).resultIntent)!!.emoneyTransaction!!
        assertEquals("success", server.emoneyPayment(paid.identifier)["status"])
        assertEquals(card.lastDealNumber(), server.emoneyPayment(paid.identifier)["thinca_deal_number"])
        assertEquals(700L, card.balance())

        val settled = (checkResult(check) as PaymentCheckResult.Confirmed).emoneyPayments
        EmoneyTransportUnconfirmedResultActivity.start(check, settled)
        val result = open(EmoneyTransportUnconfirmedResultActivity::class.java, shadowOf(check).nextStartedActivity)
        runUntil { result.supportActionBar?.title == result.getString(R.string.cy__emoney_unconfirmed_result_succeeded_title) }
    }

    /**
     * The card left the reader before the write: another card touched for the check leaves the deal unconfirmed (the
     * different-card notice stays on screen, then back to try again); the card paid with shows the deal never reached
     * it and settles the payment as failed.
     */
    @Test
    fun onlyTheCardPaidWithSettlesTheDeal() {
        val card = EmoneyTerminal.place(1000)!!
        val notification = unconfirmedPayment(card, 300, cardWritten = false)
        val deal = notification.intent.getStringExtra("thinca_deal_number")!!
        val checkIntent = EmoneyTransportCheckUnconfirmedActivity.createIntent(notification, EmoneyBrand.TRANSPORT, deal, false)

        val other = EmoneyCard(byteArrayOf(0x01, 0x2E, 0, 0, 0, 0, 0, 0x09), byteArrayOf(0, 0xF1.toByte(), 0, 0, 0, 1, 0x43, 0), 500)
        EmoneyTerminal.device.placeEmoneyCard(other)
        val retried = open(EmoneyTransportCheckUnconfirmedActivity::class.java, checkIntent)
        val viewModel = ViewModelProvider(retried)[EmoneyTransportCheckUnconfirmedViewModel::class.java]
        runUntil { viewModel.uiStateFlow.value.led?.color == 0xFFFF0000.toInt() }
        val settle = System.currentTimeMillis() + 1_000
        runUntil { System.currentTimeMillis() > settle }
        val differentCard = "EmoneyCheckUnconfirmedDealViewModel_different_card"
        assertEquals(differentCard, viewModel.uiStateFlow.value.message?.id)
        viewModel.onMessageAction(differentCard, MessageDialog.ButtonType.POSITIVE)
        runUntil { retried.isFinishing }
        val payment = (checkResult(retried) as PaymentCheckResult.Retry).emoneyPayments
        assertEquals(STORESPaymentsError.EMONEY_UNCONFIRMED, shadowOf(retried).resultIntent.getSerializableExtra("stores-payments-error"))
        assertEquals("unconfirmed", server.emoneyPayment(payment.identifier)["status"])
        assertEquals(500L, other.balance())

        EmoneyTerminal.device.placeEmoneyCard(card)
        val check = open(EmoneyTransportCheckUnconfirmedActivity::class.java, checkIntent)
        runUntil { check.isFinishing }
        assertEquals(EmoneyPayments.Status.FAILED, (checkResult(check) as PaymentCheckResult.Confirmed).emoneyPayments.status)
        assertEquals(STORESPaymentsError.EMONEY_PAYMENT_ERROR, shadowOf(check).resultIntent.getSerializableExtra("stores-payments-error"))
        assertEquals("failed", server.emoneyPayment(payment.identifier)["status"])
        assertEquals(1000L, card.balance())
    }

    private fun checkResult(check: EmoneyTransportCheckUnconfirmedActivity) =
        ViewModelProvider(check)[EmoneyTransportCheckUnconfirmedViewModel::class.java].uiStateFlow.value.checkDealResult

    /**
     * Pays amount with the card on the payment screen and leaves the card's write unanswered: with cardWritten the card
     * takes the deal but its answer comes after the library stopped waiting; without, the card leaves the reader once
     * read. Gives the unconfirmed-deal notification the payment screen opens.
     */
    private fun unconfirmedPayment(card: EmoneyCard, amount: Int, cardWritten: Boolean): EmoneyUnconfirmedNotificationActivity {
        val readsBefore = cardCommands(card, 0x06)
        val writesBefore = cardCommands(card, 0x08)
        val payment = open(EmoneyPaymentActivity::class.java,
            EmoneyPaymentActivity.createIntent(RuntimeEnvironment.getApplication(), amount, "memo", EmoneyBrand.TRANSPORT))
        // The card's answers reach the library through the main looper: run it one task at a time, so that nothing is
        // delivered between seeing a command at the terminal and acting on it.
        val looper = shadowOf(Looper.getMainLooper())
        val until = System.currentTimeMillis() + 60_000
        var late = false
        while (!payment.isFinishing) {
            check(System.currentTimeMillis() < until) { "timed out" }
            if (cardWritten && !late && cardCommands(card, 0x08) > writesBefore) {
                Thread.sleep(1_500)
                late = true
            }
            if (!cardWritten && EmoneyTerminal.device.emoneyCard() != null && cardCommands(card, 0x06) > readsBefore) EmoneyTerminal.place(null)
            val next = looper.nextScheduledTaskTime
            if (next != Duration.ZERO && next.toMillis() <= SystemClock.uptimeMillis()) {
                looper.runOneTask()
            } else {
                ShadowSystemClock.advanceBy(Duration.ofMillis(5))
                Thread.sleep(5)
            }
        }
        assertEquals(BaseEmoneyPaymentActivity.ACTIVITY_RESULT_PAYMENT_RESULT_UNCONFIRMED, shadowOf(payment).resultCode)
        val next = shadowOf(payment).nextStartedActivity
        assertEquals(EmoneyUnconfirmedNotificationActivity::class.java.name, next.component!!.className)
        return open(EmoneyUnconfirmedNotificationActivity::class.java, next)
    }

    /** FeliCa commands with the code (06 read, 08 write) the terminal passed to the card, by its IDm. */
    private fun cardCommands(card: EmoneyCard, code: Int): Int {
        val command = byteArrayOf(code.toByte()) + card.card().idm()
        return EmoneyTerminal.device.received().count { inf ->
            (inf[0].toInt() and 0xFF) == 0xD0 && (inf[1].toInt() and 0xFF) == 0xF0 &&
                (0..inf.size - command.size).any { i -> command.indices.all { inf[i + it] == command[it] } }
        }
    }

    private fun <A : Activity> open(type: Class<A>, intent: Intent): A = Robolectric.buildActivity(type, intent).setup().get()
}
