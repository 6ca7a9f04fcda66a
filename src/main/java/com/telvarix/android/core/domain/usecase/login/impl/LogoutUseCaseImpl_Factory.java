/*
 * Builds LogoutUseCaseImpl objects from an AuthenticationRepository, a UserSessionManager, a
 * UseCaseHandler and a kotlinx CoroutineScope. create wraps the four providers, and get reads each
 * one and passes the values to newInstance. newInstance calls the use case constructor, so each
 * get returns a new use case object. The scope comes from its provider like any other dependency,
 * and this factory neither creates nor cancels it.
 */
package com.telvarix.android.core.domain.usecase.login.impl;

import com.telvarix.android.core.domain.model.login.AuthenticationRepository;
import com.telvarix.android.core.infrastructure.service.usersession.UserSessionManager;
import com.telvarix.android.core.presentation.domain.UseCaseHandler;

import dagger.internal.Factory;
import dagger.internal.Provider;

import kotlinx.coroutines.CoroutineScope;

public final class LogoutUseCaseImpl_Factory implements Factory<LogoutUseCaseImpl> {
  private final Provider<AuthenticationRepository> authenticationRepositoryProvider;

  private final Provider<UserSessionManager> userSessionManagerProvider;

  private final Provider<UseCaseHandler> useCaseHandlerProvider;

  /**
   * The scope provider is read last in get; its value becomes the fourth constructor argument.
   */
  private final Provider<CoroutineScope> coroutineScopeProvider;

  private LogoutUseCaseImpl_Factory(
      Provider<AuthenticationRepository> authenticationRepositoryProvider,
      Provider<UserSessionManager> userSessionManagerProvider,
      Provider<UseCaseHandler> useCaseHandlerProvider,
      Provider<CoroutineScope> coroutineScopeProvider) {
    this.authenticationRepositoryProvider = authenticationRepositoryProvider;
    this.userSessionManagerProvider = userSessionManagerProvider;
    this.useCaseHandlerProvider = useCaseHandlerProvider;
    this.coroutineScopeProvider = coroutineScopeProvider;
  }

  @Override
  public LogoutUseCaseImpl get() {
    return newInstance(authenticationRepositoryProvider.get(), userSessionManagerProvider.get(), useCaseHandlerProvider.get(), coroutineScopeProvider.get());
  }

  public static LogoutUseCaseImpl_Factory create(
      Provider<AuthenticationRepository> authenticationRepositoryProvider,
      Provider<UserSessionManager> userSessionManagerProvider,
      Provider<UseCaseHandler> useCaseHandlerProvider,
      Provider<CoroutineScope> coroutineScopeProvider) {
    return new LogoutUseCaseImpl_Factory(authenticationRepositoryProvider, userSessionManagerProvider, useCaseHandlerProvider, coroutineScopeProvider);
  }

  /**
   * Callers that already hold a scope and the other three dependencies can use this directly,
   * skipping the providers.
   */
  public static LogoutUseCaseImpl newInstance(
      AuthenticationRepository authenticationRepository, UserSessionManager userSessionManager,
      UseCaseHandler useCaseHandler, CoroutineScope coroutineScope) {
    return new LogoutUseCaseImpl(authenticationRepository, userSessionManager, useCaseHandler, coroutineScope);
  }
}
