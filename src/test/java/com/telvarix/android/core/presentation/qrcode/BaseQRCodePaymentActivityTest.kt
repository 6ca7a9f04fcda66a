/*
 * Tests the QR payment screen through the SDK's QRCodePaymentActivity subclass. One test opens it
 * with BaseQRCodePaymentActivity.createIntent and checks that the visible texts include the memo
 * and the scan instructions. The other starts a code transaction through STORESPayments, follows
 * the server's refusal into the message dialog, and presses OK. Both tests sign in first.
 */
package com.telvarix.android.core.presentation.qrcode

import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.telvarix.android.core.R
import com.telvarix.android.core.presentation.common.MessageDialogPresenter
import com.telvarix.android.core.presentation.emoney.SignedIn
import com.telvarix.android.core.presentation.locationOn
import com.telvarix.android.core.presentation.runUntil
import com.telvarix.android.storespaymentssdk.STORESPayments
import com.telvarix.android.storespaymentssdk.SdkTestHost
import com.telvarix.android.storespaymentssdk.internal.presentation.QRCodePaymentActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class BaseQRCodePaymentActivityTest {

    @Before
    fun signIn() = SignedIn.ensure()

    /** J10: the checkout opens the QR payment (the SDK subclass) with the memo and the scan instructions. */
    @Test
    fun opensFromCheckoutIntentWithTheScanInstructions() {
        // Arguments, in order: the subclass to start, an amount of 1,000, the memo and the
        // instruction string resource.
        val intent = BaseQRCodePaymentActivity.createIntent(RuntimeEnvironment.getApplication(), QRCodePaymentActivity::class.java,
            1_000, "memo", R.string.cy__qr_code_scan_instructions)
        val activity = Robolectric.buildActivity(QRCodePaymentActivity::class.java, intent).setup().get()
        val texts = mutableListOf<String>()
        // Recursively collects the text of every shown TextView under the decor view. Hidden views
        // are skipped, so text that is laid out but not visible does not count.
        fun walk(v: android.view.View) { if (v is android.widget.TextView && v.isShown) texts += v.text.toString(); if (v is android.view.ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i)) }
        walk(activity.window.decorView)
        assertTrue(!activity.isFinishing && texts.containsAll(listOf("memo", activity.getString(R.string.cy__qr_code_scan_instructions))))
    }

    /** A code the server refuses (400 qr_brand_not_accepted) ends "Processing" with the server's error; its OK goes on with the screen. */
    @Test
    fun aRefusedCodeShowsTheServersErrorInsteadOfProcessing() {
        locationOn()
        // Location is turned on first. The intent is built by the SDK call with code HELLO-QR-123,
        // wrapped in SdkTestHost.behindTheCheck, and the activity is then built from that intent.
        val intent = SdkTestHost.behindTheCheck { STORESPayments.startQRCodeTransactionWithCodeForResult(it, 1_000, "memo", "HELLO-QR-123", 1) }
        val activity = Robolectric.buildActivity(QRCodePaymentActivity::class.java, intent).setup().get()
        // A lambda rather than a value, so each call looks the fragment up by tag again as it
        // appears and later goes away.
        val dialog = { activity.supportFragmentManager.findFragmentByTag(MessageDialogPresenter.MESSAGE_DIALOG_TAG) as DialogFragment? }
        runUntil { dialog()?.dialog?.isShowing == true }
        // The dialog's message argument must be the server's error text for the refused code.
        assertEquals("The shop does not accept this code.", dialog()!!.requireArguments().getString("message"))

        (dialog()!!.dialog as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // After OK, the dialog fragment is removed, and the payment screen must still be open.
        runUntil { dialog() == null }
        assertFalse(activity.isFinishing)
    }
}
