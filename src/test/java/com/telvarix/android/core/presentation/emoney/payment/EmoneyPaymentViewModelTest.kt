package com.telvarix.android.core.presentation.emoney.payment

import android.app.Activity
import com.telvarix.android.core.domain.model.transaction.EmoneyBrand
import com.telvarix.android.core.presentation.checkout.ReceiptActivity
import com.telvarix.android.core.presentation.emoney.EmoneyTerminal
import com.telvarix.android.core.presentation.runUntil
import com.telvarix.android.core.presentation.emoney.payment.EmoneyPaymentUiState.PaymentStatus
import com.wt.jp_cashier_cashier.start.HostEnvironment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

/**
 * The e-money payment from the Intent the brand choice builds, through the screen's ViewModel, the library stand-in
 * reading the card on the M010 terminal stand-in, and the server stand-in, to the screen's result.
 */
@RunWith(RobolectricTestRunner::class)
class EmoneyPaymentViewModelTest {

    @Before
    fun setUp() = EmoneyTerminal.ready()

    /** J4: the card pays; the server settles the payment with the card's deal and balances; the receipt follows. */
    @Test
    fun approvedPaymentLowersTheCardAndIsSettledAtTheServer() {
        val card = EmoneyTerminal.place(1000)!!
        val screen = open(300)
        runUntil { screen.get().isFinishing }

        assertEquals(Activity.RESULT_OK, shadowOf(screen.get()).resultCode)
        assertEquals(ReceiptActivity::class.java.name, shadowOf(screen.get()).nextStartedActivity.component?.className)
        assertEquals(700L, card.balance())
        val status = screen.get().viewModel.uiState.value?.status as PaymentStatus.NavigateStatus
        val recorded = HostEnvironment.server().emoneyPayment(status.emoneyPayments.identifier)
        assertEquals("success", recorded["status"])
        assertEquals(card.lastDealNumber(), recorded["thinca_deal_number"])
        assertEquals(1000L, (recorded["initial_card_balance"] as Number).toLong())
        assertEquals(700L, (recorded["final_card_balance"] as Number).toLong())
    }

    /** A card short of the amount fails the payment with the failure shown; a cancel before the touch ends it cancelled. */
    @Test
    fun shortBalanceFailsAndCancelBeforeTheTouchEndsCancelled() {
        val card = EmoneyTerminal.place(100)!!
        val failed = open(300)
        runUntil { failed.get().isFinishing }
        assertEquals(BaseEmoneyPaymentActivity.ACTIVITY_RESULT_PAYMENT_FAILED, shadowOf(failed.get()).resultCode)
        val state = failed.get().viewModel.uiState.value!!
        assertEquals(PaymentStatus.PaymentFailedStatus, state.status)
        assertNotNull(state.dialogState)
        assertEquals(100L, card.balance())
        failed.pause().stop().destroy()

        EmoneyTerminal.place(null)
        val polled = EmoneyTerminal.device.commandNames().count { it == "FELICA_CARD_DATA" }
        val cancelled = open(300)
        runUntil { EmoneyTerminal.device.commandNames().count { it == "FELICA_CARD_DATA" } > polled }
        cancelled.get().onBackPressedDispatcher.onBackPressed()
        runUntil { cancelled.get().isFinishing }
        assertEquals(Activity.RESULT_CANCELED, shadowOf(cancelled.get()).resultCode)
        assertEquals(PaymentStatus.CancelledStatus, cancelled.get().viewModel.uiState.value?.status)
    }

    private fun open(amount: Int): ActivityController<EmoneyPaymentActivity> = Robolectric.buildActivity(EmoneyPaymentActivity::class.java,
        EmoneyPaymentActivity.createIntent(RuntimeEnvironment.getApplication(), amount, "memo", EmoneyBrand.TRANSPORT)).setup()
}
