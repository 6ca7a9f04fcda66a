/*
 * Exposes TransactionDetailViewModel_Factory through the TransactionDetailViewModel.Factory
 * interface. create forwards the id and transaction, unchanged and in the same order, to the
 * delegate's get. The two static methods wrap a single adapter in an InstanceFactory, so every
 * lookup returns that same adapter object.
 */
package com.telvarix.android.core.presentation.transaction;

import com.telvarix.android.core.domain.model.transaction.Transaction;

import dagger.internal.InstanceFactory;
import dagger.internal.Provider;

public final class TransactionDetailViewModel_Factory_Impl implements TransactionDetailViewModel.Factory {
  private final TransactionDetailViewModel_Factory delegateFactory;

  public TransactionDetailViewModel_Factory_Impl(TransactionDetailViewModel_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public TransactionDetailViewModel create(String transactionId, Transaction transaction) {
    return delegateFactory.get(transactionId, transaction);
  }

  public static Provider<TransactionDetailViewModel.Factory> createFactoryProvider(
      TransactionDetailViewModel_Factory delegateFactory) {
    return InstanceFactory.create(new TransactionDetailViewModel_Factory_Impl(delegateFactory));
  }

  /**
   * Identical result to createFactoryProvider, typed as javax.inject.Provider.
   */
  public static javax.inject.Provider<TransactionDetailViewModel.Factory> create(
      TransactionDetailViewModel_Factory delegateFactory) {
    return InstanceFactory.create(new TransactionDetailViewModel_Factory_Impl(delegateFactory));
  }
}
