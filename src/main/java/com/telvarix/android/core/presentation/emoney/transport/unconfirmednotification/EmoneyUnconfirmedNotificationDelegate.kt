/*
 * Completion callback reporting a result code and, optionally, the related payment.
 */
package com.telvarix.android.core.presentation.emoney.transport.unconfirmednotification

import com.telvarix.android.core.domain.model.transaction.EmoneyPayments

interface EmoneyUnconfirmedNotificationDelegate {
    fun onFinish(resultCode: Int, payment: EmoneyPayments? = null)
}
