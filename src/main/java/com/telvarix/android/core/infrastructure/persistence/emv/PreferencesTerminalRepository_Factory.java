/*
 * Builds a PreferencesTerminalRepository for Dagger from one ApplicationPreferences dependency.
 * create only stores the provider. get resolves the preferences and passes them to newInstance, so
 * every get call builds a new repository, while newInstance takes a ready object and skips the
 * provider.
 */
package com.telvarix.android.core.infrastructure.persistence.emv;

import com.telvarix.android.core.infrastructure.preferences.ApplicationPreferences;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class PreferencesTerminalRepository_Factory implements Factory<PreferencesTerminalRepository> {
  private final Provider<ApplicationPreferences> applicationPreferencesProvider;

  private PreferencesTerminalRepository_Factory(
      Provider<ApplicationPreferences> applicationPreferencesProvider) {
    this.applicationPreferencesProvider = applicationPreferencesProvider;
  }

  @Override
  public PreferencesTerminalRepository get() {
    // The provider is asked for its value on each call, not when the factory is constructed.
    return newInstance(applicationPreferencesProvider.get());
  }

  public static PreferencesTerminalRepository_Factory create(
      Provider<ApplicationPreferences> applicationPreferencesProvider) {
    return new PreferencesTerminalRepository_Factory(applicationPreferencesProvider);
  }

  public static PreferencesTerminalRepository newInstance(
      ApplicationPreferences applicationPreferences) {
    return new PreferencesTerminalRepository(applicationPreferences);
  }
}
