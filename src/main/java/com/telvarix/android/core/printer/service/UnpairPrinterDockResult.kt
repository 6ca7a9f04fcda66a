/*
 * Result of unpairing a printer dock: Success, or Error with a reason plus an optional code and
 * cause.
 */
package com.telvarix.android.core.printer.service

sealed interface UnpairPrinterDockResult {

    data object Success : UnpairPrinterDockResult

    data class Error(
        val reason: UnpairPrinterDockErrorReason,
        val code: Int? = null,
        val cause: Throwable? = null
    ) : UnpairPrinterDockResult

}
