/*
 * Creates AppVersionProvider objects from the application preferences. get reads the preferences
 * provider on every call and constructs a new AppVersionProvider through newInstance; the private
 * constructor leaves create as the entry point for the factory itself.
 */
package com.telvarix.android.core.presentation.common;

import com.telvarix.android.core.infrastructure.preferences.ApplicationPreferences;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class AppVersionProvider_Factory implements Factory<AppVersionProvider> {
  private final Provider<ApplicationPreferences> applicationPreferencesProvider;

  private AppVersionProvider_Factory(
      Provider<ApplicationPreferences> applicationPreferencesProvider) {
    this.applicationPreferencesProvider = applicationPreferencesProvider;
  }

  @Override
  public AppVersionProvider get() {
    return newInstance(applicationPreferencesProvider.get());
  }

  public static AppVersionProvider_Factory create(
      Provider<ApplicationPreferences> applicationPreferencesProvider) {
    return new AppVersionProvider_Factory(applicationPreferencesProvider);
  }

  /**
   * Takes the preferences directly, for callers that hold them without a provider.
   */
  public static AppVersionProvider newInstance(ApplicationPreferences applicationPreferences) {
    return new AppVersionProvider(applicationPreferences);
  }
}
