package com.telvarix.android.core.emv.device

import com.telvarix.android.core.emv.EmvTerminalVersion

/**
 * Terminal settings required by the back end (GET emv/terminal_settings).
 */
data class RemoteTerminalSettings(
    val bdkIndex: Int,
    val configurationVersion: String,
    val mpiVersion: String,
    val osVersion: String,
    val systemDate: String,
    val systemTime: String
) {
    /** The versions the back end requires, as saved for the update check. */
    fun terminalVersion() = EmvTerminalVersion(configurationVersion, mpiVersion, osVersion)
}
