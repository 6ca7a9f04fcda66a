/*
 * Builds CreditCardCreateTransactionUseCaseImpl objects for Dagger from a TransactionRepository
 * provider and a UseCaseHandler provider. Unlike the shop factories, it passes the plain
 * UseCaseHandler type rather than FlowUseCaseHandler. get resolves both providers and returns a
 * fresh use case through newInstance.
 */
package com.telvarix.android.core.domain.usecase.transaction.impl;

import com.telvarix.android.core.domain.model.transaction.TransactionRepository;
import com.telvarix.android.core.presentation.domain.UseCaseHandler;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class CreditCardCreateTransactionUseCaseImpl_Factory implements Factory<CreditCardCreateTransactionUseCaseImpl> {
  /**
   * Resolved on every get, so whether two use cases share one repository depends on how this
   * provider is bound.
   */
  private final Provider<TransactionRepository> transactionRepositoryProvider;

  private final Provider<UseCaseHandler> useCaseHandlerProvider;

  private CreditCardCreateTransactionUseCaseImpl_Factory(
      Provider<TransactionRepository> transactionRepositoryProvider,
      Provider<UseCaseHandler> useCaseHandlerProvider) {
    this.transactionRepositoryProvider = transactionRepositoryProvider;
    this.useCaseHandlerProvider = useCaseHandlerProvider;
  }

  @Override
  public CreditCardCreateTransactionUseCaseImpl get() {
    return newInstance(transactionRepositoryProvider.get(), useCaseHandlerProvider.get());
  }

  /**
   * The only way to obtain this factory, since the constructor is private.
   */
  public static CreditCardCreateTransactionUseCaseImpl_Factory create(
      Provider<TransactionRepository> transactionRepositoryProvider,
      Provider<UseCaseHandler> useCaseHandlerProvider) {
    return new CreditCardCreateTransactionUseCaseImpl_Factory(transactionRepositoryProvider, useCaseHandlerProvider);
  }

  public static CreditCardCreateTransactionUseCaseImpl newInstance(
      TransactionRepository transactionRepository, UseCaseHandler useCaseHandler) {
    return new CreditCardCreateTransactionUseCaseImpl(transactionRepository, useCaseHandler);
  }
}
