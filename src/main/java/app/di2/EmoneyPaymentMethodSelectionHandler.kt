/*
 * Sets the hosting activity's result while a user picks and runs an e-money payment. The three
 * create…Intent methods build the launch intent for the SDK payment activity, and only the brand
 * differs between them. That activity's outcome comes back through onEmoneyPaymentFinished.
 * Success, fatal errors and unknown codes are passed straight back and close the activity. Codes
 * 1012 and 1013 and non-fatal cancels are only kept in pendingError, which onUserCancelled reports
 * later. onNewPaymentStart clears that error so an earlier attempt's error is not reported for a
 * new one.
 */
package app.di2

import android.app.Activity
import android.app.Activity.RESULT_CANCELED
import android.app.Activity.RESULT_OK
import android.content.Intent
import androidx.activity.result.ActivityResult
import com.telvarix.android.core.domain.model.transaction.EmoneyBrand
import com.telvarix.android.core.presentation.emoney.EmoneyPaymentMethodSelectionDelegate
import com.telvarix.android.storespaymentssdk.STORESPayments
import com.telvarix.android.storespaymentssdk.STORESPaymentsError
import com.telvarix.android.storespaymentssdk.internal.presentation.EmoneyPaymentActivityForSDK
import javax.inject.Inject

/**
 * Class with callback for handling the result of the e-money payment method selection.
 */
class EmoneyPaymentMethodSelectionHandler @Inject constructor(
    override val activity: Activity,
) : EmoneyPaymentMethodSelectionDelegate {
    /**
     * The last non-fatal error from the payment activity; while it is null, a user cancel is
     * reported as USER_CANCELLED.
     */
    private var pendingError: STORESPaymentsError? = null

    override fun onNewPaymentStart() {
        // Runs at the start of each attempt, so a cancel after a clean attempt reports
        // USER_CANCELLED.
        pendingError = null
    }

    override fun onUserCancelled() {
        // When an earlier result stored an error, the cancel reports that error in place of
        // USER_CANCELLED.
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

    override fun onEmoneyPaymentFinished(result: ActivityResult) {
        when (result.resultCode) {
            // These codes neither set a result nor close the activity, so the user stays on the
            // selection screen. If data is null, pendingError is reset to null and any earlier
            // stored error is dropped.
            1012,
            1013,
            -> {
                // Store the error received; it is reported when the user cancels.
                pendingError = result.data?.let { STORESPayments.getSTORESPaymentsError(it) }
            }
            RESULT_OK -> {
                // The data is passed back as received, so the caller sees the payment activity's
                // own extras.
                activity.setResult(result.resultCode, result.data)
                activity.finish()
            }
            RESULT_CANCELED -> {
                val error = result.data
                    ?.let { STORESPayments.getSTORESPaymentsError(it) }
                // Only these two errors end the flow. For example, a cancel that carries no data
                // gives a null error, so the activity stays open.
                val shouldExit = when (error) {
                    STORESPaymentsError.EMONEY_PAYMENT_ERROR,
                    STORESPaymentsError.EMONEY_UNCONFIRMED,
                    -> true
                    else -> false
                }
                if (shouldExit) {
                    activity.setResult(result.resultCode, result.data)
                    activity.finish()
                } else {
                    // A cancel with null data stores null here, which clears any error kept from
                    // earlier.
                    pendingError = result.data?.let { STORESPayments.getSTORESPaymentsError(it) }
                }
            }
            else -> {
                // Any other result is passed on and the activity finishes.
                activity.setResult(result.resultCode, result.data)
                activity.finish()
            }
        }
    }

    override fun createIDPaymentIntent(
        amount: Int,
        memo: String?,
        isPractice: Boolean,
        isReceiptPrintingPermitted: Boolean,
    ): Intent {
        // isPractice plays no part in building this intent (the SDK has no practice screen). Only
        // the brand differs between the three factories.
        return EmoneyPaymentActivityForSDK.PaymentIntentFactory.createIntent(
            activity,
            amount,
            memo,
            EmoneyBrand.ID,
            isReceiptPrintingPermitted,
        )
    }

    /**
     * Same as the ID factory except that the brand is QUICPAY.
     */
    override fun createQUCIPayPaymentIntent(
        amount: Int,
        memo: String?,
        isPractice: Boolean,
        isReceiptPrintingPermitted: Boolean,
    ): Intent {
        return EmoneyPaymentActivityForSDK.PaymentIntentFactory.createIntent(
            activity,
            amount,
            memo,
            EmoneyBrand.QUICPAY,
            isReceiptPrintingPermitted,
        )
    }

    /**
     * Same as the ID factory except that the brand is TRANSPORT.
     */
    override fun createTransportPaymentIntent(
        amount: Int,
        memo: String?,
        isPractice: Boolean,
        isReceiptPrintingPermitted: Boolean,
    ): Intent {
        return EmoneyPaymentActivityForSDK.PaymentIntentFactory.createIntent(
            activity,
            amount,
            memo,
            EmoneyBrand.TRANSPORT,
            isReceiptPrintingPermitted,
        )
    }
}
