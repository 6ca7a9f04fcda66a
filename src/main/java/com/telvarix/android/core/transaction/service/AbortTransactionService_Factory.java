/*
 * Produces AbortTransactionService objects for Dagger from a single dependency, a
 * SubmitTransactionDataUseCase held as a Provider. create() builds the factory around that
 * provider. get() resolves it on every call and passes the result to newInstance, which calls the
 * service constructor, so each get() returns a new service.
 */
package com.telvarix.android.core.transaction.service;

import com.telvarix.android.core.domain.usecase.transaction.SubmitTransactionDataUseCase;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class AbortTransactionService_Factory implements Factory<AbortTransactionService> {
  private final Provider<SubmitTransactionDataUseCase> transactionAbortUseCaseProvider;

  private AbortTransactionService_Factory(
      Provider<SubmitTransactionDataUseCase> transactionAbortUseCaseProvider) {
    this.transactionAbortUseCaseProvider = transactionAbortUseCaseProvider;
  }

  @Override
  public AbortTransactionService get() {
    return newInstance(transactionAbortUseCaseProvider.get());
  }

  public static AbortTransactionService_Factory create(
      Provider<SubmitTransactionDataUseCase> transactionAbortUseCaseProvider) {
    return new AbortTransactionService_Factory(transactionAbortUseCaseProvider);
  }

  public static AbortTransactionService newInstance(
      SubmitTransactionDataUseCase transactionAbortUseCase) {
    return new AbortTransactionService(transactionAbortUseCase);
  }
}
