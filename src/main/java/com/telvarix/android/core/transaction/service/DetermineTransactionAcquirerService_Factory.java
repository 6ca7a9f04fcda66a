/*
 * Supplies DetermineTransactionAcquirerService objects, each built around a
 * DecodeTransactionResponseUseCase. create() returns a factory holding a Provider of that use
 * case. get() asks the provider for a value each time and gives it to newInstance, which calls the
 * service constructor, so every get() creates a new service instance.
 */
package com.telvarix.android.core.transaction.service;

import com.telvarix.android.core.domain.usecase.transaction.DecodeTransactionResponseUseCase;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class DetermineTransactionAcquirerService_Factory implements Factory<DetermineTransactionAcquirerService> {
  private final Provider<DecodeTransactionResponseUseCase> transactionDecideUseCaseProvider;

  private DetermineTransactionAcquirerService_Factory(
      Provider<DecodeTransactionResponseUseCase> transactionDecideUseCaseProvider) {
    this.transactionDecideUseCaseProvider = transactionDecideUseCaseProvider;
  }

  @Override
  public DetermineTransactionAcquirerService get() {
    // Any exception from the provider propagates out of get() before a service is constructed.
    return newInstance(transactionDecideUseCaseProvider.get());
  }

  public static DetermineTransactionAcquirerService_Factory create(
      Provider<DecodeTransactionResponseUseCase> transactionDecideUseCaseProvider) {
    return new DetermineTransactionAcquirerService_Factory(transactionDecideUseCaseProvider);
  }

  public static DetermineTransactionAcquirerService newInstance(
      DecodeTransactionResponseUseCase transactionDecideUseCase) {
    return new DetermineTransactionAcquirerService(transactionDecideUseCase);
  }
}
