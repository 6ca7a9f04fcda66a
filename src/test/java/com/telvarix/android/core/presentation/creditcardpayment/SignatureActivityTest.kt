/*
 * Takes a card payment to the signature request, then removes Visa from the shop's accepted brands
 * so the server declines the card. The signature screen is opened from the Intent the payment
 * screen started. The test checks that the screen's message dialog button ends it with
 * RESULT_CANCELLED, and that handing this result back makes the payment screen finish with
 * RESULT_CANCELED. The shared host holds the payment controller and the signature Intent between
 * these steps, so untilSignatureRequested must run before either is read.
 */
package com.telvarix.android.core.presentation.creditcardpayment

import android.app.Activity
import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.telvarix.android.core.presentation.common.MessageDialogPresenter
import com.telvarix.android.core.presentation.waitUntil
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SignatureActivityTest {

    /**
     * JUnit builds a new instance per test, so each test signs in and links its own reader in this
     * constructor.
     */
    private val host = SignedCardPayment("M010-SG0001", "00:11:22:33:44:78")

    @After
    fun tearDown() = host.close()

    /**
     * The server declines the card while the customer signs (the shop no longer takes its brand): the signature
     * screen shows the decline, and its button ends the screen cancelled and with it the payment (RESULT_CANCELED).
     */
    @Test
    fun declineWhileSigningIsShownAndCancelsThePayment() {
        host.untilSignatureRequested(3000)
        @Suppress("UNCHECKED_CAST")
        val brands = host.server.shop()["accepted_card_brands"] as MutableList<Any?>
        synchronized(host.server) { brands.remove("Visa") }
        val signature = Robolectric.buildActivity(SignatureActivity::class.java, host.signatureIntent).setup().get()

        // Looked up on each call, because the dialog fragment appears only after the decline
        // arrives.
        val dialog = { signature.supportFragmentManager.findFragmentByTag(MessageDialogPresenter.MESSAGE_DIALOG_TAG) as DialogFragment? }
        waitUntil { dialog()?.dialog?.isShowing == true }
        (dialog()!!.dialog as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitUntil { signature.isFinishing }
        assertEquals(SignatureActivity.RESULT_CANCELLED, shadowOf(signature).resultCode)

        // The payment screen was stopped when the signature screen started; this delivers the
        // result and restarts it.
        host.returnToPayment(SignatureActivity.RESULT_CANCELLED, null)
        assertTrue(host.payment.get().isFinishing)
        assertEquals(Activity.RESULT_CANCELED, shadowOf(host.payment.get()).resultCode)
    }
}
