package com.telvarix.android.core.domain.model.emv

data object CardRemovedEvent : EmvState

data object ErrorBeepEvent : EmvState

data object SuccessBeepEvent : EmvState

data object PinEntryBeginEvent : EmvState

data object PinEntryOkEvent : EmvState

data object FirmwareUpdateCompletedEvent : EmvState

/** RKI finished. */
data object EmvUpdateCompletedEvent : EmvState

/** RKI is needed; firmware updates use [EmvUpdateRequired]. */
data object EmvUpdateRequiredEvent : EmvState

/** Results of a printer dock image print; each ends the wait for the dock to become idle. */
data object PrintSucceededEvent : EmvState.PrinterDockEvent.PrinterDockIdle

data class PrintFailedEvent(val code: Int) : EmvState.PrinterDockEvent.PrinterDockIdle

data object ImageWriteFailedEvent : EmvState.PrinterDockEvent.PrinterDockIdle
