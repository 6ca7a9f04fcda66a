/*
 * Runs the core e-money payment flow for the SDK and translates its outcome into results that
 * CheckoutActivity and SDK callers read. PaymentIntentFactory builds the launch intent with
 * amount, memo, brand and receipt-printing flag. isReceiptPrintingPermitted reads that flag back.
 * finishPayment packs a TransactionHolder on success, or a STORESPaymentsError and a result code
 * on failure.
 */
package com.telvarix.android.storespaymentssdk.internal.presentation

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.telvarix.android.core.domain.model.transaction.EmoneyBrand
import com.telvarix.android.core.domain.model.transaction.EmoneyPayments
import com.telvarix.android.core.presentation.emoney.payment.BaseEmoneyPaymentActivity
import com.telvarix.android.storespaymentssdk.EmoneyTransaction
import com.telvarix.android.storespaymentssdk.STORESPayments
import com.telvarix.android.storespaymentssdk.STORESPaymentsError
import com.telvarix.android.storespaymentssdk.TransactionHolder
import app.di.CoreUserComponent2

/**
 * The SDK version for the E-money payment activity.
 * Implements so that it can return the result to the parent app as responses.
 */
internal class EmoneyPaymentActivityForSDK : BaseEmoneyPaymentActivity() {

    object PaymentIntentFactory {

        fun createIntent(context: Context, amount: Int, memo: String?, brand: EmoneyBrand, isReceiptPrintingPermitted: Boolean): Intent {
            // setClass runs after createArgsIntent so the intent targets this subclass rather than
            // the base activity.
            return BaseEmoneyPaymentActivity.createArgsIntent(amount, memo, brand).apply {
                putExtra("is_receipt_printing_permitted", isReceiptPrintingPermitted)
                setClass(context, EmoneyPaymentActivityForSDK::class.java)
            }
        }
    }

    override fun isReceiptPrintingPermitted(): Boolean =
        checkNotNull(intent.extras).getBoolean("is_receipt_printing_permitted")

    override fun finishPayment(resultCode: Int, emoneyPayments: EmoneyPayments?) {
        if (resultCode == RESULT_OK) {
            // The safe cast yields null when no user-session graph is set, and it throws
            // ClassCastException when the graph has another type. A non-null factory decides
            // whether a holder is attached. In that case requireNotNull throws if emoneyPayments
            // is null, and otherwise the extra is put as null.
            val sdkTransactionHolderFactory = (STORESPayments.userSessionObjectGraph as CoreUserComponent2?)
                ?.applicationComponent
                ?.transactionHolderFactoryProvider
                ?.get()

            val sdkEmoneyTransaction =
                if (sdkTransactionHolderFactory == null) null
                else TransactionHolder(EmoneyTransaction(requireNotNull(emoneyPayments)))

            val data = Intent().putExtra("transaction_holder", sdkEmoneyTransaction)
            setResult(RESULT_OK, data)
            finish()
        } else {
            val sdkResultCode = CANCELED_RESULT_CODE
            // Maps each core code to an SDK error, and unlisted codes fall back to
            // EMONEY_PAYMENT_ERROR. For example, 1009 becomes AMOUNT_RANGE_ERROR.
            val sdkErrorType = when (resultCode) {
                Activity.RESULT_CANCELED -> STORESPaymentsError.USER_CANCELLED
                1011 -> STORESPaymentsError.UNSUPPORTED_DEVICE
                1009 -> STORESPaymentsError.AMOUNT_RANGE_ERROR
                1002 -> STORESPaymentsError.EMONEY_UNCONFIRMED
                1003 -> STORESPaymentsError.INCOMPATIBLE_TERMINAL
                1007 -> STORESPaymentsError.TERMINAL_FIRMWARE_UPDATE_REQUIRED
                1008 -> STORESPaymentsError.PAYMENT_METHOD_NOT_SUPPORTED
                1010 -> STORESPaymentsError.DEVICE_VOLUME_ERROR
                1001, 1012, 1013 -> STORESPaymentsError.EMONEY_PAYMENT_ERROR
                else -> STORESPaymentsError.EMONEY_PAYMENT_ERROR
            }

            val data = Intent().putExtra(
                "stores-payments-error",
                sdkErrorType
            )

            // When the launch intent carries FLAG_ACTIVITY_FORWARD_RESULT, the result goes past
            // the launcher, so it is normalised to 0. Otherwise the raw code is kept. For example,
            // 1002 then reaches CheckoutActivity, which finishes checkout as cancelled for 1001
            // and 1002.
            val forwardsResult = (getIntent().flags and Intent.FLAG_ACTIVITY_FORWARD_RESULT) != 0

            val finalResultCode =
                if (forwardsResult) sdkResultCode
                else resultCode

            setResult(finalResultCode, data)
            finish()
        }
    }

    companion object {

        const val CANCELED_RESULT_CODE = 0
    }
}
