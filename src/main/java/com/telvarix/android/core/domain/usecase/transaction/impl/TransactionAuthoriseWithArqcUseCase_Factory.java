/*
 * Builds TransactionAuthoriseWithArqcUseCase objects, and unlike most of its neighbours the target
 * class name has no Impl suffix. It takes a TransactionProcessRepository provider and a
 * UseCaseHandler provider, resolves both on each get and passes them to newInstance to construct a
 * new use case.
 */
package com.telvarix.android.core.domain.usecase.transaction.impl;

import com.telvarix.android.core.domain.model.transaction.TransactionProcessRepository;
import com.telvarix.android.core.presentation.domain.UseCaseHandler;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class TransactionAuthoriseWithArqcUseCase_Factory implements Factory<TransactionAuthoriseWithArqcUseCase> {
  /**
   * Same repository type as the abort and magstripe factories, and each factory resolves its own
   * provider, so sharing depends on that provider's binding.
   */
  private final Provider<TransactionProcessRepository> transactionProcessRepositoryProvider;

  private final Provider<UseCaseHandler> useCaseHandlerProvider;

  private TransactionAuthoriseWithArqcUseCase_Factory(
      Provider<TransactionProcessRepository> transactionProcessRepositoryProvider,
      Provider<UseCaseHandler> useCaseHandlerProvider) {
    this.transactionProcessRepositoryProvider = transactionProcessRepositoryProvider;
    this.useCaseHandlerProvider = useCaseHandlerProvider;
  }

  @Override
  public TransactionAuthoriseWithArqcUseCase get() {
    return newInstance(transactionProcessRepositoryProvider.get(), useCaseHandlerProvider.get());
  }

  public static TransactionAuthoriseWithArqcUseCase_Factory create(
      Provider<TransactionProcessRepository> transactionProcessRepositoryProvider,
      Provider<UseCaseHandler> useCaseHandlerProvider) {
    return new TransactionAuthoriseWithArqcUseCase_Factory(transactionProcessRepositoryProvider, useCaseHandlerProvider);
  }

  /**
   * A direct construction path that skips the providers.
   */
  public static TransactionAuthoriseWithArqcUseCase newInstance(
      TransactionProcessRepository transactionProcessRepository, UseCaseHandler useCaseHandler) {
    return new TransactionAuthoriseWithArqcUseCase(transactionProcessRepository, useCaseHandler);
  }
}
