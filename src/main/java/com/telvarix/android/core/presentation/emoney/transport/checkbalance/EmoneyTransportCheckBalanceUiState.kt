/*
 * Immutable state of the transport e-money balance-check screen: terminal availability and status,
 * sandbox and network flags, dialog and cancel flags, LED and customer text, pending events, and
 * the check's outcome. As a data class it is updated by copying, and isInitialisingOrReady reduces
 * the availability status to a yes/no answer.
 */
package com.telvarix.android.core.presentation.emoney.transport.checkbalance

import com.telvarix.android.core.domain.model.transaction.EmoneyBrand
import com.telvarix.android.core.emv.TelvarixTerminalMonitor
import com.telvarix.android.core.infrastructure.thincapayment.event.LedColorEvent
import com.telvarix.android.core.presentation.common.Message

/**
 * Only brand and terminalStatus lack defaults, so every construction must supply them; everything
 * else starts null, false, empty or DISCONNECTED, with back navigation enabled.
 */
data class EmoneyTransportCheckBalanceUiState(
    val brand: EmoneyBrand,
    val terminalConnectionState: TelvarixTerminalMonitor.AvailabilityStatus = TelvarixTerminalMonitor.AvailabilityStatus.DISCONNECTED,
    val isShopSandboxed: Boolean = false,
    val message: Message? = null,
    val checkBalanceResult: CheckBalanceResult? = null,
    val showProgressDialog: Boolean = false,
    val isCancelling: Boolean = false,
    val isNavigateBackEnable: Boolean = true,
    val isNetworkOff: Boolean = false,
    val led: LedColorEvent? = null,
    val messageForCustomer: String? = null,
    val events: List<Any> = emptyList(),
    val terminalStatus: TelvarixTerminalMonitor.TerminalStatus,
) {
    /**
     * A terminal that is still starting up also counts, so this is true for INITIALISING as well
     * as READY; the DISCONNECTED default gives false.
     */
    fun isInitialisingOrReady(): Boolean {
        return terminalConnectionState in setOf(
            TelvarixTerminalMonitor.AvailabilityStatus.INITIALISING,
            TelvarixTerminalMonitor.AvailabilityStatus.READY,
        )
    }

    /** Outcome of a balance check. */
    sealed interface CheckBalanceResult {
        object Idle : CheckBalanceResult

        /** Finished check with the card's brand and balance. */
        data class Completed(
            val brand: EmoneyBrand,
            val balance: Int,
        ) : CheckBalanceResult

        object Loading : CheckBalanceResult

        object Failed : CheckBalanceResult

        object Cancelled : CheckBalanceResult

        object TimedOut : CheckBalanceResult

        object Unknown : CheckBalanceResult
    }
}
