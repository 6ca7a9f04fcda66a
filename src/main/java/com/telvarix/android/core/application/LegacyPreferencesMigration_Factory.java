/*
 * Builds LegacyPreferencesMigration objects for Dagger from a single Context provider; get
 * resolves the context and newInstance calls the constructor with it.
 */
package com.telvarix.android.core.application;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class LegacyPreferencesMigration_Factory implements Factory<LegacyPreferencesMigration> {
  private final Provider<Context> contextProvider;

  private LegacyPreferencesMigration_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  /**
   * Asks the provider again on every call and returns a new migration object each time.
   */
  @Override
  public LegacyPreferencesMigration get() {
    return newInstance(contextProvider.get());
  }

  public static LegacyPreferencesMigration_Factory create(Provider<Context> contextProvider) {
    return new LegacyPreferencesMigration_Factory(contextProvider);
  }

  public static LegacyPreferencesMigration newInstance(Context context) {
    return new LegacyPreferencesMigration(context);
  }
}
