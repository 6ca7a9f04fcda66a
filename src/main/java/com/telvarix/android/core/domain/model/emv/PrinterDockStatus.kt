/*
 * Models each flag of the printer dock status word as a sealed interface with two objects. Code
 * can then branch exhaustively on one flag at a time.
 */
package com.telvarix.android.core.domain.model.emv

/**
 * Flags of the printer dock status word (EmvPrinterStatusResponse).
 */
sealed interface PrinterDockStatus {

    sealed interface PrinterDocked : PrinterDockStatus {
        data object Docked : PrinterDocked
        data object NotDocked : PrinterDocked
    }

    /**
     * Kept apart from PrinterDocked, so docking and connection are checked as separate flags.
     */
    sealed interface PrinterConnected : PrinterDockStatus {
        data object Connected : PrinterConnected
        data object NotConnected : PrinterConnected
    }

    sealed interface PaperStatus : PrinterDockStatus {
        data object PaperOK : PaperStatus
        data object PaperOut : PaperStatus
    }

    /**
     * Sealed, so a when over PrintDataSchedule needs only the two cases below.
     */
    sealed interface PrintDataSchedule : PrinterDockStatus {
        data object PrintScheduled : PrintDataSchedule
        data object NotScheduled : PrintDataSchedule
    }

    sealed interface Printing : PrinterDockStatus {
        data object PrintingInProgress : Printing
        data object NotPrinting : Printing
    }

    /**
     * Error only marks that the flag is set; neither object carries a code or other data.
     */
    sealed interface PrinterError : PrinterDockStatus {
        data object Error : PrinterError
        data object NoError : PrinterError
    }

    sealed interface PrintDataQueued : PrinterDockStatus {
        data object DataIsQueued : PrintDataQueued
        data object NoDataQueued : PrintDataQueued
    }
}
