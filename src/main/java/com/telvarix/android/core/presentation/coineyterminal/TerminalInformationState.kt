package com.telvarix.android.core.presentation.coineyterminal

import android.content.Context
import com.telvarix.android.core.R
import com.telvarix.android.core.emv.TelvarixTerminalMonitor.TerminalStatus
import com.telvarix.android.core.emv.Terminal
import com.telvarix.android.core.presentation.common.Message2

/** Actions the error message of the information screen may add. */
sealed interface TerminalInformationAction

data object RetryAction : TerminalInformationAction

data object DismissAction : TerminalInformationAction

/**
 * What the terminal information screen shows: the connected reader, its connection and battery,
 * and whether a firmware update waits.
 */
data class TerminalInformationState(
    val terminal: Terminal?,
    val hasTerminalUpdate: Boolean,
    val connectionStatus: TerminalStatus,
    val isUpdateAvailable: Boolean,
    val batteryLevel: Int? = null,
    val message: Message2? = null,
    val actions: List<TerminalInformationAction> = emptyList(),
) {
    val isConnected: Boolean
        get() = connectionStatus !is TerminalStatus.DisconnectState &&
                connectionStatus !is TerminalStatus.InitialisingState

    /** The connect button is offered only while no reader is connected. */
    val isConnectable: Boolean
        get() = connectionStatus is TerminalStatus.DisconnectState

    fun statusText(context: Context): String = context.getString(
        when (connectionStatus) {
            is TerminalStatus.DisconnectState -> R.string.cy__terminal_status_disconnected
            is TerminalStatus.InitialisingState -> R.string.cy__terminal_status_connecting
            else -> R.string.cy__terminal_status_connected
        }
    )

    /** A hyphen while the level is unknown or no reader is connected. */
    fun batteryText(): String =
        batteryLevel?.takeIf { isConnected }?.let { "$it%" } ?: "-"

    val terminalName: String
        get() = terminal?.terminalName ?: "-"

    val serialNumber: String
        get() = terminal?.serialNumber ?: "-"

    val firmwareVersion: String
        get() = terminal?.shortTerminalConfigurationVersion ?: "-"
}
