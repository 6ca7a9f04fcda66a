/*
 * Fills the three dependency fields of a LoginActivity from providers given at construction: the
 * UserLoginViewModel.Factory, the ApplicationPreferences and the AppVersionProvider. injectMembers
 * pulls one value from each and passes it to a static setter that assigns the field directly.
 * Those setters can be used alone when a caller already holds the value. Because the writes are
 * plain field assignments, the activity's fields must be reachable from this package.
 */
package com.telvarix.android.core.presentation.login;

import com.telvarix.android.core.infrastructure.preferences.ApplicationPreferences;
import com.telvarix.android.core.presentation.common.AppVersionProvider;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class LoginActivity_MembersInjector implements MembersInjector<LoginActivity> {
  public final Provider<UserLoginViewModel.Factory> userLoginViewModelFactoryProvider;

  public final Provider<ApplicationPreferences> applicationPreferencesProvider;

  public final Provider<AppVersionProvider> appVersionProviderProvider;

  public LoginActivity_MembersInjector(
      Provider<UserLoginViewModel.Factory> userLoginViewModelFactoryProvider,
      Provider<ApplicationPreferences> applicationPreferencesProvider,
      Provider<AppVersionProvider> appVersionProviderProvider) {
    this.userLoginViewModelFactoryProvider = userLoginViewModelFactoryProvider;
    this.applicationPreferencesProvider = applicationPreferencesProvider;
    this.appVersionProviderProvider = appVersionProviderProvider;
  }

  public static MembersInjector<LoginActivity> create(
      Provider<UserLoginViewModel.Factory> userLoginViewModelFactoryProvider,
      Provider<ApplicationPreferences> applicationPreferencesProvider,
      Provider<AppVersionProvider> appVersionProviderProvider) {
    return new LoginActivity_MembersInjector(userLoginViewModelFactoryProvider, applicationPreferencesProvider, appVersionProviderProvider);
  }

  @Override
  public void injectMembers(LoginActivity instance) {
    // Each provider is asked once per injection, in field order; no setter reads another field, so
    // the order does not change the outcome.
    injectUserLoginViewModelFactory(instance, userLoginViewModelFactoryProvider.get());
    injectApplicationPreferences(instance, applicationPreferencesProvider.get());
    injectAppVersionProvider(instance, appVersionProviderProvider.get());
  }

  public static void injectUserLoginViewModelFactory(LoginActivity instance,
      UserLoginViewModel.Factory userLoginViewModelFactory) {
    // A null argument is stored unchanged, since nothing here checks it.
    instance.userLoginViewModelFactory = userLoginViewModelFactory;
  }

  public static void injectApplicationPreferences(LoginActivity instance,
      ApplicationPreferences applicationPreferences) {
    instance.applicationPreferences = applicationPreferences;
  }

  public static void injectAppVersionProvider(LoginActivity instance,
      AppVersionProvider appVersionProvider) {
    instance.appVersionProvider = appVersionProvider;
  }
}
