/*
 * Concrete check-balance screen that reports RESULT_OK only for RESULT_OK, turns every other code
 * into RESULT_CANCELED, then finishes.
 */
package com.telvarix.android.core.presentation.emoney.transport.checkbalance

import androidx.appcompat.app.AppCompatActivity

class EmoneyTransportCheckBalanceActivity : BaseEmoneyTransportCheckBalanceActivity() {

    override fun onCheckBalanceFinished(resultCode: Int) {
        setResult(if (resultCode != AppCompatActivity.RESULT_OK) AppCompatActivity.RESULT_CANCELED else AppCompatActivity.RESULT_OK)
        finish()
    }
}
