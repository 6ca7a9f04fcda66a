/*
 * Decodes an integer printer-dock status word into one flag per bit and maps those flags to the
 * dock status event used by the domain layer. fromRawStatus tests the seven low bits, 0x01 through
 * 0x40, and keeps the original value in rawStatus. toPrinterDockStatus then turns each Boolean
 * into its two-state value, in the same order as the bits.
 */
package com.telvarix.android.core.emv.response

import com.telvarix.android.core.domain.model.emv.EmvState
import com.telvarix.android.core.domain.model.emv.PrinterDockStatus

data class EmvPrinterStatusResponse(
    val printerDocked: Boolean,
    val printerConnected: Boolean,
    val paperStatus: Boolean,
    val printDataSchedule: Boolean,
    val printing: Boolean,
    val printerError: Boolean,
    val printDataQueued: Boolean,
    val rawStatus: Int
) {
    companion object {
        fun fromRawStatus(status: Int): EmvPrinterStatusResponse {
            return EmvPrinterStatusResponse(
                printerDocked = (status and 0x01) != 0,
                printerConnected = (status and 0x02) != 0,
                paperStatus = (status and 0x04) != 0,
                printDataSchedule = (status and 0x08) != 0,
                printing = (status and 0x10) != 0,
                printerError = (status and 0x20) != 0,
                printDataQueued = (status and 0x40) != 0,
                rawStatus = status
            )
        }
    }

    fun toPrinterDockStatus(): EmvState.PrinterDockEvent.StatusChanged {
        return EmvState.PrinterDockEvent.StatusChanged(
            if (printerDocked) PrinterDockStatus.PrinterDocked.Docked else PrinterDockStatus.PrinterDocked.NotDocked,
            if (printerConnected) PrinterDockStatus.PrinterConnected.Connected else PrinterDockStatus.PrinterConnected.NotConnected,
            if (paperStatus) PrinterDockStatus.PaperStatus.PaperOK else PrinterDockStatus.PaperStatus.PaperOut,
            if (printDataSchedule) PrinterDockStatus.PrintDataSchedule.PrintScheduled else PrinterDockStatus.PrintDataSchedule.NotScheduled,
            if (printing) PrinterDockStatus.Printing.PrintingInProgress else PrinterDockStatus.Printing.NotPrinting,
            if (printerError) PrinterDockStatus.PrinterError.Error else PrinterDockStatus.PrinterError.NoError,
            if (printDataQueued) PrinterDockStatus.PrintDataQueued.DataIsQueued else PrinterDockStatus.PrintDataQueued.NoDataQueued,
            rawStatus
        )
    }
}
