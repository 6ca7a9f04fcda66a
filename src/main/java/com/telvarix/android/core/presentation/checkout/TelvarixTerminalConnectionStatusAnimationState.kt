/*
 * Immutable state for a terminal connection animation, defaulting to no animation type, a
 * disconnected terminal and the Initialize receipt action.
 */
package com.telvarix.android.core.presentation.checkout

import com.telvarix.android.core.emv.TelvarixTerminalMonitor

data class TelvarixTerminalConnectionStatusAnimationState(
    val type: AnimationType? = null,
    val availabilityStatus: TelvarixTerminalMonitor.AvailabilityStatus = TelvarixTerminalMonitor.AvailabilityStatus.DISCONNECTED,
    val animationStatus: ReceiptAction = ReceiptAction.Initialize
)
