package com.telvarix.android.core.presentation.emoney.transport.checkunconfirmed

import com.telvarix.android.core.domain.model.transaction.EmoneyBrand
import com.telvarix.android.core.emv.TelvarixTerminalMonitor.AvailabilityStatus
import com.telvarix.android.core.emv.TelvarixTerminalMonitor.TerminalStatus
import com.telvarix.android.core.infrastructure.thincapayment.event.LedColorEvent
import com.telvarix.android.core.presentation.common.Message2

/** Queued when the user asks to retry after a reader initialisation error. */
data object CheckUnconfirmedItem

/**
 * The screen where the card of an unconfirmed transport deal is touched again. A non-null
 * checkDealResult ends the screen.
 */
data class EmoneyTransportCheckUnconfirmedUiState(
    val emoneyBrand: EmoneyBrand,
    val withoutCheckDeal: Boolean,
    val terminalStatus: TerminalStatus,
    val terminalConnectionState: AvailabilityStatus = AvailabilityStatus.DISCONNECTED,
    val cancellable: Boolean = true,
    val sandBoxShop: Boolean = false,
    val checkDealResult: PaymentCheckResult? = null,
    val message: Message2? = null,
    val messageForCustomer: String? = null,
    val led: LedColorEvent? = null,
    val events: List<Any> = emptyList(),
) {
    val isCancellable: Boolean
        get() = cancellable

    val isSandBoxShop: Boolean
        get() = sandBoxShop

    val isReady: Boolean
        get() = terminalConnectionState == AvailabilityStatus.READY

    /** No reader is connected or being connected. */
    val isTerminalUnavailable: Boolean
        get() = terminalConnectionState != AvailabilityStatus.READY &&
                terminalConnectionState != AvailabilityStatus.INITIALISING
}
