/*
 * Holds one immutable snapshot of the e-money refund screen: the refund stage, whether refund and
 * cancel are allowed, terminal connection and status, LED colour, messages and pending RefundEvent
 * values.
 */
package com.telvarix.android.core.presentation.emoney.refund

import com.telvarix.android.core.emv.TelvarixTerminalMonitor
import com.telvarix.android.core.infrastructure.thincapayment.event.LedColorEvent
import com.telvarix.android.core.presentation.common.Message2

/**
 * Defaults describe a fresh screen: Ready stage, refund not yet executable, cancel allowed,
 * terminal DISCONNECTED and an empty event list.
 */
data class EmoneyRefundUiState(
    val refundState: RefundState  = RefundState.Ready,
    val isRefundExecutable: Boolean = false,
    val isCancellable: Boolean = true,
    val message: Message2? = null,
    val isCancelling: Boolean = false,
    val terminalConnectionState: TelvarixTerminalMonitor.AvailabilityStatus = TelvarixTerminalMonitor.AvailabilityStatus.DISCONNECTED,
    val led: LedColorEvent? = null,
    val messageForCustomer: String? = null,
    val events: List<RefundEvent> = emptyList(),
    val terminalStatus: TelvarixTerminalMonitor.TerminalStatus? = null,
)
