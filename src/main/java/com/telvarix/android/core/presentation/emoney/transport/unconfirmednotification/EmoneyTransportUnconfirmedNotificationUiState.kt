/*
 * Immutable state for the unconfirmed e-money notification screen. The fragment redraws each
 * emitted copy in full, and a non-null message opens a dialog. Only brand and isRefund are
 * required. The other fields default to an uninitialized, idle state.
 */
package com.telvarix.android.core.presentation.emoney.transport.unconfirmednotification

import com.telvarix.android.core.domain.model.transaction.EmoneyBrand
import com.telvarix.android.core.domain.model.transaction.EmoneyPayments
import com.telvarix.android.core.presentation.common.Message2

data class EmoneyUnconfirmedNotificationUiState(
    val brand: EmoneyBrand,
    val amount: Int? = null,
    val requireCheckDeal: Boolean = false,
    val isInitialized: Boolean = false,
    val isProcessing: Boolean = false,
    val checkDealResult: CheckDealResult? = null,
    val message: Message2? = null,
    val isRefund: Boolean
) {
    /**
     * Outcome of a deal check. Every case except Idle carries the payment it concerns.
     */
    sealed interface CheckDealResult {
        object Idle : CheckDealResult
        data class Unconfirmed(val emoneyPayment: EmoneyPayments) : CheckDealResult
        data class UnconfirmedWithoutCheckDeal(val emoneyPayment: EmoneyPayments) : CheckDealResult
        data class Confirmed(val emoneyPayment: EmoneyPayments) : CheckDealResult
    }
}
