/*
 * Builds ScanLoginChallengeCodeUseCaseImpl objects for Dagger from an AuthenticationRepository and
 * a UseCaseHandler. create wraps the two providers in a factory, and each get call reads both
 * providers and hands their values to newInstance, which calls the constructor; nothing is cached,
 * so every get returns a new object.
 */
package com.telvarix.android.core.domain.usecase.login.impl;

import com.telvarix.android.core.domain.model.login.AuthenticationRepository;
import com.telvarix.android.core.presentation.domain.UseCaseHandler;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class ScanLoginChallengeCodeUseCaseImpl_Factory
    implements Factory<ScanLoginChallengeCodeUseCaseImpl> {
  /**
   * Read on every get call rather than once, so the factory itself holds no repository between
   * calls.
   */
  private final Provider<AuthenticationRepository> authenticationRepositoryProvider;

  private final Provider<UseCaseHandler> useCaseHandlerProvider;

  private ScanLoginChallengeCodeUseCaseImpl_Factory(
      Provider<AuthenticationRepository> authenticationRepositoryProvider,
      Provider<UseCaseHandler> useCaseHandlerProvider) {
    this.authenticationRepositoryProvider = authenticationRepositoryProvider;
    this.useCaseHandlerProvider = useCaseHandlerProvider;
  }

  public static ScanLoginChallengeCodeUseCaseImpl_Factory create(
      Provider<AuthenticationRepository> authenticationRepositoryProvider,
      Provider<UseCaseHandler> useCaseHandlerProvider) {
    return new ScanLoginChallengeCodeUseCaseImpl_Factory(authenticationRepositoryProvider, useCaseHandlerProvider);
  }

  /**
   * Calls the constructor directly with values already in hand, skipping the providers.
   */
  public static ScanLoginChallengeCodeUseCaseImpl newInstance(
      AuthenticationRepository authenticationRepository, UseCaseHandler useCaseHandler) {
    return new ScanLoginChallengeCodeUseCaseImpl(authenticationRepository, useCaseHandler);
  }

  @Override
  public ScanLoginChallengeCodeUseCaseImpl get() {
    return newInstance(authenticationRepositoryProvider.get(), useCaseHandlerProvider.get());
  }
}
