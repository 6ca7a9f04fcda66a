package com.telvarix.android.core.presentation.transaction

import android.view.View
import android.widget.TextView
import com.telvarix.android.core.R
import com.telvarix.android.core.presentation.chargeQr
import com.telvarix.android.core.presentation.openSdkDetails
import com.telvarix.android.core.presentation.waitUntil
import com.telvarix.android.core.utils.StringUtils
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** J8: the transaction details as STORESPayments.viewTransaction opens them (SDK host activity, by identifier). */
@RunWith(RobolectricTestRunner::class)
class TransactionDetailsFragmentTest {

    @Test
    fun showsTheChargedQrTransactionLoadedFromTheServer() {
        val transaction = chargeQr(2500)
        val activity = openSdkDetails(transaction.identifier)
        waitUntil { activity.findViewById<TextView>(R.id.cy__amount_text)?.text?.isNotEmpty() == true }

        assertEquals(StringUtils.currencyValue(2500), activity.findViewById<TextView>(R.id.cy__amount_text)!!.text.toString())
        // The SDK's details are read-only: no refund from here.
        assertEquals(View.GONE, activity.findViewById<View>(R.id.cy__refund_button)!!.visibility)
    }
}
