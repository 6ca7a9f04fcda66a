/*
 * Tracks the latest activity and reacts to user session changes. The lifecycle tracker calls it on
 * activity created, started and resumed. On created and resumed it asks the session manager to
 * ensure an authenticated session, passing itself as the delegate; openUserSession then cancels
 * and finishes the tracked activity. Session changes are handled on the main thread. An
 * authenticated session starts the external device service if an activity is held, and a system
 * logout launches the invalidated-session warning over it.
 */
package com.telvarix.android.storespaymentssdk.internal

import android.app.Activity
import com.telvarix.android.core.domain.model.usersession.UserSession
import com.telvarix.android.core.infrastructure.service.usersession.OpenUserSessionDelegate
import com.telvarix.android.core.infrastructure.service.usersession.UserSessionManager
import com.telvarix.android.core.presentation.SessionInvalidatedWarningActivity
import com.telvarix.android.core.presentation.WebContentActivity
import com.telvarix.android.core.presentation.login.LoginActivity
import com.telvarix.android.core.presentation.login.STORESAccountLoginActivity
import com.telvarix.android.core.service.ExternalDeviceService
import com.telvarix.android.core.utils.ThreadUtils
import com.telvarix.android.storespaymentssdk.internal.presentation.ProxyAuthenticationActivity
import java.lang.ref.WeakReference
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class UserSessionObserver @Inject constructor(
    private val userSessionManager: UserSessionManager
) : UserSessionManager.Listener, OpenUserSessionDelegate {

    // Weak reference to the current activity.
    private var activityRef: WeakReference<Activity>? = null

    init {
        if (userSessionManager.isAuthenticatedUserSessionAvailable()) {
            if (activityRef?.get() != null) {
                try {
                    ExternalDeviceService.startService()
                } catch (e: IllegalStateException) {
                    // The service could not be started; ignored.
                }
            }
        }
    }

    override fun onUserSessionChanged(oldSession: UserSession, newSession: UserSession) {
        // Moves the work to the main thread, where the service start and the warning activity
        // launch run.
        ThreadUtils.runOnMainThread {
            startServiceIfAuthenticated(newSession, this)
            // A session the system ended (expired, or a 401 from the server) shows the warning over the screen in
            // front; the sign-in screens, exempt from the session check, leave it to the sign-in (hasSessionExpired).
            if (!newSession.isAuthenticated && userSessionManager.isSystemLogout) {
                activityRef?.get()?.takeUnless { it.checkInstanceOfExcludedActivity() }?.let { SessionInvalidatedWarningActivity.launch(it) }
            }
        }
    }

    /**
     * The forceOpen value is not read. The tracked activity ends with RESULT_CANCELED, and nothing
     * happens if none is held.
     */
    override fun openUserSession(forceOpen: Boolean) {
        // Cancel and close the current activity.
        activityRef?.get()?.apply {
            setResult(Activity.RESULT_CANCELED)
            finish()
        }
    }

    fun onActivityCreated(activity: Activity) {
        // Excluded screens are neither tracked nor checked, so a sign-in screen does not start
        // another session check.
        if (activity.checkInstanceOfExcludedActivity()) {
            return
        }

        activityRef = WeakReference(activity)
        userSessionManager.ensureAuthenticatedUserSessionAvailable(this)
    }

    fun onActivityResumed(activity: Activity) {
        if (activity.checkInstanceOfExcludedActivity()) {
            return
        }

        activityRef = WeakReference(activity)
        userSessionManager.ensureAuthenticatedUserSessionAvailable(this)
    }

    fun onActivityStarted(activity: Activity) {
        // Unlike created and resumed, this tracks excluded screens too, so a sign-in screen can
        // become the tracked activity; the takeUnless check in onUserSessionChanged then skips the
        // warning.
        activityRef = WeakReference(activity)
    }

    // Activities that must not trigger a user session check.
    private fun Activity.checkInstanceOfExcludedActivity(): Boolean {
        // These are is checks, so subclasses of these screens are excluded as well.
        return (this is ProxyAuthenticationActivity) || (this is LoginActivity) ||
                (this is WebContentActivity) ||
                (this is SessionInvalidatedWarningActivity) ||
                (this is STORESAccountLoginActivity)
    }

    private companion object {

        private fun startServiceIfAuthenticated(
            session: UserSession,
            observer: UserSessionObserver
        ) {
            // The service starts only for an authenticated session while a tracked activity is
            // still alive. An IllegalStateException from the start is swallowed.
            if (session.isAuthenticated) {
                if (observer.activityRef?.get() != null) {
                    try {
                        ExternalDeviceService.startService()
                    } catch (e: IllegalStateException) {
                        // The service could not be started; ignored.
                    }
                }
            }
        }
    }
}
