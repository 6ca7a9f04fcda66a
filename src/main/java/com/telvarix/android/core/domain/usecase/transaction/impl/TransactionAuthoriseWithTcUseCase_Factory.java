/*
 * Builds TransactionAuthoriseWithTcUseCase objects for Dagger from two providers, one for a
 * TransactionProcessRepository and one for a UseCaseHandler. create only stores the providers and
 * resolves neither of them. Each later get call asks both providers for a value and constructs a
 * fresh use case. newInstance skips the providers and builds the use case from dependencies the
 * caller already holds.
 */
package com.telvarix.android.core.domain.usecase.transaction.impl;

import com.telvarix.android.core.domain.model.transaction.TransactionProcessRepository;
import com.telvarix.android.core.presentation.domain.UseCaseHandler;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class TransactionAuthoriseWithTcUseCase_Factory implements Factory<TransactionAuthoriseWithTcUseCase> {
  private final Provider<TransactionProcessRepository> transactionProcessRepositoryProvider;

  private final Provider<UseCaseHandler> useCaseHandlerProvider;

  /**
   * Private, so from outside this class a factory can only be obtained through create.
   */
  private TransactionAuthoriseWithTcUseCase_Factory(
      Provider<TransactionProcessRepository> transactionProcessRepositoryProvider,
      Provider<UseCaseHandler> useCaseHandlerProvider) {
    this.transactionProcessRepositoryProvider = transactionProcessRepositoryProvider;
    this.useCaseHandlerProvider = useCaseHandlerProvider;
  }

  @Override
  public TransactionAuthoriseWithTcUseCase get() {
    // Nothing is cached here: every get call runs new. The providers are asked in constructor
    // order, repository first and handler second.
    return new TransactionAuthoriseWithTcUseCase(
        transactionProcessRepositoryProvider.get(), useCaseHandlerProvider.get());
  }

  public static TransactionAuthoriseWithTcUseCase_Factory create(
      Provider<TransactionProcessRepository> transactionProcessRepositoryProvider,
      Provider<UseCaseHandler> useCaseHandlerProvider) {
    return new TransactionAuthoriseWithTcUseCase_Factory(
        transactionProcessRepositoryProvider, useCaseHandlerProvider);
  }

  /**
   * Static path that needs no factory instance and no providers, for callers that already have
   * both dependencies in hand.
   */
  public static TransactionAuthoriseWithTcUseCase newInstance(
      TransactionProcessRepository transactionProcessRepository,
      UseCaseHandler useCaseHandler) {
    return new TransactionAuthoriseWithTcUseCase(transactionProcessRepository, useCaseHandler);
  }
}
