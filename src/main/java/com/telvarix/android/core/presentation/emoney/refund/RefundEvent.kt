/*
 * Lists the one-off outcomes and navigation requests of a refund flow, held in
 * EmoneyRefundUiState.events.
 */
package com.telvarix.android.core.presentation.emoney.refund

import com.telvarix.android.core.domain.model.transaction.EmoneyPayments

sealed interface RefundEvent {
    data object FlexConnectionRequired : RefundEvent
    /**
     * Nesting the final outcomes lets a when over RefundResult cover just Success, WithError and
     * Cancelled.
     */
    sealed interface RefundResult: RefundEvent {
        data object Success: RefundResult
        data class WithError(val errorType: RefundErrorType): RefundResult
        data object Cancelled : RefundResult
    }
    data object NavigateToIncompatibleTerminal : RefundEvent
    data object NavigateToRefunding: RefundEvent
    data object NavigateToConfirmation: RefundEvent
    data class NavigateToUnconfirmedNotice(val emoneyPayments: EmoneyPayments) : RefundEvent
}
