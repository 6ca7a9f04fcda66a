/*
 * Supplies GetEmoneyPaymentsUseCaseImpl objects through Dagger's Factory interface from providers
 * of an EmoneyPaymentsRepository and a UseCaseHandler, which create stores and only get resolves.
 * get passes both values to newInstance, which constructs a new use case. Callers that hold the
 * dependencies can use newInstance directly.
 */
package com.telvarix.android.core.domain.usecase.emoney.impl;

import com.telvarix.android.core.domain.model.transaction.EmoneyPaymentsRepository;
import com.telvarix.android.core.presentation.domain.UseCaseHandler;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class GetEmoneyPaymentsUseCaseImpl_Factory implements Factory<GetEmoneyPaymentsUseCaseImpl> {
  private final Provider<EmoneyPaymentsRepository> emoneyPaymentsRepositoryProvider;

  private final Provider<UseCaseHandler> useCaseHandlerProvider;

  /**
   * Private, so create is the only way to build this factory; it stores the providers and resolves
   * nothing.
   */
  private GetEmoneyPaymentsUseCaseImpl_Factory(
      Provider<EmoneyPaymentsRepository> emoneyPaymentsRepositoryProvider,
      Provider<UseCaseHandler> useCaseHandlerProvider) {
    this.emoneyPaymentsRepositoryProvider = emoneyPaymentsRepositoryProvider;
    this.useCaseHandlerProvider = useCaseHandlerProvider;
  }

  @Override
  public GetEmoneyPaymentsUseCaseImpl get() {
    // A new use case is built per call; the repository is fetched before the handler.
    return newInstance(emoneyPaymentsRepositoryProvider.get(), useCaseHandlerProvider.get());
  }

  public static GetEmoneyPaymentsUseCaseImpl_Factory create(
      Provider<EmoneyPaymentsRepository> emoneyPaymentsRepositoryProvider,
      Provider<UseCaseHandler> useCaseHandlerProvider) {
    return new GetEmoneyPaymentsUseCaseImpl_Factory(emoneyPaymentsRepositoryProvider, useCaseHandlerProvider);
  }

  public static GetEmoneyPaymentsUseCaseImpl newInstance(
      EmoneyPaymentsRepository emoneyPaymentsRepository, UseCaseHandler useCaseHandler) {
    return new GetEmoneyPaymentsUseCaseImpl(emoneyPaymentsRepository, useCaseHandler);
  }
}
