package com.telvarix.android.storespaymentssdk.internal.presentation.refund

import com.telvarix.android.storespaymentssdk.internal.transaction.TransactionLoader
import javax.inject.Provider

/**
 * Builds a [TransactionRefundViewModel2] for one transaction identifier. The loader is taken from
 * the user session graph on each call.
 */
internal class RefundRepositoryHolder(
    private val transactionLoaderProvider: Provider<TransactionLoader>
) {
    fun get(transactionIdentifier: String): TransactionRefundViewModel2 =
        TransactionRefundViewModel2(transactionIdentifier, transactionLoaderProvider.get())
}
