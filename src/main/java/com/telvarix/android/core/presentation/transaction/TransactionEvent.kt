package com.telvarix.android.core.presentation.transaction

/**
 * One-off outcomes of loading a transaction, queued in TransactionRefundUiState.events.
 */
sealed interface TransactionEvent {
    data object Success : TransactionEvent
    data object Timeout : TransactionEvent
    data object ErrorRecoverable : TransactionEvent
    data object ErrorUnrecoverable : TransactionEvent
    data object Unauthorized : TransactionEvent
    data object TransactionNone : TransactionEvent
}

/** The user asked to load the transaction again. */
data object RetryRequested : TransactionEvent

/** The transaction could not be loaded and the user gave up. */
data object TransactionNotFound : TransactionEvent
