/*
 * Maps the result code of an e-money refund onto the hosting activity's result and then closes the
 * activity. RESULT_OK is passed through with no data. Any other code becomes RESULT_CANCELED with
 * an error extra chosen from the code.
 */
package app.di2

import android.app.Activity
import android.app.Activity.RESULT_CANCELED
import android.app.Activity.RESULT_OK
import android.content.Intent
import com.telvarix.android.core.presentation.emoney.refund.EmoneyRefundDelegate
import com.telvarix.android.storespaymentssdk.STORESPaymentsError
import javax.inject.Inject

/**
 * Class with callback for handling the result of an e-money refund.
 */
class EmoneyRefundHandler @Inject constructor(
    private val activity: Activity,
) : EmoneyRefundDelegate {
    override fun onFinish(resultCode: Int) {
        when (resultCode) {
            // A successful refund returns no intent and no extras.
            RESULT_OK ->
                activity.setResult(RESULT_OK)
            else -> {
                activity.setResult(
                    RESULT_CANCELED,
                    Intent()
                        .putExtra(
                            "stores-payments-error",
                            when (resultCode) {
                                // Codes 2 to 5 map to specific refund errors; any other code falls
                                // through to USER_CANCELLED. For example, 3 gives
                                // ALREADY_REFUNDED, and RESULT_CANCELED (0) gives USER_CANCELLED.
                                2 -> {
                                    STORESPaymentsError.NON_REFUNDABLE_ACCOUNT
                                }
                                3 -> {
                                    STORESPaymentsError.ALREADY_REFUNDED
                                }
                                4 -> {
                                    STORESPaymentsError.INCOMPATIBLE_TERMINAL
                                }
                                5 -> {
                                    STORESPaymentsError.OTHER_REFUND_ERROR
                                }
                                else -> {
                                    STORESPaymentsError.USER_CANCELLED
                                }
                            },
                        ),
                )
            }
        }
        // This runs after both branches, so every call closes the activity.
        activity.finish()
    }
}
