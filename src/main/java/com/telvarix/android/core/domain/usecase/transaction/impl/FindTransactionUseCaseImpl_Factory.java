/*
 * Builds FindTransactionUseCaseImpl objects from three providers: a TransactionRepository, a
 * DispatcherProvider and a UseCaseHandler. create captures them, and get resolves them in the
 * order repository, dispatchers, handler and forwards the values to newInstance. The
 * DispatcherProvider is passed through untouched, so which coroutine dispatchers the use case runs
 * on is decided wherever that provider is bound.
 */
package com.telvarix.android.core.domain.usecase.transaction.impl;

import com.telvarix.android.core.domain.model.transaction.TransactionRepository;
import com.telvarix.android.core.presentation.domain.UseCaseHandler;
import com.telvarix.android.core.utils.coroutines.DispatcherProvider;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class FindTransactionUseCaseImpl_Factory implements Factory<FindTransactionUseCaseImpl> {
  private final Provider<TransactionRepository> transactionRepositoryProvider;

  /**
   * Named for coroutine dispatchers but typed as the project's DispatcherProvider, which this
   * factory only forwards.
   */
  private final Provider<DispatcherProvider> coroutineDispatchersProvider;

  private final Provider<UseCaseHandler> useCaseHandlerProvider;

  private FindTransactionUseCaseImpl_Factory(Provider<TransactionRepository> transactionRepositoryProvider,
      Provider<DispatcherProvider> coroutineDispatchersProvider,
      Provider<UseCaseHandler> useCaseHandlerProvider) {
    this.transactionRepositoryProvider = transactionRepositoryProvider;
    this.coroutineDispatchersProvider = coroutineDispatchersProvider;
    this.useCaseHandlerProvider = useCaseHandlerProvider;
  }

  @Override
  public FindTransactionUseCaseImpl get() {
    return newInstance(transactionRepositoryProvider.get(), coroutineDispatchersProvider.get(), useCaseHandlerProvider.get());
  }

  public static FindTransactionUseCaseImpl_Factory create(
      Provider<TransactionRepository> transactionRepositoryProvider,
      Provider<DispatcherProvider> coroutineDispatchersProvider,
      Provider<UseCaseHandler> useCaseHandlerProvider) {
    return new FindTransactionUseCaseImpl_Factory(transactionRepositoryProvider, coroutineDispatchersProvider, useCaseHandlerProvider);
  }

  /**
   * Argument order mirrors the use case constructor, and get resolves its providers in this same
   * order.
   */
  public static FindTransactionUseCaseImpl newInstance(TransactionRepository transactionRepository,
      DispatcherProvider coroutineDispatchers, UseCaseHandler useCaseHandler) {
    return new FindTransactionUseCaseImpl(transactionRepository, coroutineDispatchers, useCaseHandler);
  }
}
