package com.telvarix.android.core.printer.service

/**
 * Models the result of a print operation.
 */
sealed interface PrintResult {

    /** Represents a successful print operation. */
    data object Success : PrintResult

    /**
     * Models an error resulting from a print operation.
     * @property reason The [PrintErrorReason] object representing the error
     * @property code An optional integer code associated with the error
     * @property cause An optional [Throwable] representing the error's cause
     */
    data class Error(
        val reason: PrintErrorReason,
        val code: Int? = null,
        val cause: Throwable? = null
    ) : PrintResult
}
