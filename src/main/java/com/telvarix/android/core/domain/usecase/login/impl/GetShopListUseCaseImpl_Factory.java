/*
 * Produces GetShopListUseCaseImpl objects from the same two dependencies as the business entity
 * list factory: an AuthenticationRepository and a UseCaseHandler. create stores the providers, and
 * get reads both and forwards them to newInstance. newInstance calls the constructor, giving a new
 * use case for each get call.
 */
package com.telvarix.android.core.domain.usecase.login.impl;

import com.telvarix.android.core.domain.model.login.AuthenticationRepository;
import com.telvarix.android.core.presentation.domain.UseCaseHandler;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class GetShopListUseCaseImpl_Factory implements Factory<GetShopListUseCaseImpl> {
  private final Provider<AuthenticationRepository> authenticationRepositoryProvider;

  private final Provider<UseCaseHandler> useCaseHandlerProvider;

  private GetShopListUseCaseImpl_Factory(
      Provider<AuthenticationRepository> authenticationRepositoryProvider,
      Provider<UseCaseHandler> useCaseHandlerProvider) {
    this.authenticationRepositoryProvider = authenticationRepositoryProvider;
    this.useCaseHandlerProvider = useCaseHandlerProvider;
  }

  @Override
  public GetShopListUseCaseImpl get() {
    return newInstance(authenticationRepositoryProvider.get(), useCaseHandlerProvider.get());
  }

  public static GetShopListUseCaseImpl_Factory create(
      Provider<AuthenticationRepository> authenticationRepositoryProvider,
      Provider<UseCaseHandler> useCaseHandlerProvider) {
    return new GetShopListUseCaseImpl_Factory(authenticationRepositoryProvider, useCaseHandlerProvider);
  }

  /**
   * Static path that needs no providers, for callers already holding a repository and a handler.
   */
  public static GetShopListUseCaseImpl newInstance(
      AuthenticationRepository authenticationRepository, UseCaseHandler useCaseHandler) {
    return new GetShopListUseCaseImpl(authenticationRepository, useCaseHandler);
  }
}
