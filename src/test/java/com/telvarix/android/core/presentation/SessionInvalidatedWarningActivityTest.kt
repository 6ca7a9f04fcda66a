/*
 * Covers the session-ended warning. The first test launches it from another activity, waits for
 * its dialog fragment, checks the title, clicks OK and waits for the activity to finish. The
 * second test opens an SDK session, expires all sessions on the server, opens the SDK's
 * transaction details screen and runs the looper clock until that screen starts another activity.
 * That activity must be the warning, and the SDK session must no longer be authenticated.
 */
package com.telvarix.android.core.presentation

import android.app.Application
import android.content.DialogInterface
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.telvarix.android.core.R
import com.telvarix.android.core.view.dialog.MessageDialogFragment
import com.telvarix.android.storespaymentssdk.STORESPayments
import com.telvarix.android.storespaymentssdk.SdkTestHost
import com.telvarix.android.storespaymentssdk.internal.presentation.detail.TransactionDetailsActivity
import com.wt.jp_cashier_cashier.start.HostEnvironment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** J1: the warning shown when the session has been ended elsewhere; its OK closes it. */
@RunWith(RobolectricTestRunner::class)
class SessionInvalidatedWarningActivityTest {

    @Test
    fun showsTheWarningAndClosesOnOk() {
        // The caller is only created, not set up; it serves as the Context that launch starts the
        // activity from.
        val caller = Robolectric.buildActivity(WebContentActivity::class.java).get()
        SessionInvalidatedWarningActivity.launch(caller)
        // The started intent is only recorded, so the warning is built from it by hand on the next
        // line.
        val intent = shadowOf(caller).nextStartedActivity
        val activity = Robolectric.buildActivity(SessionInvalidatedWarningActivity::class.java, intent).setup().get()
        // The dialog fragment is added through the fragment manager, which may not happen at once,
        // so the looper runs until it is there.
        waitUntil { activity.supportFragmentManager.fragments.any { it is MessageDialogFragment } }
        val dialog = (activity.supportFragmentManager.fragments.first { it is MessageDialogFragment } as MessageDialogFragment).requireDialog() as AlertDialog
        assertEquals(activity.getString(R.string.cy__session_invalidated_warning_title), dialog.findViewById<TextView>(R.id.cy__dialog_title)!!.text.toString())

        // Clicking the positive button must finish the activity; the looper runs until it does.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitUntil { activity.isFinishing }
        assertTrue(activity.isFinishing)
    }

    /** A session the server ends (a 401 to the SDK screen in front) opens the warning over that screen. */
    @Test
    fun aSessionTheServerEndsOpensTheWarningOverTheScreen() {
        val sdk = SdkTestHost.baseGraph.sdkDependenciesProvider.get()
        SdkTestHost.openSession()
        // Wired as InitializationAuthorizationCallback.onSuccess wires them once the app token is accepted (the licence stand-in refuses it).
        sdk.userSessionManager.registerListener(sdk.userSessionObserver)
        (appContext() as Application).registerActivityLifecycleCallbacks(sdk.activityLifecycleTracker)
        val intent = SdkTestHost.behindTheCheck { STORESPayments.viewTransaction(it, "0b7e0c0e-6a55-4f5b-9d2a-1c3e5f7a9b11") }
        // Sessions are expired after the intent exists but before the screen opens, so the
        // screen's first server call is refused.
        HostEnvironment.server().expireSessions()
        val screen = Robolectric.buildActivity(TransactionDetailsActivity::class.java, intent).setup().get()
        // runUntil also moves the looper clock forward, so delayed work comes due. peek leaves the
        // intent in place for the check on the next line.
        runUntil { shadowOf(screen).peekNextStartedActivity() != null }
        assertEquals(SessionInvalidatedWarningActivity::class.java.name, shadowOf(screen).nextStartedActivity.component!!.className)
        assertFalse(sdk.userSessionManager.activeUserSession.isAuthenticated)
    }
}
