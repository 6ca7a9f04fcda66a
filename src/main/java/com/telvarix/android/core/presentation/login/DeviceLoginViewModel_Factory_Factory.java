/*
 * Supplies DeviceLoginViewModel.Factory objects, not view models: get() takes an
 * AuthenticationUseCase and a GooglePlayCheckService from their providers and passes them to the
 * Factory's constructor through newInstance.
 */
package com.telvarix.android.core.presentation.login;

import com.telvarix.android.core.domain.usecase.login.AuthenticationUseCase;
import com.telvarix.android.core.infrastructure.service.googleplay.GooglePlayCheckService;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class DeviceLoginViewModel_Factory_Factory implements Factory<DeviceLoginViewModel.Factory> {
  private final Provider<AuthenticationUseCase> loginUseCaseProvider;

  private final Provider<GooglePlayCheckService> googlePlayCheckServiceProvider;

  /**
   * Private, so instances come only from create.
   */
  private DeviceLoginViewModel_Factory_Factory(
      Provider<AuthenticationUseCase> loginUseCaseProvider,
      Provider<GooglePlayCheckService> googlePlayCheckServiceProvider) {
    this.loginUseCaseProvider = loginUseCaseProvider;
    this.googlePlayCheckServiceProvider = googlePlayCheckServiceProvider;
  }

  @Override
  public DeviceLoginViewModel.Factory get() {
    // A new DeviceLoginViewModel.Factory is built on every call; nothing here caches it, so any
    // sharing depends on how this provider is bound.
    return newInstance(loginUseCaseProvider.get(), googlePlayCheckServiceProvider.get());
  }

  public static DeviceLoginViewModel_Factory_Factory create(
      Provider<AuthenticationUseCase> loginUseCaseProvider,
      Provider<GooglePlayCheckService> googlePlayCheckServiceProvider) {
    return new DeviceLoginViewModel_Factory_Factory(loginUseCaseProvider, googlePlayCheckServiceProvider);
  }

  public static DeviceLoginViewModel.Factory newInstance(AuthenticationUseCase loginUseCase,
      GooglePlayCheckService googlePlayCheckService) {
    return new DeviceLoginViewModel.Factory(loginUseCase, googlePlayCheckService);
  }
}
