/*
 * Opens EmoneyPracticeActivity through createIntent with an amount of 1,000 and the TRANSPORT
 * brand. The test checks the action-bar title and that exactly one fragment, an
 * EmoneyPracticeFragment, is attached. It then navigates up and expects RESULT_CANCELED. signIn
 * runs before each test.
 */
package com.telvarix.android.core.presentation.practice

import android.app.Activity
import com.telvarix.android.core.R
import com.telvarix.android.core.domain.model.transaction.EmoneyBrand
import com.telvarix.android.core.presentation.emoney.SignedIn
import com.telvarix.android.core.presentation.emoney.idleUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class EmoneyPracticeActivityTest {

    @Before
    fun signIn() = SignedIn.ensure()

    /** J14: the brand choice opens the e-money practice; leaving it ends it as cancelled. */
    @Test
    fun opensFromBrandChoiceIntentAndCancelsOnUp() {
        val activity = Robolectric.buildActivity(EmoneyPracticeActivity::class.java,
            EmoneyPracticeActivity.createIntent(RuntimeEnvironment.getApplication(), 1_000, EmoneyBrand.TRANSPORT)).setup().get()
        assertEquals(activity.getString(R.string.cy__activity_emoney_transaction_practice), activity.supportActionBar?.title)
        // single throws unless exactly one fragment is attached, so an extra fragment also fails
        // the test.
        assertTrue(activity.supportFragmentManager.fragments.single() is EmoneyPracticeFragment)

        activity.onSupportNavigateUp()
        // Waits until the activity reports finishing before its result code is read.
        idleUntil { activity.isFinishing }
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).resultCode)
    }
}
