package com.telvarix.android.storespaymentssdk.internal.presentation.refund

/**
 * The assisted factory of [TransactionRefundViewModel2], backed by [RefundRepositoryHolder].
 */
internal class RefundViewModelFactory(
    private val delegateFactory: RefundRepositoryHolder
) : TransactionRefundViewModel2.TransactionRefundViewModelFactory {
    override fun create(transactionIdentifier: String): TransactionRefundViewModel2 =
        delegateFactory.get(transactionIdentifier)
}
