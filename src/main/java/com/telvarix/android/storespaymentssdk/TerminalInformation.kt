package com.telvarix.android.storespaymentssdk

/**
 * Information about the terminal the SDK is currently connected to, connection status and information of
 * the previously connected terminal.
 */
public data class TerminalInformation(
    val connectionStatus: TerminalConnectionStatus,
    val connectedTerminalModel: TerminalModel?,
    val connectedTerminalSerialNumber: String?,
    val lastConnectedTerminalModel: TerminalModel?,
)
