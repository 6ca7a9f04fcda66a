/*
 * Lists the terminal connection flow steps, from enabling the connection and sessions to
 * initialisation outcomes.
 */
package com.telvarix.android.core.event

object TerminalConnectionFlowEvent {
    enum class Step {
        TERMINAL_CONNECTION_ENABLED,
        TERMINAL_CONNECTION_DISABLED,
        SCAN_CONNECTED_TERMINAL,
        OPEN_TERMINAL_SESSION,
        CLOSE_TERMINAL_SESSION,
        TERMINAL_INITIALISATION_START,
        TERMINAL_CONNECTED,
        TERMINAL_INITIALISATION_FAILED
    }
}
