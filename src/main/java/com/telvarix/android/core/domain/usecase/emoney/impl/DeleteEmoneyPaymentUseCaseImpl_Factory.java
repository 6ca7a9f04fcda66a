/*
 * Supplies DeleteEmoneyPaymentUseCaseImpl objects through Dagger's Factory interface from a
 * Provider of EmoneyPaymentsRepository and a Provider of UseCaseHandler, both stored by create.
 * Each get call resolves both and builds a new use case through newInstance. newInstance can also
 * take the two dependencies directly.
 */
package com.telvarix.android.core.domain.usecase.emoney.impl;

import com.telvarix.android.core.domain.model.transaction.EmoneyPaymentsRepository;
import com.telvarix.android.core.presentation.domain.UseCaseHandler;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class DeleteEmoneyPaymentUseCaseImpl_Factory implements Factory<DeleteEmoneyPaymentUseCaseImpl> {
  private final Provider<EmoneyPaymentsRepository> emoneyPaymentsRepositoryProvider;

  private final Provider<UseCaseHandler> useCaseHandlerProvider;

  private DeleteEmoneyPaymentUseCaseImpl_Factory(
      Provider<EmoneyPaymentsRepository> emoneyPaymentsRepositoryProvider,
      Provider<UseCaseHandler> useCaseHandlerProvider) {
    this.emoneyPaymentsRepositoryProvider = emoneyPaymentsRepositoryProvider;
    this.useCaseHandlerProvider = useCaseHandlerProvider;
  }

  @Override
  public DeleteEmoneyPaymentUseCaseImpl get() {
    // The repository provider is called before the handler provider because Java evaluates
    // arguments left to right. Whether results share a repository depends on that provider's
    // binding.
    return newInstance(emoneyPaymentsRepositoryProvider.get(), useCaseHandlerProvider.get());
  }

  public static DeleteEmoneyPaymentUseCaseImpl_Factory create(
      Provider<EmoneyPaymentsRepository> emoneyPaymentsRepositoryProvider,
      Provider<UseCaseHandler> useCaseHandlerProvider) {
    return new DeleteEmoneyPaymentUseCaseImpl_Factory(emoneyPaymentsRepositoryProvider, useCaseHandlerProvider);
  }

  public static DeleteEmoneyPaymentUseCaseImpl newInstance(
      EmoneyPaymentsRepository emoneyPaymentsRepository, UseCaseHandler useCaseHandler) {
    return new DeleteEmoneyPaymentUseCaseImpl(emoneyPaymentsRepository, useCaseHandler);
  }
}
