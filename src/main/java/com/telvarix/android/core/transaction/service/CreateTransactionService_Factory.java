/*
 * Produces CreateTransactionService objects whose only dependency is a CreateTransactionUseCase.
 * create() wraps a Provider of that use case, and get() resolves it on every call before passing
 * it to newInstance, so each get() yields a fresh service. newInstance can also be called directly
 * with a ready use case.
 */
package com.telvarix.android.core.transaction.service;

import com.telvarix.android.core.domain.usecase.transaction.CreateTransactionUseCase;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class CreateTransactionService_Factory implements Factory<CreateTransactionService> {
  private final Provider<CreateTransactionUseCase> creditCardCreateTransactionUseCaseProvider;

  /**
   * Private, so factories are obtained only through create().
   */
  private CreateTransactionService_Factory(
      Provider<CreateTransactionUseCase> creditCardCreateTransactionUseCaseProvider) {
    this.creditCardCreateTransactionUseCaseProvider = creditCardCreateTransactionUseCaseProvider;
  }

  @Override
  public CreateTransactionService get() {
    return newInstance(creditCardCreateTransactionUseCaseProvider.get());
  }

  public static CreateTransactionService_Factory create(
      Provider<CreateTransactionUseCase> creditCardCreateTransactionUseCaseProvider) {
    return new CreateTransactionService_Factory(creditCardCreateTransactionUseCaseProvider);
  }

  public static CreateTransactionService newInstance(
      CreateTransactionUseCase creditCardCreateTransactionUseCase) {
    return new CreateTransactionService(creditCardCreateTransactionUseCase);
  }
}
