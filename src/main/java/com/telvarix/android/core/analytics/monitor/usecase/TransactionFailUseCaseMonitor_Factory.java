/*
 * Supplies TransactionFailUseCaseMonitor objects for Dagger from a single MixpanelAnalyticsTracker
 * Provider. create captures the provider, and get resolves it and calls newInstance, which invokes
 * the constructor.
 */
package com.telvarix.android.core.analytics.monitor.usecase;

import com.telvarix.android.core.analytics.MixpanelAnalyticsTracker;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class TransactionFailUseCaseMonitor_Factory implements Factory<TransactionFailUseCaseMonitor> {
  private final Provider<MixpanelAnalyticsTracker> mixpanelAnalyticsTrackerProvider;

  /**
   * Private, so the only way to obtain this factory is create.
   */
  private TransactionFailUseCaseMonitor_Factory(
      Provider<MixpanelAnalyticsTracker> mixpanelAnalyticsTrackerProvider) {
    this.mixpanelAnalyticsTrackerProvider = mixpanelAnalyticsTrackerProvider;
  }

  @Override
  public TransactionFailUseCaseMonitor get() {
    // A new monitor is built on each call; the tracker is looked up again each time through its
    // provider.
    return newInstance(mixpanelAnalyticsTrackerProvider.get());
  }

  public static TransactionFailUseCaseMonitor_Factory create(
      Provider<MixpanelAnalyticsTracker> mixpanelAnalyticsTrackerProvider) {
    return new TransactionFailUseCaseMonitor_Factory(mixpanelAnalyticsTrackerProvider);
  }

  public static TransactionFailUseCaseMonitor newInstance(
      MixpanelAnalyticsTracker mixpanelAnalyticsTracker) {
    return new TransactionFailUseCaseMonitor(mixpanelAnalyticsTracker);
  }
}
