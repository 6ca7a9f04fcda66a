package com.telvarix.android.core.presentation

import android.content.DialogInterface
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.telvarix.android.core.R
import com.telvarix.android.core.view.dialog.MessageDialogFragment
import org.junit.Assert.assertEquals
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
        val caller = Robolectric.buildActivity(WebContentActivity::class.java).get()
        SessionInvalidatedWarningActivity.launch(caller)
        val intent = shadowOf(caller).nextStartedActivity
        val activity = Robolectric.buildActivity(SessionInvalidatedWarningActivity::class.java, intent).setup().get()
        waitUntil { activity.supportFragmentManager.fragments.any { it is MessageDialogFragment } }
        val dialog = (activity.supportFragmentManager.fragments.first { it is MessageDialogFragment } as MessageDialogFragment).requireDialog() as AlertDialog
        assertEquals(activity.getString(R.string.cy__session_invalidated_warning_title), dialog.findViewById<TextView>(R.id.cy__dialog_title)!!.text.toString())

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitUntil { activity.isFinishing }
        assertTrue(activity.isFinishing)
    }
}
