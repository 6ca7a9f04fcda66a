/*
 * Turns terminal monitor callbacks into a state flow. On construction it registers itself as a
 * listener, and each availability change replaces the held state with the terminal's serial number
 * and the new status.
 */
package com.telvarix.android.core.emv

import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow

@Singleton
class TelvarixTerminalObserver @Inject constructor(
    telvarixTerminalMonitor: TelvarixTerminalMonitor,
) : TelvarixTerminalMonitor.Listener {

    /**
     * Starts from a default TelvarixTerminalState, so collectors get a value before any callback
     * arrives.
     */
    private val mutableState: MutableStateFlow<TelvarixTerminalState> = MutableStateFlow(
        value = TelvarixTerminalState()
    )

    val state: Flow<TelvarixTerminalState> = mutableState

    init {
        telvarixTerminalMonitor.addListener(this)
    }

    override fun onTerminalAvailabilityStatusChange(
        terminal: Terminal?,
        status: TelvarixTerminalMonitor.AvailabilityStatus
    ) {
        // A null terminal gives a null serial number, and the StateFlow does not re-emit a state
        // equal to the current one.
        mutableState.value = TelvarixTerminalState(
            serialNumber = terminal?.serialNumber,
            connectionState = status
        )
    }

    override fun onTerminalStatusChange(status: TelvarixTerminalMonitor.TerminalStatus) {
        // Does not matter here
    }
}
