/*
 * Supplies GetEmoneyCredentialsUseCaseImpl objects through Dagger's Factory interface from four
 * providers kept by create: a String shop identifier, an EmoneyCredentialsRepository, a
 * DispatcherProvider and a UseCaseHandler. get resolves them in that order and passes them to
 * newInstance, which builds a new use case each time.
 */
package com.telvarix.android.core.domain.usecase.emoney.impl;

import com.telvarix.android.core.domain.model.emoney.EmoneyCredentialsRepository;
import com.telvarix.android.core.presentation.domain.UseCaseHandler;
import com.telvarix.android.core.utils.coroutines.DispatcherProvider;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class GetEmoneyCredentialsUseCaseImpl_Factory implements Factory<GetEmoneyCredentialsUseCaseImpl> {
  /**
   * Typed only as String, so this factory applies no check to the value. The use case receives
   * whatever this provider yields at the time get runs.
   */
  private final Provider<String> shopIdentifierProvider;

  private final Provider<EmoneyCredentialsRepository> emoneyCredentialsRepositoryProvider;

  /**
   * Holds the DispatcherProvider that reaches the constructor under the name coroutineDispatchers,
   * as its third argument.
   */
  private final Provider<DispatcherProvider> coroutineDispatchersProvider;

  private final Provider<UseCaseHandler> useCaseHandlerProvider;

  private GetEmoneyCredentialsUseCaseImpl_Factory(Provider<String> shopIdentifierProvider,
      Provider<EmoneyCredentialsRepository> emoneyCredentialsRepositoryProvider,
      Provider<DispatcherProvider> coroutineDispatchersProvider,
      Provider<UseCaseHandler> useCaseHandlerProvider) {
    this.shopIdentifierProvider = shopIdentifierProvider;
    this.emoneyCredentialsRepositoryProvider = emoneyCredentialsRepositoryProvider;
    this.coroutineDispatchersProvider = coroutineDispatchersProvider;
    this.useCaseHandlerProvider = useCaseHandlerProvider;
  }

  @Override
  public GetEmoneyCredentialsUseCaseImpl get() {
    // Providers are resolved left to right, so the shop identifier is fetched first. If any
    // provider throws, the later ones are not called and no use case is built.
    return newInstance(shopIdentifierProvider.get(), emoneyCredentialsRepositoryProvider.get(), coroutineDispatchersProvider.get(), useCaseHandlerProvider.get());
  }

  public static GetEmoneyCredentialsUseCaseImpl_Factory create(
      Provider<String> shopIdentifierProvider,
      Provider<EmoneyCredentialsRepository> emoneyCredentialsRepositoryProvider,
      Provider<DispatcherProvider> coroutineDispatchersProvider,
      Provider<UseCaseHandler> useCaseHandlerProvider) {
    return new GetEmoneyCredentialsUseCaseImpl_Factory(shopIdentifierProvider, emoneyCredentialsRepositoryProvider, coroutineDispatchersProvider, useCaseHandlerProvider);
  }

  public static GetEmoneyCredentialsUseCaseImpl newInstance(String shopIdentifier,
      EmoneyCredentialsRepository emoneyCredentialsRepository,
      DispatcherProvider coroutineDispatchers, UseCaseHandler useCaseHandler) {
    return new GetEmoneyCredentialsUseCaseImpl(shopIdentifier, emoneyCredentialsRepository, coroutineDispatchers, useCaseHandler);
  }
}
