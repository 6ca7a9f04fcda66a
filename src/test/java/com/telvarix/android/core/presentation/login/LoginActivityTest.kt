/*
 * Robolectric tests for LoginActivity as opened through createIntentForSDK. They cover the
 * button's enabling, a successful password sign-in, a rejected password, a failed Google Play
 * services check and the expired-session flag. submit types both fields and clicks the button;
 * loginState reads UserLoginViewModel through ViewModelProvider, which returns the instance
 * already scoped to the activity. The tests share CoreApplication's object graphs and the static
 * ShadowProviderInstaller.playServicesInstalled flag. The one test that clears that flag restores
 * it in finally, so later tests still see Play services as installed.
 */
package com.telvarix.android.core.presentation.login

import android.app.Activity
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import app.di.CoreComponentImpl
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.security.ShadowProviderInstaller
import com.telvarix.android.core.R
import com.telvarix.android.core.application.CoreApplication
import com.telvarix.android.core.domain.model.Result
import com.telvarix.android.core.presentation.SessionInvalidatedWarningActivity
import com.telvarix.android.core.presentation.appContext
import com.telvarix.android.core.presentation.waitUntil
import com.telvarix.android.core.view.dialog.MessageDialogFragment
import com.telvarix.android.core.view.dialog.PlayServicesErrorDialogFragment
import com.wt.jp_cashier_cashier.start.HostEnvironment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import kotlinx.coroutines.runBlocking
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** J1: the login screen the proxy opens (LoginActivity.createIntentForSDK). */
@RunWith(RobolectricTestRunner::class)
class LoginActivityTest {

    /**
     * The false argument is the flag that the last test sets to true to get the session-ended
     * warning instead.
     */
    private fun open() = Robolectric.buildActivity(LoginActivity::class.java, LoginActivity.createIntentForSDK(appContext(), false)).setup().get()

    /**
     * Returns the same activity through apply so a test can chain open().submit(...) and keep the
     * reference.
     */
    private fun LoginActivity.submit(email: String, password: String) = apply {
        findViewById<EditText>(R.id.cy__login_email)!!.setText(email)
        findViewById<EditText>(R.id.cy__login_password)!!.setText(password)
        findViewById<View>(R.id.cy__login_button)!!.performClick()
    }

    /**
     * Reads the current loginState from the view model's state value at the moment of the call,
     * not a history of states.
     */
    private fun LoginActivity.loginState() = ViewModelProvider(this)[UserLoginViewModel::class.java].state.value.loginState

    @Test
    fun loginButtonWaitsForBothFieldsAndTheServerIsShown() {
        val activity = open()
        val button = activity.findViewById<View>(R.id.cy__login_button)!!
        activity.findViewById<EditText>(R.id.cy__login_email)!!.setText("a@b.invalid")
        // With the email filled and the password empty, the button stays disabled. A single
        // character ("x") is then enough to enable it.
        activity.findViewById<EditText>(R.id.cy__login_password)!!.setText("")
        assertFalse(button.isEnabled)
        activity.findViewById<EditText>(R.id.cy__login_password)!!.setText("x")
        assertTrue(button.isEnabled)
        val server = activity.findViewById<TextView>(R.id.cy__api_server_information)!!.text.toString()
        // The server line must begin with the configured server's base URL; the full text is
        // passed as the failure message.
        assertTrue(server, server.startsWith(HostEnvironment.server().baseUrl()))
    }

    @Test
    fun typedCredentialsSignInAgainstTheServerAndTheScreenReturnsOk() {
        val activity = open().submit("clerk@shop.invalid", "pw-1")
        waitUntil { activity.isFinishing }

        assertEquals(LoginStatus.Succeeded, activity.loginState())
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        assertNotNull(CoreApplication.userObjectGraph)
        // After success, the typed email is kept in application preferences as loginEmail.
        assertEquals("clerk@shop.invalid", CoreApplication.baseObjectGraph.applicationPreferences().loginEmail)
    }

    @Test
    fun aWrongPasswordShowsTheServersErrorAndKeepsTheScreen() {
        // Signs in once with "right" directly through the login use case, bypassing the screen.
        // This shows the account itself works, so the failure below comes from the wrong password
        // alone.
        val login = (CoreApplication.baseObjectGraph as CoreComponentImpl).loginUseCaseProvider.get()
        assertTrue(runBlocking { login.authenticateWithPassword("keeper@shop.invalid", "right") } is Result.Success)

        val activity = open().submit("keeper@shop.invalid", "wrong")
        // Waits for the error dialog. The Failed state must then carry the server's error code,
        // and the screen must stay open.
        waitUntil { activity.supportFragmentManager.fragments.any { it is MessageDialogFragment } }
        assertEquals("invalid_credentials", (activity.loginState() as LoginStatus.Failed).error.code)
        assertFalse(activity.isFinishing)
    }

    @Test
    fun withoutGooglePlayServicesLoginStopsAtThePlayCheckAndOffersTheFix() {
        // Clears the Play services flag for this test only. The finally block restores it even
        // when an assertion fails, because the flag is static and outlives the test.
        ShadowProviderInstaller.playServicesInstalled = false
        try {
            val activity = open().submit("nobody@shop.invalid", "pw")
            waitUntil { activity.loginState() is LoginStatus.ServiceCheckFailed }

            // The state records SERVICE_MISSING as the Play services status, and a
            // PlayServicesErrorDialogFragment is offered.
            assertEquals(ConnectionResult.SERVICE_MISSING, (activity.loginState() as LoginStatus.ServiceCheckFailed).googlePlayServicesStatus)
            assertTrue(activity.supportFragmentManager.fragments.any { it is PlayServicesErrorDialogFragment })
            assertFalse(activity.isFinishing)
        } finally {
            ShadowProviderInstaller.playServicesInstalled = true
        }
    }

    @Test
    fun aSignInForAnExpiredSessionShowsTheSessionEndedWarning() {
        // With true, the activity starts SessionInvalidatedWarningActivity during setup.
        // nextStartedActivity takes that intent from the shadow so its target class can be
        // compared.
        val activity = Robolectric.buildActivity(LoginActivity::class.java, LoginActivity.createIntentForSDK(appContext(), true)).setup().get()
        assertEquals(SessionInvalidatedWarningActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }
}
