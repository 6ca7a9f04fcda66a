/*
 * Supplies CrashLogger instances to a Dagger graph: create() wraps a Provider of
 * FirebaseCrashlyticsContract, and each get() reads it and passes the result to newInstance().
 */
package com.telvarix.android.core.analytics.monitor.usecase;

import com.telvarix.android.core.analytics.FirebaseCrashlyticsContract;

import dagger.internal.Factory;
import dagger.internal.Provider;

/**
 * Builds a CrashLogger from its providers. It keeps no instance, so every get() returns a new
 * one.
 */
public final class CrashLogger_Factory implements Factory<CrashLogger> {
  private final Provider<FirebaseCrashlyticsContract> crashlyticsProvider;

  private CrashLogger_Factory(Provider<FirebaseCrashlyticsContract> crashlyticsProvider) {
    this.crashlyticsProvider = crashlyticsProvider;
  }

  @Override
  public CrashLogger get() {
    // The crash-reporting contract is fetched at build time, and newInstance() lets code that
    // already holds one skip the provider.
    return newInstance(crashlyticsProvider.get());
  }

  public static CrashLogger_Factory create(Provider<FirebaseCrashlyticsContract> crashlyticsProvider) {
    return new CrashLogger_Factory(crashlyticsProvider);
  }

  public static CrashLogger newInstance(FirebaseCrashlyticsContract crashlytics) {
    return new CrashLogger(crashlytics);
  }
}
