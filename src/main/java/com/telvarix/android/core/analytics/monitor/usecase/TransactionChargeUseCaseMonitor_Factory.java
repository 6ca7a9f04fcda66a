/*
 * Supplies TransactionChargeUseCaseMonitor instances to a Dagger graph. The factory keeps only a
 * Provider of MixpanelAnalyticsTracker, obtained through create(); get() resolves the tracker and
 * newInstance() builds the monitor from it.
 */
package com.telvarix.android.core.analytics.monitor.usecase;

import com.telvarix.android.core.analytics.MixpanelAnalyticsTracker;

import dagger.internal.Factory;
import dagger.internal.Provider;

/**
 * Builds a TransactionChargeUseCaseMonitor from its providers. It keeps no instance, so every get() returns a new
 * one.
 */
public final class TransactionChargeUseCaseMonitor_Factory implements Factory<TransactionChargeUseCaseMonitor> {
  private final Provider<MixpanelAnalyticsTracker> mixpanelAnalyticsTrackerProvider;

  private TransactionChargeUseCaseMonitor_Factory(Provider<MixpanelAnalyticsTracker> mixpanelAnalyticsTrackerProvider) {
    this.mixpanelAnalyticsTrackerProvider = mixpanelAnalyticsTrackerProvider;
  }

  @Override
  public TransactionChargeUseCaseMonitor get() {
    // Each call reads the provider again rather than reusing an earlier tracker.
    return newInstance(mixpanelAnalyticsTrackerProvider.get());
  }

  public static TransactionChargeUseCaseMonitor_Factory create(Provider<MixpanelAnalyticsTracker> mixpanelAnalyticsTrackerProvider) {
    return new TransactionChargeUseCaseMonitor_Factory(mixpanelAnalyticsTrackerProvider);
  }

  /**
   * Shared by get() and by direct callers, so any change to how the monitor is constructed belongs
   * here.
   */
  public static TransactionChargeUseCaseMonitor newInstance(MixpanelAnalyticsTracker mixpanelAnalyticsTracker) {
    return new TransactionChargeUseCaseMonitor(mixpanelAnalyticsTracker);
  }
}
