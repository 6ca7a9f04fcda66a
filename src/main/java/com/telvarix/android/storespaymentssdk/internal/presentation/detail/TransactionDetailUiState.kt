package com.telvarix.android.storespaymentssdk.internal.presentation.detail

import com.telvarix.android.storespaymentssdk.TransactionHolder
import com.telvarix.android.storespaymentssdk.TransactionLoadError

/**
 * State of the SDK transaction details screen: loading, the loaded holder, or the load error.
 */
internal data class TransactionDetailUiState(
    val isLoading: Boolean = false,
    val transactionHolder: TransactionHolder? = null,
    val transactionLoadError: TransactionLoadError? = null,
)
