/*
 * Exercises SendReceiptActivity as the app reaches it: a QR charge, then its ReceiptActivity, then
 * the intent that the send-receipt button starts. send drives SendReceiptViewModel directly with
 * an address instead of typing one, and dialog finds the message fragment's AlertDialog by tag.
 * One test checks that the server recorded a receipt for the transaction and the email, and that
 * OK closes the screen. The other checks that nothing is recorded for a refused address and that
 * OK leaves the screen open.
 */
package com.telvarix.android.core.presentation.sendreceipt

import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProvider
import android.view.View
import com.telvarix.android.core.R
import com.telvarix.android.core.presentation.checkout.ReceiptActivity
import com.telvarix.android.core.presentation.SessionInvalidatedWarningActivity
import com.telvarix.android.core.presentation.chargeQr
import com.telvarix.android.core.presentation.common.MessageDialogPresenter
import com.telvarix.android.core.presentation.waitUntil
import com.wt.jp_cashier_cashier.start.HostEnvironment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** J9: the send-receipt screen as the receipt screen opens it, against the server stand-in. */
@RunWith(RobolectricTestRunner::class)
class SendReceiptActivityTest {

    private fun open(): Pair<SendReceiptActivity, String> {
        // Opened from the receipt of a QR payment, as its "send receipt" button does.
        val transaction = chargeQr(900)
        // An activity that is built but never created. It serves only as a context whose started
        // intents its shadow captures.
        val caller = Robolectric.buildActivity(SessionInvalidatedWarningActivity::class.java).get()
        ReceiptActivity.startActivity(caller, transaction, false)
        // The receipt screen is built from the intent that ReceiptActivity.startActivity recorded
        // on the caller's shadow.
        val receipt = Robolectric.buildActivity(ReceiptActivity::class.java, shadowOf(caller).nextStartedActivity).setup().get()
        waitUntil { receipt.findViewById<View>(R.id.cy__send_receipt_button)!!.isShown }
        receipt.findViewById<View>(R.id.cy__send_receipt_button)!!.performClick()
        // peekNextStartedActivity leaves the intent queued; the next line removes it and uses it.
        waitUntil { shadowOf(receipt).peekNextStartedActivity() != null }
        val intent = shadowOf(receipt).nextStartedActivity
        // Returns the screen together with the charged transaction's identifier, which the tests
        // use to find receipts on the server.
        return Robolectric.buildActivity(SendReceiptActivity::class.java, intent).setup().get() to transaction.identifier
    }

    /**
     * The address is set before sendEmailReceipt is called, in the same view model the activity
     * uses.
     */
    private fun SendReceiptActivity.send(address: String) = ViewModelProvider(this)[SendReceiptViewModel::class.java].run {
        inputAddress(address)
        sendEmailReceipt()
    }

    private fun SendReceiptActivity.dialog(): AlertDialog? =
        (supportFragmentManager.findFragmentByTag(MessageDialogPresenter.MESSAGE_DIALOG_TAG) as? DialogFragment)?.dialog as? AlertDialog

    @Test
    fun sendsTheReceiptAndClosesAfterOk() {
        val (activity, identifier) = open()
        activity.send("buyer@example.invalid")
        waitUntil { activity.dialog() != null }
        // A sent receipt must match both the transaction identifier and the email address.
        assertTrue(HostEnvironment.server().sentReceipts().any { it["identifier"] == identifier && it["email"] == "buyer@example.invalid" })

        activity.dialog()!!.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitUntil { activity.isFinishing }
    }

    @Test
    fun aRefusedAddressShowsTheErrorAndKeepsTheScreen() {
        val (activity, identifier) = open()
        activity.send("buyer@nowhere")
        waitUntil { activity.dialog() != null }
        // For an address with no dot in its domain, the server must hold no receipt at all for
        // this transaction.
        assertFalse(HostEnvironment.server().sentReceipts().any { it["identifier"] == identifier })

        activity.dialog()!!.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Waits until the dialog is dismissed, then checks that the screen is still open.
        waitUntil { activity.dialog() == null }
        assertFalse(activity.isFinishing)
    }
}
