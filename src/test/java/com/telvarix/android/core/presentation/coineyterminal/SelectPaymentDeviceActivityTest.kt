/*
 * Opens the payment-device choice as a signed-in user and taps the M010 option. It checks that
 * this starts the terminal setup for a result with practice requested. It also checks that a
 * RESULT_OK from the setup finishes the choice with RESULT_OK.
 */
package com.telvarix.android.core.presentation.coineyterminal

import android.app.Activity
import com.telvarix.android.core.R
import com.telvarix.android.core.databinding.ActivitySelectPaymentDeviceBinding
import com.telvarix.android.core.presentation.emoney.SignedIn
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
class SelectPaymentDeviceActivityTest {

    /**
     * Runs before each test so the screen is never built without a signed-in user.
     */
    @Before
    fun signIn() = SignedIn.ensure()

    /** J11: the payment screen opens the reader choice; choosing the M010 opens its setup, whose result ends the choice. */
    @Test
    fun choosingTheReaderOpensItsSetupAndPassesItsResultBack() {
        val activity = Robolectric.buildActivity(SelectPaymentDeviceActivity::class.java,
            SelectPaymentDeviceActivity.createIntent(RuntimeEnvironment.getApplication(), true)).setup().get()
        assertEquals(activity.getString(R.string.cy__select_payment_device_title), activity.supportActionBar?.title)

        // The layout is bound again from the content view's first child to reach the m010Overlay
        // view through the binding.
        ActivitySelectPaymentDeviceBinding.bind(activity.findViewById<android.view.ViewGroup>(android.R.id.content)!!.getChildAt(0)).m010Overlay.performClick()
        val setup = shadowOf(activity).nextStartedActivityForResult
        assertEquals(TelvarixTerminalSetupActivity::class.java.name, setup.intent.component?.className)
        // The true given to createIntent shows up on the setup intent as
        // start_practice_on_pairing_complete.
        assertTrue(setup.intent.getBooleanExtra("start_practice_on_pairing_complete", false))

        // Feeding the setup's result back runs the result handling directly, so the finish checks
        // follow without waiting.
        shadowOf(activity).receiveResult(setup.intent, Activity.RESULT_OK, null)
        assertTrue(activity.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
    }
}
