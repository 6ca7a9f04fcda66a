package com.telvarix.android.core.presentation.transaction

import android.app.Activity
import javax.inject.Inject

class RefundConfirmationDelegateForApp @Inject constructor (
    private val activity: Activity
) : RefundConfirmationDelegate {

    override fun onFinish(resultCode: Int) {
        // App should just finish the refund activity, when refund success or failed
        when (resultCode) {
            // Any other code leaves the result unset, so the caller receives Android's default
            // RESULT_CANCELED.
            Activity.RESULT_OK -> activity.setResult(Activity.RESULT_OK)
            else -> {/* Don't set result */}
        }
        activity.finish()
    }

    override fun onUserCancelled() {
        // The user cancelled, so the refund flow is cancelled
        activity.setResult(Activity.RESULT_CANCELED)
        activity.finish()
    }

    /**
     * Leaves the activity open and sets no result.
     */
    override fun onOtherRefundError() {
        // Nothing to do specifically.
    }
}
