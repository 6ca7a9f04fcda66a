/*
 * Builds SendReceiptUseCaseImpl objects from four providers: a TransactionRepository, an
 * EmoneyPaymentsRepository, a UseCaseHandler and a DispatcherProvider. It is the only one of these
 * factories that combines both the transaction and the e-money repositories. create keeps the four
 * providers, and get resolves them in that order and passes the results to newInstance, which
 * calls the use case constructor with the same argument order.
 */
package com.telvarix.android.core.domain.usecase.transaction.impl;

import com.telvarix.android.core.domain.model.transaction.EmoneyPaymentsRepository;
import com.telvarix.android.core.domain.model.transaction.TransactionRepository;
import com.telvarix.android.core.presentation.domain.UseCaseHandler;
import com.telvarix.android.core.utils.coroutines.DispatcherProvider;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class SendReceiptUseCaseImpl_Factory implements Factory<SendReceiptUseCaseImpl> {
  private final Provider<TransactionRepository> transactionRepositoryProvider;

  /**
   * Kept alongside the transaction repository, and both are resolved on each get, so building a
   * use case touches two repository bindings.
   */
  private final Provider<EmoneyPaymentsRepository> emoneyPaymentsRepositoryProvider;

  private final Provider<UseCaseHandler> useCaseHandlerProvider;

  private final Provider<DispatcherProvider> coroutineDispatchersProvider;

  private SendReceiptUseCaseImpl_Factory(Provider<TransactionRepository> transactionRepositoryProvider,
      Provider<EmoneyPaymentsRepository> emoneyPaymentsRepositoryProvider,
      Provider<UseCaseHandler> useCaseHandlerProvider,
      Provider<DispatcherProvider> coroutineDispatchersProvider) {
    this.transactionRepositoryProvider = transactionRepositoryProvider;
    this.emoneyPaymentsRepositoryProvider = emoneyPaymentsRepositoryProvider;
    this.useCaseHandlerProvider = useCaseHandlerProvider;
    this.coroutineDispatchersProvider = coroutineDispatchersProvider;
  }

  @Override
  public SendReceiptUseCaseImpl get() {
    // If any of the four providers throws, no use case is returned and the objects already
    // resolved are simply dropped.
    return newInstance(transactionRepositoryProvider.get(), emoneyPaymentsRepositoryProvider.get(), useCaseHandlerProvider.get(), coroutineDispatchersProvider.get());
  }

  public static SendReceiptUseCaseImpl_Factory create(
      Provider<TransactionRepository> transactionRepositoryProvider,
      Provider<EmoneyPaymentsRepository> emoneyPaymentsRepositoryProvider,
      Provider<UseCaseHandler> useCaseHandlerProvider,
      Provider<DispatcherProvider> coroutineDispatchersProvider) {
    return new SendReceiptUseCaseImpl_Factory(transactionRepositoryProvider, emoneyPaymentsRepositoryProvider, useCaseHandlerProvider, coroutineDispatchersProvider);
  }

  /**
   * Takes four arguments in constructor order, and passing the two repositories swapped would not
   * compile, as their types differ.
   */
  public static SendReceiptUseCaseImpl newInstance(
      TransactionRepository transactionRepository,
      EmoneyPaymentsRepository emoneyPaymentsRepository, UseCaseHandler useCaseHandler,
      DispatcherProvider coroutineDispatchers) {
    return new SendReceiptUseCaseImpl(transactionRepository, emoneyPaymentsRepository, useCaseHandler, coroutineDispatchers);
  }
}
