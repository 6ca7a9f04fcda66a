/*
 * Holds a terminal's serial number and connection availability as an immutable value with
 * hand-written equality, hashing and string form.
 */
package com.telvarix.android.core.emv

class TelvarixTerminalState(
    val serialNumber: String? = null,
    val connectionState: TelvarixTerminalMonitor.AvailabilityStatus = TelvarixTerminalMonitor.AvailabilityStatus.DISCONNECTED,
) {

    /**
     * Two states are equal only when both the serial number and the connection state match, so the
     * same status under another serial counts as a different state.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is TelvarixTerminalState) return false

        if (serialNumber != other.serialNumber) return false
        if (connectionState != other.connectionState) return false

        return true
    }

    override fun hashCode(): Int {
        // A null serial hashes as 0, which keeps hashCode consistent with equals treating two null
        // serials as equal.
        var result = serialNumber?.hashCode() ?: 0
        result = 31 * result + connectionState.hashCode()
        return result
    }

    override fun toString(): String {
        return "TelvarixTerminalState(" +
            "serialNumber=$serialNumber, " +
            "connectionState=$connectionState" +
            ")"
    }
}
