/*
 * Provides DeleteDeviceUseCaseImpl objects built from a UserRepository, a DispatcherProvider and a
 * UseCaseHandler. create builds the factory from the three providers, and get reads each one and
 * forwards the values to newInstance. newInstance calls the use case constructor, so each get
 * returns a fresh use case.
 */
package com.telvarix.android.core.domain.usecase.login.impl;

import com.telvarix.android.core.domain.model.user.UserRepository;
import com.telvarix.android.core.presentation.domain.UseCaseHandler;
import com.telvarix.android.core.utils.coroutines.DispatcherProvider;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class DeleteDeviceUseCaseImpl_Factory implements Factory<DeleteDeviceUseCaseImpl> {
  private final Provider<UserRepository> userRepositoryProvider;

  /**
   * Its value goes in as the second constructor argument, between the repository and the handler,
   * matching newInstance's order.
   */
  private final Provider<DispatcherProvider> coroutineDispatchersProvider;

  private final Provider<UseCaseHandler> useCaseHandlerProvider;

  private DeleteDeviceUseCaseImpl_Factory(Provider<UserRepository> userRepositoryProvider,
      Provider<DispatcherProvider> coroutineDispatchersProvider,
      Provider<UseCaseHandler> useCaseHandlerProvider) {
    this.userRepositoryProvider = userRepositoryProvider;
    this.coroutineDispatchersProvider = coroutineDispatchersProvider;
    this.useCaseHandlerProvider = useCaseHandlerProvider;
  }

  @Override
  public DeleteDeviceUseCaseImpl get() {
    return newInstance(userRepositoryProvider.get(), coroutineDispatchersProvider.get(), useCaseHandlerProvider.get());
  }

  public static DeleteDeviceUseCaseImpl_Factory create(
      Provider<UserRepository> userRepositoryProvider,
      Provider<DispatcherProvider> coroutineDispatchersProvider,
      Provider<UseCaseHandler> useCaseHandlerProvider) {
    return new DeleteDeviceUseCaseImpl_Factory(userRepositoryProvider, coroutineDispatchersProvider, useCaseHandlerProvider);
  }

  /**
   * Bypasses the providers for callers that already hold all three dependencies.
   */
  public static DeleteDeviceUseCaseImpl newInstance(UserRepository userRepository,
      DispatcherProvider coroutineDispatchers, UseCaseHandler useCaseHandler) {
    return new DeleteDeviceUseCaseImpl(userRepository, coroutineDispatchers, useCaseHandler);
  }
}
