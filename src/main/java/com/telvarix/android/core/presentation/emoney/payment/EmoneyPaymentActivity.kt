/*
 * A payment activity that permits receipt printing and, when it finishes, gives its caller only
 * the result code, leaving out any EmoneyPayments it received.
 */
package com.telvarix.android.core.presentation.emoney.payment

import android.content.Context
import android.content.Intent
import com.telvarix.android.core.domain.model.transaction.EmoneyBrand
import com.telvarix.android.core.domain.model.transaction.EmoneyPayments

class EmoneyPaymentActivity : BaseEmoneyPaymentActivity() {

    companion object {
        fun createIntent(context: Context, amount: Int, memo: String?, brand: EmoneyBrand): Intent {
            // The base class builds the argument intent, and setClass then points that intent at
            // this subclass.
            return createArgsIntent(amount, memo, brand).apply {
                setClass(context, EmoneyPaymentActivity::class.java)
            }
        }
    }

    override fun isReceiptPrintingPermitted(): Boolean {
        return true
    }

    override fun finishPayment(result: Int, emoneyPayments: EmoneyPayments?) {
        // Only the result code is returned to the caller
        setResult(result)
        finish()
    }
}
