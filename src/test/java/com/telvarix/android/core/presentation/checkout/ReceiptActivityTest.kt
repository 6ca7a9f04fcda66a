/*
 * Opens the receipt screen for a QR charge through ReceiptActivity.startActivity, catching the
 * intent from a caller that is built but never created, and waits until the total is drawn. One
 * test checks the total, the send and print controls, and that finish closes the screen. The other
 * sets a three-second auto-close and checks that sending and printing are hidden and the button
 * counts down. It then advances the main looper past the limit. The @After hook clears the
 * preference so it does not leak into later tests.
 */
package com.telvarix.android.core.presentation.checkout

import android.os.Looper
import android.view.View
import android.widget.TextView
import com.telvarix.android.core.R
import com.telvarix.android.core.application.CoreApplication
import com.telvarix.android.core.presentation.SessionInvalidatedWarningActivity
import com.telvarix.android.core.presentation.chargeQr
import com.telvarix.android.core.presentation.waitUntil
import com.telvarix.android.core.utils.StringUtils
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** J3/J10: the receipt screen a completed payment opens (ReceiptActivity.startActivity), and its auto-close. */
@RunWith(RobolectricTestRunner::class)
class ReceiptActivityTest {

    private fun open(amount: Int): ReceiptActivity {
        val transaction = chargeQr(amount)
        // The caller only has to exist for startActivity to record the intent, so it is not
        // created.
        val caller = Robolectric.buildActivity(SessionInvalidatedWarningActivity::class.java).get()
        ReceiptActivity.startActivity(caller, transaction, true)
        val intent = shadowOf(caller).nextStartedActivity
        val activity = Robolectric.buildActivity(ReceiptActivity::class.java, intent).setup().get()
        // The total is filled in after setup returns. The safe calls cover the view or its text
        // not being there yet.
        waitUntil { activity.findViewById<TextView>(R.id.cy__receipt_total)?.text?.isNotEmpty() == true }
        return activity
    }

    @After
    fun noAutoClose() = CoreApplication.baseObjectGraph.applicationPreferences().savePaymentCompleteViewAutoCloseTimeSeconds(null)

    @Test
    fun showsTheTotalAndFinishClosesIt() {
        val activity = open(1200)
        assertEquals(StringUtils.currencyValue(1200), activity.findViewById<TextView>(R.id.cy__receipt_total)!!.text.toString())
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.cy__send_receipt_button)!!.visibility)
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.cy__receipt_print_container)!!.visibility)

        activity.findViewById<View>(R.id.cy__receipt_finish)!!.performClick()
        waitUntil { activity.isFinishing }
    }

    @Test
    fun autoCloseCountsDownHidesSendingAndPrintingAndClosesTheScreen() {
        CoreApplication.baseObjectGraph.applicationPreferences().savePaymentCompleteViewAutoCloseTimeSeconds(3)
        val activity = open(800)
        // Printing permitted by the caller, but never offered while the screen closes itself.
        assertEquals(View.GONE, activity.findViewById<View>(R.id.cy__send_receipt_button)!!.visibility)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.cy__receipt_print_container)!!.visibility)
        val countdown = activity.findViewById<TextView>(R.id.cy__receipt_finish)!!.text.toString()
        // The label is only checked to contain the starting seconds, so its wording can change
        // freely.
        assertTrue(countdown, countdown.contains("3"))

        // Two seconds into the three-second countdown the screen must still be open.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        assertFalse(activity.isFinishing)
        // Another two seconds makes four, past the limit, so the screen finishes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        waitUntil { activity.isFinishing }
    }
}
