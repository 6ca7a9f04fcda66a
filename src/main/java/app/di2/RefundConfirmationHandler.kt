/*
 * Turns the outcome of a refund confirmation into the hosting activity's result.
 * onOtherRefundError only records OTHER_REFUND_ERROR. onUserCancelled reports that recorded error,
 * and so does onFinish for codes other than RESULT_OK, 2, 3 and 4. Both of these methods set a
 * result and then close the activity. Nothing here resets pendingError once it is set.
 */
package app.di2

import android.app.Activity
import android.app.Activity.RESULT_CANCELED
import android.app.Activity.RESULT_OK
import android.content.Intent
import com.telvarix.android.core.presentation.transaction.RefundConfirmationDelegate
import com.telvarix.android.storespaymentssdk.STORESPaymentsError
import javax.inject.Inject

/**
 * Class with callback for handling the result of a refund confirmation.
 */
class RefundConfirmationHandler @Inject constructor(
    private val activity: Activity,
) : RefundConfirmationDelegate {
    /**
     * Null until onOtherRefundError runs; while it is null, cancels are reported as
     * USER_CANCELLED.
     */
    private var pendingError: STORESPaymentsError? = null

    override fun onOtherRefundError() {
        pendingError = STORESPaymentsError.OTHER_REFUND_ERROR
    }

    override fun onUserCancelled() {
        // Reports the recorded error if there is one; otherwise it reports USER_CANCELLED.
        activity.setResult(
            RESULT_CANCELED,
            Intent()
                .putExtra(
                    "stores-payments-error",
                    pendingError ?: STORESPaymentsError.USER_CANCELLED,
                ),
        )

        activity.finish()
    }

    override fun onFinish(resultCode: Int) {
        when (resultCode) {
            RESULT_OK ->
                activity.setResult(RESULT_OK)
            else -> {
                activity.setResult(
                    RESULT_CANCELED,
                    Intent().putExtra(
                        "stores-payments-error",
                        when (resultCode) {
                            // Codes 2, 3 and 4 map to fixed errors and ignore pendingError.
                            2 -> {
                                STORESPaymentsError.NON_REFUNDABLE_ACCOUNT
                            }
                            3 -> {
                                STORESPaymentsError.ALREADY_REFUNDED
                            }
                            4 -> {
                                STORESPaymentsError.TRANSACTION_NOT_FOUND
                            }
                            else -> {
                                // For example, code 0 after onOtherRefundError gives
                                // OTHER_REFUND_ERROR; without that call, it gives USER_CANCELLED.
                                pendingError ?: STORESPaymentsError.USER_CANCELLED
                            }
                        },
                    ),
                )
            }
        }
        // Runs for every code, so each call closes the activity.
        activity.finish()
    }
}
