/*
 * A Robolectric test of the SDK's e-money payment details screen. It first records a payment at
 * the server through the signed-in user graph's use cases, creating it and then settling it with
 * an approval code. Then it opens the details by identifier and polls until the amount is shown.
 * Finally it checks the amount, the brand label and the approval code row.
 */
package com.telvarix.android.core.presentation.transaction.emoney

import android.view.View
import android.widget.TextView
import app.di.CoreUserComponent2
import com.telvarix.android.core.R
import com.telvarix.android.core.application.CoreApplication
import com.telvarix.android.core.domain.model.Location
import com.telvarix.android.core.domain.model.Result
import com.telvarix.android.core.domain.model.transaction.EmoneyBrand
import com.telvarix.android.core.domain.model.transaction.EmoneyPayments
import com.telvarix.android.core.presentation.emoney.SignedIn
import com.telvarix.android.core.presentation.openSdkDetails
import com.telvarix.android.core.presentation.waitUntil
import com.telvarix.android.core.utils.StringUtils
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** J8: an e-money payment's details as STORESPayments.viewTransaction opens them (SDK host activity, by identifier). */
@RunWith(RobolectricTestRunner::class)
class EmoneyPaymentsDetailsFragmentTest {

    @Test
    fun showsTheSettledQuicpayPaymentLoadedFromTheServer() {
        // The approval code passed here is the exact text asserted on screen below.
        val payment = settledQuicpay(1500, "A1B2C3")
        val activity = openSdkDetails(payment.identifier)
        // This poll is needed because the details load from the server after the activity starts.
        waitUntil { activity.findViewById<TextView>(R.id.cy__emoney_amount)?.text?.isNotEmpty() == true }

        assertEquals(StringUtils.currencyValue(1500), activity.findViewById<TextView>(R.id.cy__emoney_amount)!!.text.toString())
        // The brand label is resolved from the enum's own string resource, so the expectation
        // tracks the app's resources.
        assertEquals(activity.getString(EmoneyBrand.QUICPAY.textResId), activity.findViewById<TextView>(R.id.cy__emoney_card_brand)!!.text.toString())
        // A settled QUICPay payment shows its approval code.
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.cy__approval_code_container)!!.visibility)
        // This checks that the code set during settlement round-trips through the server into the
        // view.
        assertEquals("A1B2C3", activity.findViewById<TextView>(R.id.cy__approval_code)!!.text.toString())
    }

    /** A payment recorded at the server through the app's e-money use cases: created for a terminal, then settled. */
    private fun settledQuicpay(amount: Int, approvalCode: String): EmoneyPayments {
        // There must be a signed-in session before the user graph is read; otherwise the cast
        // below has nothing to act on.
        SignedIn.ensure()
        val graph = CoreApplication.userObjectGraph as CoreUserComponent2
        // runBlocking keeps creation and settlement in order on the test thread.
        val created = runBlocking {
            graph.createEmoneyPaymentUseCaseImplProvider.get()
                .createPayment("M010F", "M010-DETAILS1", EmoneyBrand.QUICPAY, amount, "memo", Location(35.68, 139.76))
        }
        // check fails the test with the Result itself as the message, so an error result shows its
        // content.
        check(created is Result.Success) { created }
        val settled = runBlocking {
            // The created payment is copied with the approval code and deal number filled in, then
            // updated to SUCCESS. That is the state the details screen reads back.
            graph.onPaymentUpdateEmoneyPaymentStatusUseCaseProvider.get()
                .updatePayment(created.data.copy(approvalCode = approvalCode, thincaDealNumber = "00000123"), EmoneyPayments.Status.SUCCESS, 0)
        }
        check(settled is Result.Success) { settled }
        // The settled data is returned, carrying the identifier the details screen is opened with.
        return settled.data
    }
}
