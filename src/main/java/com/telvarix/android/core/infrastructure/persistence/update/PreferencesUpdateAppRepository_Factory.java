/*
 * Creates PreferencesUpdateAppRepository objects for Dagger. The factory keeps the one
 * ApplicationPreferences provider given to create. get resolves it and forwards the value to
 * newInstance, so no preferences object is fetched until a repository is requested, and each
 * request yields a separate repository instance.
 */
package com.telvarix.android.core.infrastructure.persistence.update;

import com.telvarix.android.core.infrastructure.preferences.ApplicationPreferences;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class PreferencesUpdateAppRepository_Factory implements Factory<PreferencesUpdateAppRepository> {
  private final Provider<ApplicationPreferences> applicationPreferencesProvider;

  private PreferencesUpdateAppRepository_Factory(
      Provider<ApplicationPreferences> applicationPreferencesProvider) {
    this.applicationPreferencesProvider = applicationPreferencesProvider;
  }

  @Override
  public PreferencesUpdateAppRepository get() {
    return newInstance(applicationPreferencesProvider.get());
  }

  public static PreferencesUpdateAppRepository_Factory create(
      Provider<ApplicationPreferences> applicationPreferencesProvider) {
    return new PreferencesUpdateAppRepository_Factory(applicationPreferencesProvider);
  }

  /**
   * Bypasses the provider entirely, which lets callers or tests supply an ApplicationPreferences
   * they already hold.
   */
  public static PreferencesUpdateAppRepository newInstance(
      ApplicationPreferences applicationPreferences) {
    return new PreferencesUpdateAppRepository(applicationPreferences);
  }
}
