/*
 * Holds the refund screen state: the transaction download result, refund progress resources,
 * queued events and a message; a new state starts loading with an empty result.
 */
package com.telvarix.android.core.presentation.transaction

import com.telvarix.android.core.presentation.common.Message2
import com.telvarix.android.core.presentation.viewmodel.Resource

data class TransactionRefundUiState(
    val downloadTransactionResult: DownloadTransactionResult = DownloadTransactionResult(),
    val refundStateEvents: List<Resource<*>> = listOf(),
    val message: Message2? = null,
    val events: List<TransactionEvent> = listOf(),
    val isLoading: Boolean = true
)
