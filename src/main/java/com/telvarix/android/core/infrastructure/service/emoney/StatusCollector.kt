/*
 * Turns each terminal state into an emoney authentication call: READY passes the terminal's serial
 * number and DISCONNECTED passes null.
 */
package com.telvarix.android.core.infrastructure.service.emoney

import com.telvarix.android.core.emv.TelvarixTerminalMonitor
import com.telvarix.android.core.emv.TelvarixTerminalState
import kotlinx.coroutines.flow.FlowCollector

class StatusCollector(private val operator: EmoneyInitializationLaunchOperator) : FlowCollector<TelvarixTerminalState> {

    override suspend fun emit(value: TelvarixTerminalState) {
        handleAvailability(value)
    }

    suspend fun handleAvailability(state: TelvarixTerminalState) {
        // Any other status goes to the empty branch, so it causes no call to the operator.
        when(state.connectionState) {
            TelvarixTerminalMonitor.AvailabilityStatus.READY -> operator.initializeSerial(state.serialNumber)
            TelvarixTerminalMonitor.AvailabilityStatus.DISCONNECTED -> operator.initializeSerial(null)
            else -> {}
        }
    }
}
