/*
 * Opens the e-money refund screen with a hand-built successful transit payment and checks that it
 * starts on the confirmation fragment. It then drives the screen's ViewModel out two ways: a
 * cancel straight away, and a cancel after a reported refund failure. Both end with
 * RESULT_CANCELED, and the payments error extra tells them apart. Sign-in runs before each test.
 */
package com.telvarix.android.core.presentation.emoney.refund

import android.app.Activity
import androidx.lifecycle.ViewModelProvider
import com.telvarix.android.core.R
import com.telvarix.android.core.domain.model.error.Error
import com.telvarix.android.core.presentation.emoney.idleUntil
import com.telvarix.android.storespaymentssdk.STORESPaymentsError
import org.robolectric.Shadows.shadowOf
import com.telvarix.android.core.domain.model.transaction.EmoneyBrand
import com.telvarix.android.core.domain.model.transaction.EmoneyPayments
import com.telvarix.android.core.presentation.emoney.SignedIn
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class EmoneyRefundActivityTest {

    @Before
    fun signIn() = SignedIn.ensure()

    /**
     * Built directly with identifier emp_1 and amount 1,000, so no terminal, card or server
     * payment is set up for these tests.
     */
    private val payment = EmoneyPayments("emp_1", EmoneyPayments.Status.SUCCESS, EmoneyBrand.TRANSPORT, 1_000, null, 0f, 0f, "T1",
        5_000, 4_000, "JE000000000001", null, "000123", null, null, null, null, "A1", 32, null, null, "owner", null, null)

    /** J7: the details open the e-money refund with the payment; it begins at the confirmation. */
    @Test
    fun opensFromDetailsIntentAtTheConfirmation() {
        val activity = Robolectric.buildActivity(EmoneyRefundActivity::class.java,
            EmoneyRefundActivity.createIntent(RuntimeEnvironment.getApplication(), payment)).setup().get()
        assertEquals(activity.getString(R.string.cy__activity_title_refund_confirmation), activity.supportActionBar?.title)
        assertTrue(activity.supportFragmentManager.fragments.any { it is EmoneyRefundConfirmationFragment })
    }

    /** The refund decision: leaving the confirmation cancels; leaving after a failed refund reports the refund error. */
    @Test
    fun endsCancelledOrWithTheRefundError() {
        // Each pair gives whether a failure comes first and the error expected; each pass opens a
        // fresh screen.
        for ((fail, expected) in listOf(false to STORESPaymentsError.USER_CANCELLED, true to STORESPaymentsError.OTHER_REFUND_ERROR)) {
            val activity = Robolectric.buildActivity(EmoneyRefundActivity::class.java,
                EmoneyRefundActivity.createIntent(RuntimeEnvironment.getApplication(), payment)).setup().get()
            // Taken from the activity's ViewModel store, so these calls reach the instance the
            // screen holds for this class.
            val viewModel = ViewModelProvider(activity)[EmoneyRefundViewModel::class.java]
            // The failure is recorded before the cancel, which turns the cancel's error from
            // USER_CANCELLED into OTHER_REFUND_ERROR.
            if (fail) viewModel.onRefundFailed(Error("api_error", "500"))
            viewModel.onCancelClicked()
            idleUntil { activity.isFinishing }
            assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).resultCode)
            assertEquals(expected, shadowOf(activity).resultIntent.getSerializableExtra("stores-payments-error"))
        }
    }
}
