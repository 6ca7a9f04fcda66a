/*
 * Shows an information dialog saying the session has been invalidated, then closes itself when
 * that dialog reports a result. The dialog is shown from onResume, so it is shown again each time
 * the screen returns to the foreground before being dismissed.
 */
package com.telvarix.android.core.presentation

import android.content.Context
import android.content.Intent
import android.os.Build
import com.telvarix.android.core.R
import com.telvarix.android.core.view.dialog.TelvarixDialogListener

class SessionInvalidatedWarningActivity : BaseActivity(), TelvarixDialogListener {

    companion object {
        private const val CALLBACK_DIALOG_ID = 1

        fun launch(context: Context) {
            val intent = Intent(context, SessionInvalidatedWarningActivity::class.java)
            context.startActivity(intent)
        }
    }

    override fun onResume() {
        super.onResume()
        val title = getString(R.string.cy__session_invalidated_warning_title)
        val message = getString(R.string.cy__session_invalidated_warning_description)
        showTelvarixInformationDialog(CALLBACK_DIALOG_ID, 0, title, message)
    }

    // Orientation is left unlocked on API 26
    override fun setDefaultOrientation() {
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            super.setDefaultOrientation()
        }
    }

    override fun onDialogResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Any result code from this dialog finishes the activity, not only a confirming one.
        if (requestCode == CALLBACK_DIALOG_ID) {
            finish()
        }
    }
}
