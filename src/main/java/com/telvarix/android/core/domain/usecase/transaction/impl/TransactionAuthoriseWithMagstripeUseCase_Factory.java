/*
 * Builds TransactionAuthoriseWithMagstripeUseCase objects from a TransactionProcessRepository
 * provider and a UseCaseHandler provider, with the same shape as the ARQC authorise factory.
 * create stores the providers, and get reads both, repository first, and forwards them to
 * newInstance, returning a new use case on every call.
 */
package com.telvarix.android.core.domain.usecase.transaction.impl;

import com.telvarix.android.core.domain.model.transaction.TransactionProcessRepository;
import com.telvarix.android.core.presentation.domain.UseCaseHandler;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class TransactionAuthoriseWithMagstripeUseCase_Factory implements Factory<TransactionAuthoriseWithMagstripeUseCase> {
  private final Provider<TransactionProcessRepository> transactionProcessRepositoryProvider;

  private final Provider<UseCaseHandler> useCaseHandlerProvider;

  /**
   * Private, so a factory can be obtained only through create.
   */
  private TransactionAuthoriseWithMagstripeUseCase_Factory(
      Provider<TransactionProcessRepository> transactionProcessRepositoryProvider,
      Provider<UseCaseHandler> useCaseHandlerProvider) {
    this.transactionProcessRepositoryProvider = transactionProcessRepositoryProvider;
    this.useCaseHandlerProvider = useCaseHandlerProvider;
  }

  @Override
  public TransactionAuthoriseWithMagstripeUseCase get() {
    // Neither provider is consulted before this call, so building the factory itself never touches
    // the repository.
    return newInstance(transactionProcessRepositoryProvider.get(), useCaseHandlerProvider.get());
  }

  public static TransactionAuthoriseWithMagstripeUseCase_Factory create(
      Provider<TransactionProcessRepository> transactionProcessRepositoryProvider,
      Provider<UseCaseHandler> useCaseHandlerProvider) {
    return new TransactionAuthoriseWithMagstripeUseCase_Factory(transactionProcessRepositoryProvider, useCaseHandlerProvider);
  }

  /**
   * Arguments follow the use case constructor: repository, then handler.
   */
  public static TransactionAuthoriseWithMagstripeUseCase newInstance(
      TransactionProcessRepository transactionProcessRepository, UseCaseHandler useCaseHandler) {
    return new TransactionAuthoriseWithMagstripeUseCase(transactionProcessRepository, useCaseHandler);
  }
}
