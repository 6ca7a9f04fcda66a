/*
 * Adapts TransactionRefundViewModel_Factory to TransactionRefundViewModel.Factory, the type
 * RefundConfirmationActivity receives. create forwards the transaction and original app
 * transaction id to the delegate's get in the same order. Both static methods wrap one adapter in
 * an InstanceFactory, which hands back that single adapter on every get.
 */
package com.telvarix.android.core.presentation.transaction;

import com.telvarix.android.core.domain.model.transaction.Transaction;

import dagger.internal.InstanceFactory;
import dagger.internal.Provider;

public final class TransactionRefundViewModel_Factory_Impl implements TransactionRefundViewModel.Factory {
  private final TransactionRefundViewModel_Factory delegateFactory;

  public TransactionRefundViewModel_Factory_Impl(TransactionRefundViewModel_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public TransactionRefundViewModel create(Transaction transaction,
      String originalAppTransactionId) {
    return delegateFactory.get(transaction, originalAppTransactionId);
  }

  public static Provider<TransactionRefundViewModel.Factory> createFactoryProvider(
      TransactionRefundViewModel_Factory delegateFactory) {
    return InstanceFactory.create(new TransactionRefundViewModel_Factory_Impl(delegateFactory));
  }

  /**
   * Same adapter wrapping as createFactoryProvider, typed as javax.inject.Provider.
   */
  public static javax.inject.Provider<TransactionRefundViewModel.Factory> create(
      TransactionRefundViewModel_Factory delegateFactory) {
    return InstanceFactory.create(new TransactionRefundViewModel_Factory_Impl(delegateFactory));
  }
}
