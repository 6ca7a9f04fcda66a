/*
 * Runs the core e-money balance check as an SDK screen and turns the base activity's numeric
 * outcome into an SDK result. CheckBalanceIntentFactory builds the launch intent aimed at this
 * subclass, and onCheckBalanceFinished maps each finishing code to a result code plus an optional
 * STORESPaymentsError extra.
 */
package com.telvarix.android.storespaymentssdk.internal.presentation

import android.app.Activity
import android.content.Intent
import com.telvarix.android.core.domain.model.transaction.EmoneyBrand
import com.telvarix.android.core.presentation.emoney.transport.checkbalance.BaseEmoneyTransportCheckBalanceActivity
import com.telvarix.android.storespaymentssdk.EMoneyBrand
import com.telvarix.android.storespaymentssdk.STORESPaymentsError

internal class EmoneyCheckBalanceActivityForSDK : BaseEmoneyTransportCheckBalanceActivity() {

    companion object {

        const val CANCELED_RESULT_CODE = 0
    }

    object CheckBalanceIntentFactory {

        /**
         * Maps each SDK brand to its core counterpart one to one. Because the when is exhaustive,
         * adding an SDK brand will not compile until it is mapped here. setClass runs after
         * createArgsIntent so the launch targets this subclass.
         */
        fun createIntent(activity: Activity, brand: EMoneyBrand): Intent {
            val transportBrand = when (brand) {
                EMoneyBrand.TRANSPORT -> EmoneyBrand.TRANSPORT
                EMoneyBrand.QUICPay -> EmoneyBrand.QUICPAY
                EMoneyBrand.ID -> EmoneyBrand.ID
            }

            return BaseEmoneyTransportCheckBalanceActivity.createArgsIntent(transportBrand).apply {
                setClass(activity, EmoneyCheckBalanceActivityForSDK::class.java)
            }
        }
    }

    override fun onCheckBalanceFinished(apiResultCode: Int) {
        when (apiResultCode) {
            Activity.RESULT_OK -> {
                setResult(Activity.RESULT_OK)
                finish()
            }

            else -> {
                // Every non-OK outcome returns 0 with an error extra. For example, apiResultCode
                // 1003 gives INCOMPATIBLE_TERMINAL, and an unlisted code gives
                // EMONEY_BALANCE_READ_ERROR. Success returns no data.
                val sdkResultCode = CANCELED_RESULT_CODE
                val errorType = when (apiResultCode) {
                    Activity.RESULT_CANCELED -> STORESPaymentsError.USER_CANCELLED
                    1002 -> STORESPaymentsError.TERMINAL_FIRMWARE_UPDATE_REQUIRED
                    1003 -> STORESPaymentsError.INCOMPATIBLE_TERMINAL
                    1004 -> STORESPaymentsError.UNSUPPORTED_DEVICE
                    1005 -> STORESPaymentsError.FEATURES_NOT_AVAILABLE_FOR_USE_ACCOUNT
                    else -> STORESPaymentsError.EMONEY_BALANCE_READ_ERROR
                }
                val data = Intent()
                data.putExtra(
                    "stores-payments-error",
                    errorType
                )
                setResult(sdkResultCode, data)
                finish()
            }
        }
    }
}
