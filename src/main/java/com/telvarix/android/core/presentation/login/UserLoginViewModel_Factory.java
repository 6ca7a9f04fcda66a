/*
 * Builds UserLoginViewModel instances from a SavedStateHandle supplied at call time, plus an
 * AuthenticationUseCase, a GooglePlayCheckService and ApplicationPreferences taken from providers.
 * create() stores the three providers. get(savedStateHandle) resolves each of them and calls
 * newInstance, which invokes the constructor.
 */
package com.telvarix.android.core.presentation.login;

import androidx.lifecycle.SavedStateHandle;

import com.telvarix.android.core.domain.usecase.login.AuthenticationUseCase;
import com.telvarix.android.core.infrastructure.preferences.ApplicationPreferences;
import com.telvarix.android.core.infrastructure.service.googleplay.GooglePlayCheckService;

import dagger.internal.Provider;

public final class UserLoginViewModel_Factory {
  private final Provider<AuthenticationUseCase> loginUseCaseProvider;

  private final Provider<GooglePlayCheckService> googlePlayCheckServiceProvider;

  private final Provider<ApplicationPreferences> applicationPreferencesProvider;

  private UserLoginViewModel_Factory(Provider<AuthenticationUseCase> loginUseCaseProvider,
      Provider<GooglePlayCheckService> googlePlayCheckServiceProvider,
      Provider<ApplicationPreferences> applicationPreferencesProvider) {
    this.loginUseCaseProvider = loginUseCaseProvider;
    this.googlePlayCheckServiceProvider = googlePlayCheckServiceProvider;
    this.applicationPreferencesProvider = applicationPreferencesProvider;
  }

  public static UserLoginViewModel_Factory create(
      Provider<AuthenticationUseCase> loginUseCaseProvider,
      Provider<GooglePlayCheckService> googlePlayCheckServiceProvider,
      Provider<ApplicationPreferences> applicationPreferencesProvider) {
    return new UserLoginViewModel_Factory(loginUseCaseProvider, googlePlayCheckServiceProvider, applicationPreferencesProvider);
  }

  /**
   * The SavedStateHandle is the only argument this class does not hold, so every caller of get
   * must supply it; it is passed last, in the same order the constructor takes it.
   */
  public static UserLoginViewModel newInstance(AuthenticationUseCase loginUseCase,
      GooglePlayCheckService googlePlayCheckService,
      ApplicationPreferences applicationPreferences, SavedStateHandle savedStateHandle) {
    return new UserLoginViewModel(loginUseCase, googlePlayCheckService, applicationPreferences, savedStateHandle);
  }

  /**
   * Each call resolves the three providers again, so whether view models share these objects
   * depends on how the providers are bound; the handle is passed on without a null check.
   */
  public UserLoginViewModel get(SavedStateHandle savedStateHandle) {
    return newInstance(loginUseCaseProvider.get(), googlePlayCheckServiceProvider.get(), applicationPreferencesProvider.get(), savedStateHandle);
  }
}
