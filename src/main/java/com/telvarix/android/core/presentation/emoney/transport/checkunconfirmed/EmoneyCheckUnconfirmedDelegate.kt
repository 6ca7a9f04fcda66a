package com.telvarix.android.core.presentation.emoney.transport.checkunconfirmed

import com.telvarix.android.core.domain.model.transaction.EmoneyPayments

/**
 * How the unconfirmed-deal check ends, which differs between the app and the SDK. payments is the
 * settled payment when the check confirmed it.
 */
interface EmoneyCheckUnconfirmedDelegate {
    fun onFinish(resultCode: Int, payments: EmoneyPayments?)
}
