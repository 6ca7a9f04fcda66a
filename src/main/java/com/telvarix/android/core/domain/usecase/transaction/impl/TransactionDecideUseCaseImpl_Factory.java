/*
 * Creates TransactionDecideUseCaseImpl objects for Dagger from a TransactionRepository provider
 * and a UseCaseHandler provider. Unlike the other transaction factories shown here, it depends on
 * TransactionRepository rather than TransactionProcessRepository. create captures the providers,
 * and get resolves them again on every call.
 */
package com.telvarix.android.core.domain.usecase.transaction.impl;

import com.telvarix.android.core.domain.model.transaction.TransactionRepository;
import com.telvarix.android.core.presentation.domain.UseCaseHandler;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class TransactionDecideUseCaseImpl_Factory implements Factory<TransactionDecideUseCaseImpl> {
  private final Provider<TransactionRepository> transactionRepositoryProvider;

  private final Provider<UseCaseHandler> useCaseHandlerProvider;

  private TransactionDecideUseCaseImpl_Factory(
      Provider<TransactionRepository> transactionRepositoryProvider,
      Provider<UseCaseHandler> useCaseHandlerProvider) {
    this.transactionRepositoryProvider = transactionRepositoryProvider;
    this.useCaseHandlerProvider = useCaseHandlerProvider;
  }

  @Override
  public TransactionDecideUseCaseImpl get() {
    // Two get calls return two separate use case objects, each built from whatever the providers
    // hand back at that moment.
    return new TransactionDecideUseCaseImpl(
        transactionRepositoryProvider.get(), useCaseHandlerProvider.get());
  }

  public static TransactionDecideUseCaseImpl_Factory create(
      Provider<TransactionRepository> transactionRepositoryProvider,
      Provider<UseCaseHandler> useCaseHandlerProvider) {
    return new TransactionDecideUseCaseImpl_Factory(
        transactionRepositoryProvider, useCaseHandlerProvider);
  }

  /**
   * Static path for callers that already hold both dependencies. It touches no provider, so no
   * factory instance is needed.
   */
  public static TransactionDecideUseCaseImpl newInstance(
      TransactionRepository transactionRepository,
      UseCaseHandler useCaseHandler) {
    return new TransactionDecideUseCaseImpl(transactionRepository, useCaseHandler);
  }
}
