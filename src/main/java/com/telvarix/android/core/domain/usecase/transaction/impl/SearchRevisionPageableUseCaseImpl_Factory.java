/*
 * Builds SearchRevisionPageableUseCaseImpl objects from a RevisionRepository provider, a
 * UseCaseHandler provider and a DispatcherProvider provider, in the same parameter order as
 * GetSalesThisMonthUseCaseImpl_Factory. create stores the providers, and get reads them and
 * forwards the results to newInstance, producing a fresh use case on every call.
 */
package com.telvarix.android.core.domain.usecase.transaction.impl;

import com.telvarix.android.core.domain.model.revision.RevisionRepository;
import com.telvarix.android.core.presentation.domain.UseCaseHandler;
import com.telvarix.android.core.utils.coroutines.DispatcherProvider;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class SearchRevisionPageableUseCaseImpl_Factory implements Factory<SearchRevisionPageableUseCaseImpl> {
  private final Provider<RevisionRepository> revisionRepositoryProvider;

  private final Provider<UseCaseHandler> useCaseHandlerProvider;

  private final Provider<DispatcherProvider> coroutineDispatchersProvider;

  private SearchRevisionPageableUseCaseImpl_Factory(
      Provider<RevisionRepository> revisionRepositoryProvider,
      Provider<UseCaseHandler> useCaseHandlerProvider,
      Provider<DispatcherProvider> coroutineDispatchersProvider) {
    this.revisionRepositoryProvider = revisionRepositoryProvider;
    this.useCaseHandlerProvider = useCaseHandlerProvider;
    this.coroutineDispatchersProvider = coroutineDispatchersProvider;
  }

  @Override
  public SearchRevisionPageableUseCaseImpl get() {
    // Each call yields a separate use case object, so state held inside one instance is not seen
    // by another instance obtained from this factory.
    return newInstance(revisionRepositoryProvider.get(), useCaseHandlerProvider.get(), coroutineDispatchersProvider.get());
  }

  public static SearchRevisionPageableUseCaseImpl_Factory create(
      Provider<RevisionRepository> revisionRepositoryProvider,
      Provider<UseCaseHandler> useCaseHandlerProvider,
      Provider<DispatcherProvider> coroutineDispatchersProvider) {
    // The private constructor makes this the single place where a factory is created.
    return new SearchRevisionPageableUseCaseImpl_Factory(revisionRepositoryProvider, useCaseHandlerProvider, coroutineDispatchersProvider);
  }

  public static SearchRevisionPageableUseCaseImpl newInstance(
      RevisionRepository revisionRepository, UseCaseHandler useCaseHandler,
      DispatcherProvider coroutineDispatchers) {
    return new SearchRevisionPageableUseCaseImpl(revisionRepository, useCaseHandler, coroutineDispatchers);
  }
}
