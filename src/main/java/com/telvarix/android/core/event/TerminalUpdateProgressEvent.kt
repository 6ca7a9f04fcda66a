package com.telvarix.android.core.event

/**
 * A [TerminalUpdateProgressEvent] that is going to trigger when the terminal is updating.
 *
 * @param type The [TerminalUpdateBaseEvent.Type] of update.
 * @param step The [TerminalUpdateBaseEvent.Step] of the update process.
 * @param progress The percentage of the progress.
 * @param totalFirmwareCount The total count of firmwares on the current update.
 * @param updatedFirmwareCount The already updated count of firmware on the current update
 */
class TerminalUpdateProgressEvent(
    type: TerminalUpdateBaseEvent.Type,
    step: TerminalUpdateBaseEvent.Step,
    val progress: Int,
    val totalFirmwareCount: Int,
    val updatedFirmwareCount: Int
) : TerminalUpdateBaseEvent(type, step)
