package com.telvarix.android.storespaymentssdk.internal.presentation.detail

import com.telvarix.android.storespaymentssdk.internal.transaction.TransactionLoader
import javax.inject.Provider

/**
 * Builds a [TransactionDetailViewModel2] for one transaction identifier. The loader is taken from
 * the user session graph on each call.
 */
internal class DetailTransactionFactory(
    private val transactionLoaderProvider: Provider<TransactionLoader>
) {
    fun get(transactionIdentifier: String): TransactionDetailViewModel2 =
        TransactionDetailViewModel2(transactionIdentifier, transactionLoaderProvider.get())
}
