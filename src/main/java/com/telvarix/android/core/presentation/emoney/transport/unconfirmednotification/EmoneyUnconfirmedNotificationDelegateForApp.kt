/*
 * Completes the notification flow by finishing the injected activity. Both the result code and the
 * payment are ignored.
 */
package com.telvarix.android.core.presentation.emoney.transport.unconfirmednotification

import android.app.Activity

import com.telvarix.android.core.domain.model.transaction.EmoneyPayments

import javax.inject.Inject

class EmoneyUnconfirmedNotificationDelegateForApp @Inject constructor(
    val activity: Activity
) : EmoneyUnconfirmedNotificationDelegate {
    override fun onFinish(resultCode: Int, payment: EmoneyPayments?) {
        activity.finish()
    }
}
