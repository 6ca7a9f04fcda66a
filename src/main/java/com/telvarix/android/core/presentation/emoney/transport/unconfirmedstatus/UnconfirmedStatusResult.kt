/*
 * Models the status check outcome as either Idle or a CheckDeal that carries a set of
 * EmoneyPayments.
 */
package com.telvarix.android.core.presentation.emoney.transport.unconfirmedstatus

import com.telvarix.android.core.domain.model.transaction.EmoneyPayments

sealed interface UnconfirmedStatusResult {
    data class CheckDeal(val emoneyPayments: EmoneyPayments) : UnconfirmedStatusResult
    object Idle : UnconfirmedStatusResult
}
