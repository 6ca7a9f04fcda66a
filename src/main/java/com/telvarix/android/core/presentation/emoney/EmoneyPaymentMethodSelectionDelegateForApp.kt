/*
 * Builds the intents that start an e-money payment for the ID, QUICPay and transport brands, and
 * turns the launched screen's result into this activity's own result. Each create method picks a
 * practice screen or a real payment screen, and the three differ only in the brand they pass.
 * Practice intents carry just the amount and brand, while real ones also carry the memo. When the
 * launched screen returns, onEmoneyPaymentFinished either leaves the host open or finishes it with
 * a forwarded, cancelled or raw result code. onUserCancelled always finishes it as cancelled.
 */
package com.telvarix.android.core.presentation.emoney

import android.app.Activity
import android.content.Intent
import androidx.activity.result.ActivityResult
import com.telvarix.android.core.domain.model.transaction.EmoneyBrand
import com.telvarix.android.core.presentation.emoney.payment.EmoneyPaymentActivity
import com.telvarix.android.core.presentation.practice.EmoneyPracticeActivity
import javax.inject.Inject

internal class EmoneyPaymentMethodSelectionDelegateForApp @Inject constructor(
    override val activity: Activity
) : EmoneyPaymentMethodSelectionDelegate {
    override fun createIDPaymentIntent(
        amount: Int,
        memo: String?,
        isPractice: Boolean,
        isReceiptPrintingPermitted: Boolean
    ): Intent {
        // The memo is dropped on the practice path because the practice intent has no parameter
        // for it.
        return if (isPractice) {
            EmoneyPracticeActivity.createIntent(
                context = activity,
                amount = amount,
                emoneyBrand = EmoneyBrand.ID
            )
        } else {
            EmoneyPaymentActivity.createIntent(
                context = activity,
                amount = amount,
                memo = memo,
                brand = EmoneyBrand.ID
            )
        }
    }

    override fun createQUCIPayPaymentIntent(
        amount: Int,
        memo: String?,
        isPractice: Boolean,
        isReceiptPrintingPermitted: Boolean
    ): Intent {
        return if (isPractice) {
            EmoneyPracticeActivity.createIntent(
                context = activity,
                amount = amount,
                emoneyBrand = EmoneyBrand.QUICPAY
            )
        } else {
            EmoneyPaymentActivity.createIntent(
                context = activity,
                amount = amount,
                memo = memo,
                brand = EmoneyBrand.QUICPAY
            )
        }
    }

    override fun createTransportPaymentIntent(
        amount: Int,
        memo: String?,
        isPractice: Boolean,
        isReceiptPrintingPermitted: Boolean
    ): Intent {
        return if (isPractice) {
            EmoneyPracticeActivity.createIntent(
                context = activity,
                amount = amount,
                emoneyBrand = EmoneyBrand.TRANSPORT
            )
        } else {
            EmoneyPaymentActivity.createIntent(
                context = activity,
                amount = amount,
                memo = memo,
                brand = EmoneyBrand.TRANSPORT
            )
        }
    }

    /**
     * Nothing needs resetting before a new payment, so starting one has no effect here.
     */
    override fun onNewPaymentStart() {
        // no-op
    }

    /**
     * The host's outcome depends only on the result code. Example: a returned code of 1004
     * finishes the host with RESULT_CANCELED and no data, while RESULT_CANCELED itself leaves the
     * host open.
     */
    override fun onEmoneyPaymentFinished(activityResult: ActivityResult) {
        when (activityResult.resultCode) {
            Activity.RESULT_OK -> {
                // The launched screen's data intent is handed on, so whoever started this activity
                // receives the payment details.
                activity.setResult(Activity.RESULT_OK, activityResult.data)
                activity.finish()
            }

            // Result codes that keep this screen open
            Activity.RESULT_CANCELED,
            1012,
            1013 -> {
                /* no-op */
            }

            // Result codes reported to the caller as cancelled
            1003,
            1004,
            1005,
            1007 -> {
                activity.setResult(Activity.RESULT_CANCELED)
                activity.finish()
            }

            else -> {
                // Any code not listed above is passed through unchanged, but the returned data is
                // dropped.
                activity.setResult(activityResult.resultCode)
                activity.finish()
            }
        }
    }

    override fun onUserCancelled() {
        // Finishing as cancelled lets the caller tell a user cancel apart from a completed
        // payment.
        activity.setResult(Activity.RESULT_CANCELED)
        activity.finish()
    }
}
