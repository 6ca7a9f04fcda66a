/*
 * Gates SDK entry: it verifies the calling app, makes sure an authenticated user session exists,
 * and then either starts a pending intent or reports success. onCreate injects the authorization
 * service and rejects disallowed apps. onResume checks the session and, when none exists, asks
 * UserSessionManager to provide one with this activity as delegate. openUserSession then launches
 * login through loginLauncher, and returning from login resumes this activity so the check runs
 * again.
 */
package com.telvarix.android.storespaymentssdk.internal.presentation

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.IntentCompat
import com.telvarix.android.core.application.TelvarixActivity
import com.telvarix.android.core.infrastructure.service.usersession.OpenUserSessionDelegate
import com.telvarix.android.core.infrastructure.service.usersession.UserSessionManager
import com.telvarix.android.core.presentation.login.LoginActivity
import com.telvarix.android.core.sdk.SDKAuthorizationService
import com.telvarix.android.storespaymentssdk.STORESPayments
import com.telvarix.android.storespaymentssdk.STORESPaymentsError
import app.di.CoreComponentImpl
import javax.inject.Inject

internal class ProxyAuthenticationActivity : AppCompatActivity(), TelvarixActivity, OpenUserSessionDelegate {

    @Inject
    lateinit var authorizationService: SDKAuthorizationService

    /**
     * Registered as a field initializer, before the activity is created, as the result API
     * requires. Only a cancelled login finishes this screen. On success, the following onResume
     * repeats the session check.
     */
    private val loginLauncher: ActivityResultLauncher<Intent> = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        if (it.resultCode == Activity.RESULT_CANCELED) {
            finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Filled by hand from the base graph before super.onCreate. The cast throws if that graph
        // is another type.
        authorizationService = (STORESPayments.baseObjectGraph as CoreComponentImpl).sdkAuthorizationServiceProvider.get()

        super.onCreate(savedInstanceState)

        // A disallowed app finishes inside onCreate, so the activity is destroyed without reaching
        // onResume and its session logic.
        if (!authorizationService.isAllowedApp()) {
            setResult(
                Activity.RESULT_CANCELED,
                Intent().putExtra("stores-payments-error", STORESPaymentsError.APPLICATION_TOKEN_UNAUTHORIZED)
            )
            finish()
        }
    }

    override fun onResume() {
        super.onResume()
        val sessionManager = UserSessionManager.getInstance()
        if (sessionManager.isAuthenticatedUserSessionAvailable()) {
            // When a pending intent is present, it is started and no explicit result is set, so
            // the caller sees the default cancelled result.
            if (IntentCompat.getParcelableExtra(intent, "pending_activity_intent", Intent::class.java) != null) {
                startActivity(IntentCompat.getParcelableExtra(intent, "pending_activity_intent", Intent::class.java))
            } else {
                setResult(RESULT_OK)
            }
            finish()
        } else {
            // Passes this activity as the OpenUserSessionDelegate, whose openUserSession launches
            // the login screen.
            sessionManager.ensureAuthenticatedUserSessionAvailable(this)
        }
    }

    override fun openUserSession(isResumed: Boolean) {
        loginLauncher.launch(LoginActivity.createIntentForSDK(this, isResumed))
    }

    companion object {

        const val CANCELED_RESULT_CODE = 0
    }
}
