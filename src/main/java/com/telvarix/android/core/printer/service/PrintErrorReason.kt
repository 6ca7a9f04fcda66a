/*
 * Reasons a print can fail. toErrorUiState shows no error dialog for ALREADY_PRINTING.
 */
package com.telvarix.android.core.printer.service

enum class PrintErrorReason {
    ALREADY_PRINTING,
    DEVICE_COMMUNICATION_ERROR,
    RECEIPT_CREATION_FAILED,
    PAPER_WIDTH_QUERY_TIMEOUT,
    SPOOL_ERROR,
    IMAGE_TRANSFER_FAILED,
    RENDER_FAILED,
    FILE_WRITE_FAILED
}
