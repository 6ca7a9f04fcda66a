/*
 * Robolectric tests for DeviceLoginActivity. Each test builds the activity through open with a
 * device-token extra, then drives its code field and login button. The first test checks the
 * button's enabled state as the code text changes, and again when the token extra is null. The
 * second test completes a sign-in, then checks the finished activity's result code and that
 * CoreApplication now holds a user object graph.
 */
package com.telvarix.android.core.presentation.login

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.EditText
import com.telvarix.android.core.R
import com.telvarix.android.core.application.CoreApplication
import com.telvarix.android.core.presentation.appContext
import com.telvarix.android.core.presentation.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** J1: device login (no starter in the tree: opened with its device-token extra); the code must be six characters. */
@RunWith(RobolectricTestRunner::class)
class DeviceLoginActivityTest {

    /**
     * setup runs the activity through create, start and resume before any view is read. The token
     * goes into the intent under EXTRA_DEVICE_TOKEN and may be null.
     */
    private fun open(token: String?) = Robolectric.buildActivity(
        DeviceLoginActivity::class.java,
        Intent(appContext(), DeviceLoginActivity::class.java).putExtra(DeviceLoginActivity.EXTRA_DEVICE_TOKEN, token)
    ).setup().get()

    @Test
    fun loginWaitsForASixCharacterCodeAndADeviceToken() {
        val activity = open("device-token-1")
        val code = activity.findViewById<EditText>(R.id.cy__login_authentication_code)!!
        val button = activity.findViewById<View>(R.id.cy__login_button)!!
        // Five, six and seven characters bracket the rule: only the six-character code enables the
        // button.
        code.setText("12345")
        assertFalse(button.isEnabled)
        code.setText("123456")
        assertTrue(button.isEnabled)
        code.setText("1234567")
        assertFalse(button.isEnabled)

        // A valid six-character code with no token must still leave the button disabled, so both
        // conditions are required.
        val withoutToken = open(null)
        withoutToken.findViewById<EditText>(R.id.cy__login_authentication_code)!!.setText("123456")
        assertFalse(withoutToken.findViewById<View>(R.id.cy__login_button)!!.isEnabled)
    }

    @Test
    fun theCodeSignsTheDeviceInAgainstTheServerAndTheScreenReturnsOk() {
        val activity = open("device-token-2")
        activity.findViewById<EditText>(R.id.cy__login_authentication_code)!!.setText("654321")
        activity.findViewById<View>(R.id.cy__login_button)!!.performClick()
        // The sign-in finishes asynchronously. waitUntil keeps checking until the activity is
        // finishing, and only then are the result code and user graph read.
        waitUntil { activity.isFinishing }

        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        assertNotNull(CoreApplication.userObjectGraph)
    }
}
