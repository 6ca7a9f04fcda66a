/*
 * Adds the connected EMV terminal's serial number and model name to event properties. It returns
 * them unchanged when no terminal is connected, and a null model sends a null value.
 */
package com.telvarix.android.core.analytics.mutation

import com.telvarix.android.core.service.ExternalDeviceService
import javax.inject.Inject

class TerminalMutation @Inject constructor() : AnalyticsMutation {

    override fun mutate(properties: Map<String, Any?>): Map<String, Any?> {
        val terminal = ExternalDeviceService.connectedEmvTerminal ?: return properties
        return properties + mapOf(
            "terminal-serial-number" to terminal.serialNumber,
            "terminal-model" to terminal.terminalModel?.name
        )
    }
}
