package com.telvarix.android.core.presentation.emoney.payment

import com.telvarix.android.core.domain.model.transaction.EmoneyBrand
import com.telvarix.android.core.presentation.emoney.EmoneyPaymentMethodSelectionDelegateForApp
import com.telvarix.android.core.presentation.emoney.SignedIn
import com.telvarix.android.core.presentation.emoney.idleUntil
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class EmoneyPaymentActivityTest {

    @Before
    fun signIn() = SignedIn.ensure()

    /** J4: the brand choice opens the e-money payment for the brand; the screen is titled with the brand. */
    @Test
    fun opensFromBrandChoiceIntentTitledWithTheBrand() {
        val intent = EmoneyPaymentActivity.createIntent(RuntimeEnvironment.getApplication(), 1_000, "memo", EmoneyBrand.TRANSPORT)
        val activity = Robolectric.buildActivity(EmoneyPaymentActivity::class.java, intent).setup().get()
        idleUntil { activity.supportActionBar?.title == activity.getString(EmoneyBrand.TRANSPORT.officialNameId) }
        assertTrue(activity.supportFragmentManager.fragments.any { it is EmoneyPaymentFragment })
    }
}
