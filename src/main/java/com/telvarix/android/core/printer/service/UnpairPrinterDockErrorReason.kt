package com.telvarix.android.core.printer.service

/**
 * Models the reason why an unpair operation on a printer dock fails.
 * @property REJECTED The unpair request was rejected
 * @property TIMEOUT The unpair request timed out
 */
enum class UnpairPrinterDockErrorReason {
    /**
     * Adding a constant breaks exhaustive when expressions over this enum.
     */
    REJECTED, TIMEOUT
}
