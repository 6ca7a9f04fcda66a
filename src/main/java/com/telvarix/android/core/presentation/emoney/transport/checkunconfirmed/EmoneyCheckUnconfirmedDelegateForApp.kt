/*
 * Ends the check by setting the result on the activity it was injected with and finishing it, so
 * the result goes to that activity's caller.
 */
package com.telvarix.android.core.presentation.emoney.transport.checkunconfirmed

import android.app.Activity
import android.content.Intent
import com.telvarix.android.core.domain.model.transaction.EmoneyPayments
import javax.inject.Inject

internal class EmoneyCheckUnconfirmedDelegateForApp @Inject constructor(
    private val activity: Activity
) : EmoneyCheckUnconfirmedDelegate {

    /** The payment, when there is one, goes back under "emoney_payment". */
    override fun onFinish(resultCode: Int, payments: EmoneyPayments?) {
        // With no payment, the result carries no Intent data.
        activity.setResult(resultCode, payments?.let { Intent().putExtra("emoney_payment", it) })
        activity.finish()
    }
}
