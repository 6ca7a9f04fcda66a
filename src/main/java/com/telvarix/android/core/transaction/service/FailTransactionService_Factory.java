/*
 * Builds FailTransactionService objects from one SubmitCryptogramUseCase dependency. create()
 * captures a Provider for it, and each get() resolves the provider and passes the result to
 * newInstance, which calls the constructor. Repeated get() calls therefore return distinct
 * services, though they share a use case whenever the provider returns the same one.
 */
package com.telvarix.android.core.transaction.service;

import com.telvarix.android.core.domain.usecase.transaction.SubmitCryptogramUseCase;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class FailTransactionService_Factory implements Factory<FailTransactionService> {
  private final Provider<SubmitCryptogramUseCase> transactionFailUseCaseProvider;

  private FailTransactionService_Factory(
      Provider<SubmitCryptogramUseCase> transactionFailUseCaseProvider) {
    this.transactionFailUseCaseProvider = transactionFailUseCaseProvider;
  }

  @Override
  public FailTransactionService get() {
    return newInstance(transactionFailUseCaseProvider.get());
  }

  public static FailTransactionService_Factory create(
      Provider<SubmitCryptogramUseCase> transactionFailUseCaseProvider) {
    return new FailTransactionService_Factory(transactionFailUseCaseProvider);
  }

  public static FailTransactionService newInstance(
      SubmitCryptogramUseCase transactionFailUseCase) {
    return new FailTransactionService(transactionFailUseCase);
  }
}
