package com.telvarix.android.core.presentation.transaction

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.TextView
import com.telvarix.android.core.R
import com.telvarix.android.core.presentation.appContext
import com.telvarix.android.core.presentation.chargeQr
import com.telvarix.android.core.presentation.waitUntil
import com.telvarix.android.core.utils.StringUtils
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** J8: the transaction details as STORESPayments.viewTransaction opens them (SDK host activity, by identifier). */
@RunWith(RobolectricTestRunner::class)
class TransactionDetailsFragmentTest {

    @Test
    fun showsTheChargedQrTransactionLoadedFromTheServer() {
        val transaction = chargeQr(2500)
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName("com.telvarix.android.storespaymentssdk.internal.presentation.detail.TransactionDetailsActivity") as Class<Activity>
        val intent = Intent(appContext(), type).putExtra("transaction_identifier", transaction.identifier).putExtra("is_receipt_printing_permitted", false)
        val activity = Robolectric.buildActivity(type, intent).setup().get()
        waitUntil { activity.findViewById<TextView>(R.id.cy__amount_text)?.text?.isNotEmpty() == true }

        assertEquals(StringUtils.currencyValue(2500), activity.findViewById<TextView>(R.id.cy__amount_text)!!.text.toString())
        // The SDK's details are read-only: no refund from here.
        assertEquals(View.GONE, activity.findViewById<View>(R.id.cy__refund_button)!!.visibility)
    }
}
