package com.telvarix.android.core.presentation.emoney.refund

import android.app.Activity
import androidx.lifecycle.ViewModelProvider
import com.telvarix.android.core.domain.model.transaction.EmoneyBrand
import com.telvarix.android.core.domain.model.transaction.EmoneyPayments
import com.telvarix.android.core.presentation.common.MessageDialog
import com.telvarix.android.core.presentation.emoney.EmoneyTerminal
import com.telvarix.android.core.presentation.emoney.payment.EmoneyPaymentActivity
import com.telvarix.android.core.presentation.emoney.payment.EmoneyPaymentUiState.PaymentStatus
import com.telvarix.android.core.presentation.runUntil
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

/**
 * The e-money refund from the Intent the payment details build, through the screen's ViewModel and EmoneyRefundService,
 * the library stand-in writing the card on the M010 terminal stand-in, and the server stand-in, to the screen's result.
 */
@RunWith(RobolectricTestRunner::class)
class EmoneyRefundViewModelTest {

    @Before
    fun setUp() = EmoneyTerminal.ready()

    /** J7: the refund puts the amount back on the card it was paid with and the server records it refunded. */
    @Test
    fun refundRaisesTheCardBalanceAndIsRecordedAtTheServer() {
        val card = EmoneyTerminal.place(1000)!!
        val payment = pay(400)
        assertEquals(600L, card.balance())

        val screen = Robolectric.buildActivity(EmoneyRefundActivity::class.java,
            EmoneyRefundActivity.createIntent(RuntimeEnvironment.getApplication(), payment)).setup()
        val viewModel = ViewModelProvider(screen.get())[EmoneyRefundViewModel::class.java]
        viewModel.onRefundClicked()
        runUntil { viewModel.state.value.message?.id == "EmoneyRefundViewModel_succeeded" }
        viewModel.onMessageAction("EmoneyRefundViewModel_succeeded", MessageDialog.ButtonType.POSITIVE)
        runUntil { screen.get().isFinishing }

        assertEquals(Activity.RESULT_OK, shadowOf(screen.get()).resultCode)
        assertEquals(1000L, card.balance())
        val recorded = HostEnvironment.server().emoneyPayment(payment.identifier)
        assertEquals("refunded", recorded["status"])
        assertEquals(card.lastDealNumber(), recorded["refunded_thinca_deal_number"])
        assertNotNull(recorded["refunded_approval_code"])
    }

    /** A settled transit IC payment, taken on the payment screen. */
    private fun pay(amount: Int): EmoneyPayments {
        val screen = Robolectric.buildActivity(EmoneyPaymentActivity::class.java,
            EmoneyPaymentActivity.createIntent(RuntimeEnvironment.getApplication(), amount, null, EmoneyBrand.TRANSPORT)).setup()
        runUntil { screen.get().isFinishing }
        val payment = (screen.get().viewModel.uiState.value?.status as PaymentStatus.NavigateStatus).emoneyPayments
        screen.pause().stop().destroy()
        return payment
    }
}
