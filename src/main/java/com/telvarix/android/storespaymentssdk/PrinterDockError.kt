/*
 * Closed set of failures a printer-dock operation can report, so a `when` over it can be
 * exhaustive; every case but PrintFailed is a singleton.
 */
package com.telvarix.android.storespaymentssdk

sealed interface PrinterDockError {
    data object NotConnectedToStoresPaymentTerminal2 : PrinterDockError
    data object OperationInProgress : PrinterDockError
    data object UnsupportedApplicationToken : PrinterDockError
    data object InvalidSession : PrinterDockError
    data object Timeout : PrinterDockError
    data object NoAvailablePrinterDock : PrinterDockError
    data object PrinterDockUnsupported : PrinterDockError
    data object PrinterDockListUpdateTimeout : PrinterDockError
    data object InvalidImage : PrinterDockError
    data object WriteImageFailed : PrinterDockError
    data object SendCommandFailed : PrinterDockError

    /**
     * As a data class, two PrintFailed values are equal only when their errorCode values are
     * equal.
     */
    data class PrintFailed(val errorCode: PrintErrorCode) : PrinterDockError
}
