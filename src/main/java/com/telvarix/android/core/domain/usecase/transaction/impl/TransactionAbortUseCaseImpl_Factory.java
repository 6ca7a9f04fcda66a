/*
 * Builds TransactionAbortUseCaseImpl objects from a TransactionProcessRepository provider and a
 * UseCaseHandler provider. create stores the providers, and get resolves both on each call and
 * hands them to newInstance, so every request yields a new use case.
 */
package com.telvarix.android.core.domain.usecase.transaction.impl;

import com.telvarix.android.core.domain.model.transaction.TransactionProcessRepository;
import com.telvarix.android.core.presentation.domain.UseCaseHandler;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class TransactionAbortUseCaseImpl_Factory implements Factory<TransactionAbortUseCaseImpl> {
  /**
   * A process repository, rather than the TransactionRepository used by the create, find and
   * receipt factories.
   */
  private final Provider<TransactionProcessRepository> transactionProcessRepositoryProvider;

  private final Provider<UseCaseHandler> useCaseHandlerProvider;

  private TransactionAbortUseCaseImpl_Factory(
      Provider<TransactionProcessRepository> transactionProcessRepositoryProvider,
      Provider<UseCaseHandler> useCaseHandlerProvider) {
    this.transactionProcessRepositoryProvider = transactionProcessRepositoryProvider;
    this.useCaseHandlerProvider = useCaseHandlerProvider;
  }

  @Override
  public TransactionAbortUseCaseImpl get() {
    // Resolution happens here and not in create, so an unavailable repository surfaces only when a
    // use case is asked for.
    return newInstance(transactionProcessRepositoryProvider.get(), useCaseHandlerProvider.get());
  }

  public static TransactionAbortUseCaseImpl_Factory create(
      Provider<TransactionProcessRepository> transactionProcessRepositoryProvider,
      Provider<UseCaseHandler> useCaseHandlerProvider) {
    return new TransactionAbortUseCaseImpl_Factory(transactionProcessRepositoryProvider, useCaseHandlerProvider);
  }

  public static TransactionAbortUseCaseImpl newInstance(
      TransactionProcessRepository transactionProcessRepository, UseCaseHandler useCaseHandler) {
    return new TransactionAbortUseCaseImpl(transactionProcessRepository, useCaseHandler);
  }
}
