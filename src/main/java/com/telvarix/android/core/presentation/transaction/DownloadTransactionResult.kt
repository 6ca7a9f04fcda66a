/*
 * Holds the outcome of downloading a transaction, either the transaction or an error, and sorts
 * that error as recoverable or not.
 */
package com.telvarix.android.core.presentation.transaction

import com.telvarix.android.core.domain.model.error.Error
import com.telvarix.android.core.domain.model.transaction.Transaction

data class DownloadTransactionResult (
    val transaction: Transaction? = null,
    val error: Error? = null
) {
    /**
     * True only when an error exists and its type is neither request_not_found nor
     * request_forbidden; with no error at all it is false.
     */
    val hasRecoverableError: Boolean
        get() = error != null &&
            error.type != "request_not_found" &&
            error.type != "request_forbidden"
}
