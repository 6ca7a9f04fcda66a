/*
 * Callback through which the dialogs report a button result for a request code.
 */
package com.telvarix.android.core.view.dialog

import android.content.Intent

interface TelvarixDialogListener {

    fun onDialogResult(requestCode: Int, resultCode: Int, data: Intent?)
}
