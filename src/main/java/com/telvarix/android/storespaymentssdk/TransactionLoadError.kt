/*
 * Reasons a transaction load can fail, as four constants.
 */
package com.telvarix.android.storespaymentssdk

enum class TransactionLoadError {
    INVALID_SESSION,
    INVALID_TRANSACTION_IDENTIFIER,
    TRANSACTION_NOT_FOUND,
    UNSUPPORTED_APPLICATION_TOKEN,
}
