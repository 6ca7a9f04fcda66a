package com.telvarix.android.core.presentation.transaction

import com.telvarix.android.core.domain.model.transaction.Transaction

/** Asks the host to reconnect the Flex reader. */
data object ReconnectEvent

/** Asks the host to load the transaction again. */
data object RetryEvent

/**
 * User actions of the transaction detail screen.
 */
sealed interface TransactionAction2 {
    data class ActionEvent(val transaction: Transaction) : TransactionAction2

    data object RetryAction : TransactionAction2
}
