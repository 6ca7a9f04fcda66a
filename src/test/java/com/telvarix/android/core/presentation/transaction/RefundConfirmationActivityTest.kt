/*
 * Tests RefundConfirmationActivity against the host server. Each test charges a QR payment, opens
 * the screen with createIntentForSdk, lets the one-second delay on the confirm button pass, and
 * confirms. The first test also checks the shown amount, the OK result and a refund revision
 * recorded on the server. The second refunds once, reopens the screen by identifier with
 * createIntent, and expects the already-refunded title, a visible finish button and a gone confirm
 * button.
 */
package com.telvarix.android.core.presentation.transaction

import android.app.Activity
import android.os.Looper
import android.view.View
import android.widget.TextView
import com.telvarix.android.core.R
import com.telvarix.android.core.presentation.SessionInvalidatedWarningActivity
import com.telvarix.android.core.presentation.chargeQr
import com.telvarix.android.core.presentation.waitUntil
import com.telvarix.android.core.utils.StringUtils
import com.wt.jp_cashier_cashier.start.HostEnvironment
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** J7: the refund confirmation the SDK opens for a transaction (createIntentForSdk), against the server stand-in. */
@RunWith(RobolectricTestRunner::class)
class RefundConfirmationActivityTest {

    /**
     * The getter builds and creates a new activity on each read; it is used only as the context
     * for building intents.
     */
    private val caller: Activity get() = Robolectric.buildActivity(SessionInvalidatedWarningActivity::class.java).create().get()

    @Test
    fun refundsTheTransactionAndReturnsOk() {
        val transaction = chargeQr(1500)
        val activity = Robolectric.buildActivity(RefundConfirmationActivity::class.java, RefundConfirmationActivity.createIntentForSdk(caller, transaction)).setup().get()
        waitUntil { activity.findViewById<TextView>(R.id.cy__refund_amount)!!.text.isNotEmpty() }
        // The shown amount must equal StringUtils.currencyValue of the charged 1500.
        assertEquals(StringUtils.currencyValue(1500), activity.findViewById<TextView>(R.id.cy__refund_amount)!!.text.toString())
        val confirm = activity.findViewById<View>(R.id.cy__confirm_refund_button)!!
        assertFalse(confirm.isEnabled) // enabled one second later, against a hasty tap

        // idleFor advances the main looper's clock by one second, which runs the delayed enabling
        // without waiting in real time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertTrue(confirm.isEnabled)
        confirm.performClick()
        waitUntil { activity.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        // The server's transaction record holds a list of revisions; one map with action "refund"
        // shows that the refund reached the server.
        val revisions = HostEnvironment.server().transaction(transaction.identifier)["revisions"] as List<*>
        assertTrue(revisions.toString(), revisions.any { (it as Map<*, *>)["action"] == "refund" })
    }

    @Test
    fun anAlreadyRefundedTransactionOffersOnlyClose() {
        val transaction = chargeQr(700)
        val first = Robolectric.buildActivity(RefundConfirmationActivity::class.java, RefundConfirmationActivity.createIntentForSdk(caller, transaction)).setup().get()
        // The same one-second wait lets the button's delay pass before the click.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        first.findViewById<View>(R.id.cy__confirm_refund_button)!!.performClick()
        waitUntil { first.isFinishing }

        // Opened by identifier, the screen loads the transaction from the server.
        val activity = Robolectric.buildActivity(RefundConfirmationActivity::class.java, RefundConfirmationActivity.createIntent(caller, transaction.identifier)).setup().get()
        val title = activity.getString(R.string.cy__refund_already_refunded_title)
        // Waits until the explanation title shows the already-refunded text loaded from the
        // server.
        waitUntil { activity.findViewById<TextView>(R.id.cy__refund_explanation_title)!!.text.toString() == title }
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.cy__finish_refund_confirmation_button)!!.visibility)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.cy__confirm_refund_button)!!.visibility)
    }
}
