/*
 * Holds the UI state for one transaction's detail view. On creation it marks the state as loading
 * and asks the TransactionLoader to load the transaction, passing itself as the callback. Each
 * callback clears isLoading and stores either the loaded holder or the error, and the screen reads
 * the result through stateLiveData.
 */
package com.telvarix.android.storespaymentssdk.internal.presentation.detail

import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import com.telvarix.android.storespaymentssdk.TransactionHolder
import com.telvarix.android.storespaymentssdk.TransactionLoadCallback
import com.telvarix.android.storespaymentssdk.TransactionLoadError
import com.telvarix.android.storespaymentssdk.internal.transaction.TransactionLoader
import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update

internal class TransactionDetailViewModel2 @AssistedInject constructor(
    @Assisted val transactionIdentifier: String,
    private val transactionLoader: TransactionLoader
) : ViewModel(), TransactionLoadCallback {

    @AssistedFactory
    interface TransactionDetailViewModelFactory {
        fun create(transactionIdentifier: String) : TransactionDetailViewModel2
    }

    /**
     * Declared before init so it already exists if the loader calls back during construction.
     */
    private val _state = MutableStateFlow(TransactionDetailUiState())

    val stateLiveData = _state.asLiveData(viewModelScope.coroutineContext)

    init {
        _state.update { it.copy(isLoading = true) }
        transactionLoader.loadTransaction(transactionIdentifier, this)
    }

    override fun onTelvarixTransactionLoadFailed(
        transactionIdentifier: String,
        error: TransactionLoadError
    ) {
        // update applies the copy atomically, so the other fields stay intact even if callbacks
        // arrive off the main thread.
        _state.update { it.copy(isLoading = false, transactionLoadError = error) }
    }

    override fun onTelvarixTransactionLoaded(
        transactionIdentifier: String,
        transactionHolder: TransactionHolder
    ) {
        _state.update { it.copy(isLoading = false, transactionHolder = transactionHolder) }
    }
}
