package com.telvarix.android.core.presentation.login

import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import com.telvarix.android.core.R
import com.telvarix.android.core.presentation.appContext
import com.telvarix.android.core.presentation.waitUntil
import com.telvarix.android.core.view.dialog.PlayServicesErrorDialogFragment
import com.wt.jp_cashier_cashier.start.HostEnvironment
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** J1: the login screen the proxy opens (LoginActivity.createIntentForSDK). */
@RunWith(RobolectricTestRunner::class)
class LoginActivityTest {

    private fun open() = Robolectric.buildActivity(LoginActivity::class.java, LoginActivity.createIntentForSDK(appContext(), false)).setup().get()

    @Test
    fun loginButtonWaitsForBothFieldsAndTheServerIsShown() {
        val activity = open()
        val button = activity.findViewById<View>(R.id.cy__login_button)!!
        activity.findViewById<EditText>(R.id.cy__login_email)!!.setText("a@b.invalid")
        activity.findViewById<EditText>(R.id.cy__login_password)!!.setText("")
        assertFalse(button.isEnabled)
        activity.findViewById<EditText>(R.id.cy__login_password)!!.setText("x")
        assertTrue(button.isEnabled)
        val server = activity.findViewById<TextView>(R.id.cy__api_server_information)!!.text.toString()
        assertTrue(server, server.startsWith(HostEnvironment.server().baseUrl()))
    }

    @Test
    fun withoutGooglePlayServicesLoginStopsAtThePlayCheckAndOffersTheFix() {
        val activity = open()
        activity.findViewById<EditText>(R.id.cy__login_email)!!.setText("nobody@shop.invalid")
        activity.findViewById<EditText>(R.id.cy__login_password)!!.setText("pw")
        activity.findViewById<View>(R.id.cy__login_button)!!.performClick()
        val viewModel = ViewModelProvider(activity)[UserLoginViewModel::class.java]
        waitUntil { viewModel.state.value.loginState is LoginStatus.ServiceCheckFailed }

        assertTrue(activity.supportFragmentManager.fragments.any { it is PlayServicesErrorDialogFragment })
        assertFalse(activity.isFinishing)
    }
}
