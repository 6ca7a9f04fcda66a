package com.telvarix.android.core.presentation.transaction

import com.telvarix.android.core.domain.model.transaction.Transaction

/**
 * Data class which holds a transaction.
 *
 * @param transaction the given transaction
 */
data class Refund(
    val transaction: Transaction,
)
