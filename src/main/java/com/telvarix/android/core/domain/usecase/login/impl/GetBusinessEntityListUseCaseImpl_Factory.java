/*
 * Builds GetBusinessEntityListUseCaseImpl objects from an AuthenticationRepository and a
 * UseCaseHandler. create wraps the two providers in a factory, and get reads both and passes them
 * to newInstance, which invokes the use case constructor. Each get call yields a separate use
 * case, while the repository and handler are whatever their providers return.
 */
package com.telvarix.android.core.domain.usecase.login.impl;

import com.telvarix.android.core.domain.model.login.AuthenticationRepository;
import com.telvarix.android.core.presentation.domain.UseCaseHandler;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class GetBusinessEntityListUseCaseImpl_Factory implements Factory<GetBusinessEntityListUseCaseImpl> {
  private final Provider<AuthenticationRepository> authenticationRepositoryProvider;

  private final Provider<UseCaseHandler> useCaseHandlerProvider;

  private GetBusinessEntityListUseCaseImpl_Factory(
      Provider<AuthenticationRepository> authenticationRepositoryProvider,
      Provider<UseCaseHandler> useCaseHandlerProvider) {
    this.authenticationRepositoryProvider = authenticationRepositoryProvider;
    this.useCaseHandlerProvider = useCaseHandlerProvider;
  }

  @Override
  public GetBusinessEntityListUseCaseImpl get() {
    // The repository goes first and the handler second. The two types differ, so a swapped order
    // would not compile.
    return newInstance(authenticationRepositoryProvider.get(), useCaseHandlerProvider.get());
  }

  public static GetBusinessEntityListUseCaseImpl_Factory create(
      Provider<AuthenticationRepository> authenticationRepositoryProvider,
      Provider<UseCaseHandler> useCaseHandlerProvider) {
    return new GetBusinessEntityListUseCaseImpl_Factory(authenticationRepositoryProvider, useCaseHandlerProvider);
  }

  public static GetBusinessEntityListUseCaseImpl newInstance(
      AuthenticationRepository authenticationRepository, UseCaseHandler useCaseHandler) {
    return new GetBusinessEntityListUseCaseImpl(authenticationRepository, useCaseHandler);
  }
}
