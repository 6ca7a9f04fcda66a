package com.telvarix.android.core.presentation.emoney

import android.app.Activity
import android.content.Intent
import androidx.activity.result.ActivityResult

/**
 * What differs between the app and the SDK on the e-money brand selection screen: which screen a
 * brand opens, and how the selection ends.
 */
interface EmoneyPaymentMethodSelectionDelegate {
    val activity: Activity

    fun createIDPaymentIntent(amount: Int, memo: String?, isPractice: Boolean, isReceiptPrintingPermitted: Boolean): Intent

    fun createQUCIPayPaymentIntent(amount: Int, memo: String?, isPractice: Boolean, isReceiptPrintingPermitted: Boolean): Intent

    fun createTransportPaymentIntent(amount: Int, memo: String?, isPractice: Boolean, isReceiptPrintingPermitted: Boolean): Intent

    fun onNewPaymentStart()

    fun onEmoneyPaymentFinished(activityResult: ActivityResult)

    fun onUserCancelled()
}
