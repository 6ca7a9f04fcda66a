/*
 * Produces TransactionFailUseCaseImpl objects for Dagger from a TransactionProcessRepository
 * provider and a UseCaseHandler provider. The providers are fixed when create runs and are
 * resolved only inside get. Each get call yields a newly constructed use case. newInstance
 * constructs the same type directly from supplied dependencies.
 */
package com.telvarix.android.core.domain.usecase.transaction.impl;

import com.telvarix.android.core.domain.model.transaction.TransactionProcessRepository;
import com.telvarix.android.core.presentation.domain.UseCaseHandler;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class TransactionFailUseCaseImpl_Factory implements Factory<TransactionFailUseCaseImpl> {
  private final Provider<TransactionProcessRepository> transactionProcessRepositoryProvider;

  private final Provider<UseCaseHandler> useCaseHandlerProvider;

  /**
   * Private constructor; create is the entry point and simply forwards both providers here
   * unchanged.
   */
  private TransactionFailUseCaseImpl_Factory(
      Provider<TransactionProcessRepository> transactionProcessRepositoryProvider,
      Provider<UseCaseHandler> useCaseHandlerProvider) {
    this.transactionProcessRepositoryProvider = transactionProcessRepositoryProvider;
    this.useCaseHandlerProvider = useCaseHandlerProvider;
  }

  @Override
  public TransactionFailUseCaseImpl get() {
    // Repository first, then handler, in the order the use case constructor declares. Changing
    // that constructor means updating this call and newInstance together.
    return new TransactionFailUseCaseImpl(
        transactionProcessRepositoryProvider.get(), useCaseHandlerProvider.get());
  }

  public static TransactionFailUseCaseImpl_Factory create(
      Provider<TransactionProcessRepository> transactionProcessRepositoryProvider,
      Provider<UseCaseHandler> useCaseHandlerProvider) {
    return new TransactionFailUseCaseImpl_Factory(
        transactionProcessRepositoryProvider, useCaseHandlerProvider);
  }

  /**
   * Uses no providers, so the caller is responsible for supplying both dependencies.
   */
  public static TransactionFailUseCaseImpl newInstance(
      TransactionProcessRepository transactionProcessRepository,
      UseCaseHandler useCaseHandler) {
    return new TransactionFailUseCaseImpl(transactionProcessRepository, useCaseHandler);
  }
}
