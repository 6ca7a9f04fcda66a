/*
 * Builds PrinterPreferencesMigration objects for the dependency graph. get() takes a Context and
 * an ApplicationPreferences from the two stored providers and passes them to newInstance, which
 * calls the constructor. The constructor is private, so create() is the only way to obtain this
 * factory.
 */
package com.telvarix.android.core.application;

import android.content.Context;

import com.telvarix.android.core.infrastructure.preferences.ApplicationPreferences;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class PrinterPreferencesMigration_Factory implements Factory<PrinterPreferencesMigration> {
  private final Provider<Context> contextProvider;

  private final Provider<ApplicationPreferences> applicationPreferencesProvider;

  private PrinterPreferencesMigration_Factory(Provider<Context> contextProvider,
      Provider<ApplicationPreferences> applicationPreferencesProvider) {
    this.contextProvider = contextProvider;
    this.applicationPreferencesProvider = applicationPreferencesProvider;
  }

  @Override
  public PrinterPreferencesMigration get() {
    // Both providers are read on every call, in argument order. Each get() therefore returns a new
    // migration object built from whatever those providers hand out at that moment.
    return newInstance(contextProvider.get(), applicationPreferencesProvider.get());
  }

  public static PrinterPreferencesMigration_Factory create(Provider<Context> contextProvider,
      Provider<ApplicationPreferences> applicationPreferencesProvider) {
    return new PrinterPreferencesMigration_Factory(contextProvider, applicationPreferencesProvider);
  }

  public static PrinterPreferencesMigration newInstance(Context context,
      ApplicationPreferences applicationPreferences) {
    return new PrinterPreferencesMigration(context, applicationPreferences);
  }
}
