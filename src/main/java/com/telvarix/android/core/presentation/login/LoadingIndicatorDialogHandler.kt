/*
 * Contract for showing a loading dialog with a string-resource message and dismissing it.
 */
package com.telvarix.android.core.presentation.login

import androidx.annotation.StringRes

interface LoadingIndicatorDialogHandler {
    fun showLoadingIndicatorDialog(@StringRes messageResId: Int)
    fun dismissLoadingIndicatorDialog()
}
