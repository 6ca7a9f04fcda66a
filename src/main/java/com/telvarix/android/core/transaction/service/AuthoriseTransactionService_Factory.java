/*
 * Builds AuthoriseTransactionService objects from three ProcessTransactionDataUseCase
 * dependencies. create() stores three providers, and get() resolves all three on each call and
 * passes them to newInstance, which constructs the service.
 */
package com.telvarix.android.core.transaction.service;

import com.telvarix.android.core.domain.usecase.transaction.ProcessTransactionDataUseCase;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class AuthoriseTransactionService_Factory implements Factory<AuthoriseTransactionService> {
  /**
   * All three providers share one type, so only their position tells them apart. The constructor,
   * create(), get() and newInstance all keep the order authoriseWithArqcUseCaseProvider,
   * authoriseWithTcUseCaseProvider, authoriseWithMagstripeUseCaseProvider.
   */
  private final Provider<ProcessTransactionDataUseCase> authoriseWithArqcUseCaseProvider;

  private final Provider<ProcessTransactionDataUseCase> authoriseWithTcUseCaseProvider;

  private final Provider<ProcessTransactionDataUseCase> authoriseWithMagstripeUseCaseProvider;

  private AuthoriseTransactionService_Factory(
      Provider<ProcessTransactionDataUseCase> authoriseWithArqcUseCaseProvider,
      Provider<ProcessTransactionDataUseCase> authoriseWithTcUseCaseProvider,
      Provider<ProcessTransactionDataUseCase> authoriseWithMagstripeUseCaseProvider) {
    this.authoriseWithArqcUseCaseProvider = authoriseWithArqcUseCaseProvider;
    this.authoriseWithTcUseCaseProvider = authoriseWithTcUseCaseProvider;
    this.authoriseWithMagstripeUseCaseProvider = authoriseWithMagstripeUseCaseProvider;
  }

  @Override
  public AuthoriseTransactionService get() {
    // The compiler cannot tell the three use cases apart by type, so swapping any two arguments
    // here would still compile but would put the wrong use case in that constructor slot. Each
    // call resolves the providers in field order.
    return newInstance(authoriseWithArqcUseCaseProvider.get(), authoriseWithTcUseCaseProvider.get(), authoriseWithMagstripeUseCaseProvider.get());
  }

  public static AuthoriseTransactionService_Factory create(
      Provider<ProcessTransactionDataUseCase> authoriseWithArqcUseCaseProvider,
      Provider<ProcessTransactionDataUseCase> authoriseWithTcUseCaseProvider,
      Provider<ProcessTransactionDataUseCase> authoriseWithMagstripeUseCaseProvider) {
    return new AuthoriseTransactionService_Factory(authoriseWithArqcUseCaseProvider, authoriseWithTcUseCaseProvider, authoriseWithMagstripeUseCaseProvider);
  }

  public static AuthoriseTransactionService newInstance(
      ProcessTransactionDataUseCase authoriseWithArqcUseCase,
      ProcessTransactionDataUseCase authoriseWithTcUseCase,
      ProcessTransactionDataUseCase authoriseWithMagstripeUseCase) {
    return new AuthoriseTransactionService(authoriseWithArqcUseCase, authoriseWithTcUseCase, authoriseWithMagstripeUseCase);
  }
}
