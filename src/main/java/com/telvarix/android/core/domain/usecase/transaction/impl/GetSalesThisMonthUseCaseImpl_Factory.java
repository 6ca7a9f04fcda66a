/*
 * Builds GetSalesThisMonthUseCaseImpl objects from a RevisionRepository provider, a UseCaseHandler
 * provider and a DispatcherProvider provider. The order here is repository, handler, dispatchers,
 * unlike FindTransactionUseCaseImpl_Factory, where the dispatchers come second, because each
 * factory follows its own target constructor. get resolves all three on every call and passes them
 * to newInstance.
 */
package com.telvarix.android.core.domain.usecase.transaction.impl;

import com.telvarix.android.core.domain.model.revision.RevisionRepository;
import com.telvarix.android.core.presentation.domain.UseCaseHandler;
import com.telvarix.android.core.utils.coroutines.DispatcherProvider;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class GetSalesThisMonthUseCaseImpl_Factory implements Factory<GetSalesThisMonthUseCaseImpl> {
  /**
   * The repository type comes from the revision package even though this use case sits among the
   * transaction use cases.
   */
  private final Provider<RevisionRepository> revisionRepositoryProvider;

  private final Provider<UseCaseHandler> useCaseHandlerProvider;

  private final Provider<DispatcherProvider> coroutineDispatchersProvider;

  private GetSalesThisMonthUseCaseImpl_Factory(Provider<RevisionRepository> revisionRepositoryProvider,
      Provider<UseCaseHandler> useCaseHandlerProvider,
      Provider<DispatcherProvider> coroutineDispatchersProvider) {
    this.revisionRepositoryProvider = revisionRepositoryProvider;
    this.useCaseHandlerProvider = useCaseHandlerProvider;
    this.coroutineDispatchersProvider = coroutineDispatchersProvider;
  }

  @Override
  public GetSalesThisMonthUseCaseImpl get() {
    // Returns a new use case each time, and a provider that throws makes this call throw before
    // anything is built.
    return newInstance(revisionRepositoryProvider.get(), useCaseHandlerProvider.get(), coroutineDispatchersProvider.get());
  }

  public static GetSalesThisMonthUseCaseImpl_Factory create(
      Provider<RevisionRepository> revisionRepositoryProvider,
      Provider<UseCaseHandler> useCaseHandlerProvider,
      Provider<DispatcherProvider> coroutineDispatchersProvider) {
    return new GetSalesThisMonthUseCaseImpl_Factory(revisionRepositoryProvider, useCaseHandlerProvider, coroutineDispatchersProvider);
  }

  public static GetSalesThisMonthUseCaseImpl newInstance(
      RevisionRepository revisionRepository, UseCaseHandler useCaseHandler,
      DispatcherProvider coroutineDispatchers) {
    return new GetSalesThisMonthUseCaseImpl(revisionRepository, useCaseHandler, coroutineDispatchers);
  }
}
