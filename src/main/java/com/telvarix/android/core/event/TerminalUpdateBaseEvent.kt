package com.telvarix.android.core.event

/**
 * Base of the terminal update events published through the terminal monitor.
 *
 * @param type The [Type] of firmware being updated.
 * @param step The [Step] of the update process.
 */
open class TerminalUpdateBaseEvent(
    val type: Type,
    val step: Step
) {
    enum class Type {
        OS,
        MPI,
        CONFIGURATION
    }

    enum class Step {
        DOWNLOAD,
        TRANSFER,
        REBOOT
    }
}
