/*
 * Drives the checkout screen through the SDK's CheckoutActivity subclass, loaded by name, with an
 * amount, a memo and the receipt-printing flag in its intent. Each test opens it after logIn and
 * waits for the view model to hold the shop. The tests then check which payment panels show and
 * that a card tap starts the card payment. They also check the per-method amount limits in the UI
 * state, the limit dialog shown instead of a payment when an amount is out of range, and that the
 * emoney panel stays available once the reader is ready.
 */
package com.telvarix.android.core.presentation.checkout

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.telvarix.android.core.R
import com.telvarix.android.core.domain.model.transaction.EmoneyBrand
import com.telvarix.android.core.presentation.appContext
import com.telvarix.android.core.presentation.common.MessageDialogPresenter
import com.telvarix.android.core.presentation.emoney.EmoneyTerminal
import com.telvarix.android.core.presentation.logIn
import com.telvarix.android.core.presentation.runUntil
import com.telvarix.android.core.presentation.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** J2: the checkout screen the SDK opens after the proxy (its intent as STORESPayments.startTransactionForResult builds it). */
@RunWith(RobolectricTestRunner::class)
class BaseCheckoutActivityTest {

    private fun open(amount: Int): BaseCheckoutActivity {
        logIn()
        // The class is loaded by name and cast to BaseCheckoutActivity, so the test reaches
        // checkoutViewModel without a compile-time reference to the SDK class. A rename there
        // fails here with ClassNotFoundException.
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName("com.telvarix.android.storespaymentssdk.internal.presentation.CheckoutActivity") as Class<BaseCheckoutActivity>
        val intent = Intent(appContext(), type).putExtra("amount", amount).putExtra("memo", "memo").putExtra("is_receipt_printing_permitted", true)
        val activity = Robolectric.buildActivity(type, intent).setup().get()
        // Panels and their limits depend on the shop, so every test waits until uiState carries
        // it. Reading earlier would see no panels yet.
        waitUntil { activity.checkoutViewModel.uiState.value.shop != null }
        return activity
    }

    @Test
    fun showsThePanelsOfTheShopAndStartsTheCardPayment() {
        val activity = open(1000)
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.cy__pay_by_credit_card_container)!!.visibility)
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.cy__pay_by_qr_code_container)!!.visibility)

        activity.findViewById<View>(R.id.cy__pay_by_credit_card)!!.performClick()
        // The card payment is started for a result after the click returns, so the test polls the
        // shadow before taking the intent.
        waitUntil { shadowOf(activity).peekNextStartedActivityForResult() != null }
        val started = shadowOf(activity).nextStartedActivityForResult.intent
        // Only the simple class name is compared, so the package of the card screen is left free.
        assertEquals("CreditCardPaymentActivity", started.component!!.className.substringAfterLast('.'))
        assertEquals(1000, started.getIntExtra("amount", 0))
    }

    @Test
    fun panelsCarryTheShopsAmountLimitsPerMethod() {
        // Card 100..9,999,999 and QR 1..1,000,000 at the server stand-in; the bounds are inclusive.
        val low = open(99).checkoutViewModel.uiState.value
        // 99 is one below the card minimum of 100, so the card panel holds
        // AmountBelowMinimum(100), while QR, whose range starts at 1, stays Unlimited.
        assertEquals(CreditCardPaymentPanelState(AmountLimitationState.AmountBelowMinimum(100)), low.creditCardPaymentPanelState)
        assertEquals(AmountLimitationState.Unlimited, low.qrCodePaymentPanelState!!.amountLimitationState)

        // 1,000,001 is one above the QR maximum but inside the card range, so the results swap:
        // card Unlimited, QR AmountExceedsMaximum(1,000,000).
        val high = open(1_000_001).checkoutViewModel
        assertEquals(CreditCardPaymentPanelState(AmountLimitationState.Unlimited), high.uiState.value.creditCardPaymentPanelState)
        assertEquals(AmountLimitationState.AmountExceedsMaximum(1_000_000), high.uiState.value.qrCodePaymentPanelState!!.amountLimitationState)
    }

    @Test
    fun aMethodOutOfItsAmountRangeShowsItsIrregularPanelAndTheLimitDialogInsteadOfThePayment() {
        val activity = open(50)
        // The expected text comes from the same limit state the screen formats, so the test
        // follows wording changes in the resources.
        val message = AmountLimitationState.AmountBelowMinimum(100).getMessage(activity)
        // At 50, below the card minimum, the regular card button is hidden and its irregular panel
        // shows the limit message, while QR is still in range and shown.
        assertFalse(activity.findViewById<View>(R.id.cy__pay_by_credit_card)!!.isShown)
        assertTrue(activity.findViewById<View>(R.id.cy__pay_by_credit_card_irregular)!!.isShown)
        assertEquals(message, activity.findViewById<TextView>(R.id.cy__pay_by_credit_card_irregular_description)!!.text.toString())
        assertTrue(activity.findViewById<View>(R.id.cy__pay_by_qr_code)!!.isShown)

        activity.findViewById<View>(R.id.cy__pay_by_credit_card_irregular)!!.performClick()
        // A lambda, so each poll looks the dialog up again by its tag instead of holding the first
        // null.
        val dialog = { activity.supportFragmentManager.findFragmentByTag(MessageDialogPresenter.MESSAGE_DIALOG_TAG) as DialogFragment? }
        waitUntil { dialog() != null }
        assertEquals(message, dialog()!!.requireArguments().getString("message"))
        // Tapping the irregular panel must start no payment activity at all.
        assertNull(shadowOf(activity).peekNextStartedActivityForResult())
    }

    @Test
    fun withTheReaderReadyAndEmoneyAuthenticatedTheEmoneyPanelStaysAvailable() {
        // The reader is made ready before the screen opens, so the emoney panel resolves against a
        // ready reader.
        EmoneyTerminal.ready()
        val checkout = open(1000).checkoutViewModel
        val emoneyState = { checkout.uiState.value.emoneyPaymentPanelState!!.emoneyState }
        // runUntil stops as soon as the state leaves Available or after three seconds. The assert
        // below therefore shows the panel stayed Available for that whole window, not just once.
        val end = System.currentTimeMillis() + 3_000
        runUntil { emoneyState() !is CheckoutUiState.SelectablePaymentPanelState.EmoneyPaymentPanelState.EmoneyState.Available || System.currentTimeMillis() > end }

        // The set is compared whole, so an added or dropped brand fails the test.
        val brands = setOf(EmoneyBrand.TRANSPORT, EmoneyBrand.ID, EmoneyBrand.QUICPAY)
        assertEquals(CheckoutUiState.SelectablePaymentPanelState.EmoneyPaymentPanelState.EmoneyState.Available(brands, AmountLimitationState.Unlimited), emoneyState())
    }
}
