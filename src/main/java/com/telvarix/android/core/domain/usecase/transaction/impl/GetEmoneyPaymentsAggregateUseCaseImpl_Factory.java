/*
 * Builds GetEmoneyPaymentsAggregateUseCaseImpl objects from an EmoneyPaymentsRepository provider,
 * a DispatcherProvider provider and a UseCaseHandler provider. The static create is the only entry
 * point, as the constructor is private. The returned factory keeps the providers and, on each get,
 * reads all three and constructs a new use case through newInstance. No state is shared between
 * instances beyond what the providers themselves return.
 */
package com.telvarix.android.core.domain.usecase.transaction.impl;

import com.telvarix.android.core.domain.model.transaction.EmoneyPaymentsRepository;
import com.telvarix.android.core.presentation.domain.UseCaseHandler;
import com.telvarix.android.core.utils.coroutines.DispatcherProvider;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class GetEmoneyPaymentsAggregateUseCaseImpl_Factory implements Factory<GetEmoneyPaymentsAggregateUseCaseImpl> {
  private final Provider<EmoneyPaymentsRepository> emoneyPaymentsRepositoryProvider;

  private final Provider<DispatcherProvider> coroutineDispatchersProvider;

  private final Provider<UseCaseHandler> useCaseHandlerProvider;

  private GetEmoneyPaymentsAggregateUseCaseImpl_Factory(
      Provider<EmoneyPaymentsRepository> emoneyPaymentsRepositoryProvider,
      Provider<DispatcherProvider> coroutineDispatchersProvider,
      Provider<UseCaseHandler> useCaseHandlerProvider) {
    this.emoneyPaymentsRepositoryProvider = emoneyPaymentsRepositoryProvider;
    this.coroutineDispatchersProvider = coroutineDispatchersProvider;
    this.useCaseHandlerProvider = useCaseHandlerProvider;
  }

  @Override
  public GetEmoneyPaymentsAggregateUseCaseImpl get() {
    // Providers are queried left to right, so the repository is obtained before the dispatchers
    // and the handler.
    return newInstance(emoneyPaymentsRepositoryProvider.get(), coroutineDispatchersProvider.get(), useCaseHandlerProvider.get());
  }

  public static GetEmoneyPaymentsAggregateUseCaseImpl_Factory create(
      Provider<EmoneyPaymentsRepository> emoneyPaymentsRepositoryProvider,
      Provider<DispatcherProvider> coroutineDispatchersProvider,
      Provider<UseCaseHandler> useCaseHandlerProvider) {
    return new GetEmoneyPaymentsAggregateUseCaseImpl_Factory(emoneyPaymentsRepositoryProvider, coroutineDispatchersProvider, useCaseHandlerProvider);
  }

  public static GetEmoneyPaymentsAggregateUseCaseImpl newInstance(
      EmoneyPaymentsRepository emoneyPaymentsRepository, DispatcherProvider coroutineDispatchers,
      UseCaseHandler useCaseHandler) {
    // Builds the use case directly from resolved objects, bypassing the stored providers.
    return new GetEmoneyPaymentsAggregateUseCaseImpl(emoneyPaymentsRepository, coroutineDispatchers, useCaseHandler);
  }
}
