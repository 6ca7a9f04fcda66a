package com.telvarix.android.core.event

/**
 * A [TerminalUpdateErrorEvent] that is going to trigger when the terminal update fails.
 */
class TerminalUpdateErrorEvent(
    type: TerminalUpdateBaseEvent.Type,
    step: TerminalUpdateBaseEvent.Step,
    val errorType: ErrorType
) : TerminalUpdateBaseEvent(type, step) {
    enum class ErrorType {
        LOW_DISK_SPACE
    }
}
