/*
 * Builds CoreScreenTracker instances from a Firebase analytics provider and an AnalyticsTracker
 * provider. get() reads both providers on each call and hands the values to newInstance, which a
 * caller can also use directly when it already has the values. Whether the dependencies are shared
 * is up to the providers passed to create.
 */
package com.telvarix.android.core.analytics;

import dagger.internal.Factory;
import dagger.internal.Provider;

/**
 * Builds a CoreScreenTracker from its providers. It keeps no instance, so every get() returns a new
 * one.
 */
public final class CoreScreenTracker_Factory implements Factory<CoreScreenTracker> {
  private final Provider<FirebaseAnalyticsContract> firebaseAnalyticsProvider;

  /**
   * Typed as the general AnalyticsTracker, so any implementation of it can be supplied.
   */
  private final Provider<AnalyticsTracker> mixpanelContractProvider;

  private CoreScreenTracker_Factory(Provider<FirebaseAnalyticsContract> firebaseAnalyticsProvider,
      Provider<AnalyticsTracker> mixpanelContractProvider) {
    this.firebaseAnalyticsProvider = firebaseAnalyticsProvider;
    this.mixpanelContractProvider = mixpanelContractProvider;
  }

  @Override
  public CoreScreenTracker get() {
    // The Firebase provider is read first, then the tracker provider.
    return newInstance(firebaseAnalyticsProvider.get(), mixpanelContractProvider.get());
  }

  public static CoreScreenTracker_Factory create(Provider<FirebaseAnalyticsContract> firebaseAnalyticsProvider,
      Provider<AnalyticsTracker> mixpanelContractProvider) {
    return new CoreScreenTracker_Factory(firebaseAnalyticsProvider, mixpanelContractProvider);
  }

  public static CoreScreenTracker newInstance(FirebaseAnalyticsContract firebaseAnalytics,
      AnalyticsTracker mixpanelContract) {
    return new CoreScreenTracker(firebaseAnalytics, mixpanelContract);
  }
}
