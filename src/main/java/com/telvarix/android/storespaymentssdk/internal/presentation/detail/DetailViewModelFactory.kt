package com.telvarix.android.storespaymentssdk.internal.presentation.detail

/**
 * The assisted factory of [TransactionDetailViewModel2], backed by [DetailTransactionFactory].
 */
internal class DetailViewModelFactory(
    private val delegateFactory: DetailTransactionFactory
) : TransactionDetailViewModel2.TransactionDetailViewModelFactory {
    override fun create(transactionIdentifier: String): TransactionDetailViewModel2 =
        delegateFactory.get(transactionIdentifier)
}
