package com.telvarix.android.core.analytics;

import dagger.internal.Factory;
import dagger.internal.Provider;

/**
 * Builds a SdkMethodCallLogger from its providers. It keeps no instance, so every get() returns a new
 * one.
 */
public final class SdkMethodCallLogger_Factory implements Factory<SdkMethodCallLogger> {
  private final Provider<AnalyticsTracker> trackerProvider;

  private SdkMethodCallLogger_Factory(Provider<AnalyticsTracker> trackerProvider) {
    this.trackerProvider = trackerProvider;
  }

  @Override
  public SdkMethodCallLogger get() {
    return newInstance(trackerProvider.get());
  }

  public static SdkMethodCallLogger_Factory create(Provider<AnalyticsTracker> trackerProvider) {
    return new SdkMethodCallLogger_Factory(trackerProvider);
  }

  public static SdkMethodCallLogger newInstance(AnalyticsTracker tracker) {
    return new SdkMethodCallLogger(tracker);
  }
}
