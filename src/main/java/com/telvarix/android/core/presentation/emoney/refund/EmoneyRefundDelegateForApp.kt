/*
 * Ends the refund flow by finishing the injected activity. It sets RESULT_OK only when that code
 * is passed, and leaves the result unchanged for any other code.
 */
package com.telvarix.android.core.presentation.emoney.refund

import android.app.Activity
import javax.inject.Inject

internal class EmoneyRefundDelegateForApp @Inject constructor(
    private val activity: Activity
) : EmoneyRefundDelegate {

    override fun onFinish(resultCode: Int) {
        if (resultCode == Activity.RESULT_OK) {
            activity.setResult(Activity.RESULT_OK)
        }
        activity.finish()
    }

}
