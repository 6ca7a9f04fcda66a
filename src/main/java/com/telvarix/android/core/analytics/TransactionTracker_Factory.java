/*
 * Supplies TransactionTracker instances to a Dagger graph: create() wraps a Provider of
 * ApplicationPreferences, and each get() asks that provider for the preferences and passes them to
 * newInstance().
 */
package com.telvarix.android.core.analytics;

import com.telvarix.android.core.infrastructure.preferences.ApplicationPreferences;

import dagger.internal.Factory;
import dagger.internal.Provider;

/**
 * Builds a TransactionTracker from its providers. It keeps no instance, so every get() returns a new
 * one.
 */
public final class TransactionTracker_Factory implements Factory<TransactionTracker> {
  private final Provider<ApplicationPreferences> preferencesProvider;

  private TransactionTracker_Factory(Provider<ApplicationPreferences> preferencesProvider) {
    this.preferencesProvider = preferencesProvider;
  }

  @Override
  public TransactionTracker get() {
    // The provider is read on each call, so the preferences are resolved when a tracker is built,
    // not when the factory is created.
    return newInstance(preferencesProvider.get());
  }

  public static TransactionTracker_Factory create(Provider<ApplicationPreferences> preferencesProvider) {
    return new TransactionTracker_Factory(preferencesProvider);
  }

  public static TransactionTracker newInstance(ApplicationPreferences preferences) {
    return new TransactionTracker(preferences);
  }
}
