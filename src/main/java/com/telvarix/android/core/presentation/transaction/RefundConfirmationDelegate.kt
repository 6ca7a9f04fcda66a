package com.telvarix.android.core.presentation.transaction

/**
 * Callbacks through which the refund confirmation flow hands control back to its host.
 */
interface RefundConfirmationDelegate {
    /**
     * Finish the refund activity. [resultCode] will be [android.app.Activity.RESULT_OK] when refund has finished
     * successfully.
     *
     * @param resultCode the result code to return
     */
    fun onFinish(resultCode: Int)

    /**
     * User cancelled the refund.
     */
    fun onUserCancelled()

    /**
     * Unable to refund.
     */
    fun onOtherRefundError()
}
