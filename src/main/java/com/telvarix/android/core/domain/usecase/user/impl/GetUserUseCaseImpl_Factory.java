/*
 * Builds GetUserUseCaseImpl objects for Dagger from three providers: a UserRepository, a
 * DispatcherProvider and a UseCaseHandler. create() only stores the providers and resolves
 * nothing. get() pulls one value from each provider and hands them to newInstance(), which is the
 * only place the constructor is called.
 */
package com.telvarix.android.core.domain.usecase.user.impl;

import com.telvarix.android.core.domain.model.user.UserRepository;
import com.telvarix.android.core.presentation.domain.UseCaseHandler;
import com.telvarix.android.core.utils.coroutines.DispatcherProvider;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class GetUserUseCaseImpl_Factory implements Factory<GetUserUseCaseImpl> {
  private final Provider<UserRepository> userRepositoryProvider;

  private final Provider<DispatcherProvider> coroutineDispatchersProvider;

  private final Provider<UseCaseHandler> useCaseHandlerProvider;

  private GetUserUseCaseImpl_Factory(Provider<UserRepository> userRepositoryProvider,
      Provider<DispatcherProvider> coroutineDispatchersProvider,
      Provider<UseCaseHandler> useCaseHandlerProvider) {
    this.userRepositoryProvider = userRepositoryProvider;
    this.coroutineDispatchersProvider = coroutineDispatchersProvider;
    this.useCaseHandlerProvider = useCaseHandlerProvider;
  }

  @Override
  public GetUserUseCaseImpl get() {
    // Each call resolves all three providers again and builds a new use case, so whether the
    // dependencies are shared depends on how those providers are bound.
    return newInstance(userRepositoryProvider.get(), coroutineDispatchersProvider.get(), useCaseHandlerProvider.get());
  }

  public static GetUserUseCaseImpl_Factory create(Provider<UserRepository> userRepositoryProvider,
      Provider<DispatcherProvider> coroutineDispatchersProvider,
      Provider<UseCaseHandler> useCaseHandlerProvider) {
    return new GetUserUseCaseImpl_Factory(userRepositoryProvider, coroutineDispatchersProvider, useCaseHandlerProvider);
  }

  /**
   * Arguments follow the constructor's order, and get() relies on that order; callers that already
   * hold the dependencies can call this directly and skip the providers.
   */
  public static GetUserUseCaseImpl newInstance(UserRepository userRepository,
      DispatcherProvider coroutineDispatchers, UseCaseHandler useCaseHandler) {
    return new GetUserUseCaseImpl(userRepository, coroutineDispatchers, useCaseHandler);
  }
}
