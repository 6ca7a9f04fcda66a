/*
 * Supplies TransactionCreateUseCaseMonitor instances to a Dagger graph, built around the
 * MixpanelAnalyticsTracker the stored provider yields. create() and the private constructor only
 * record the provider; the tracker is resolved in get() and the monitor is built by newInstance().
 */
package com.telvarix.android.core.analytics.monitor.usecase;

import com.telvarix.android.core.analytics.MixpanelAnalyticsTracker;

import dagger.internal.Factory;
import dagger.internal.Provider;

/**
 * Builds a TransactionCreateUseCaseMonitor from its providers. It keeps no instance, so every get() returns a new
 * one.
 */
public final class TransactionCreateUseCaseMonitor_Factory implements Factory<TransactionCreateUseCaseMonitor> {
  private final Provider<MixpanelAnalyticsTracker> mixpanelAnalyticsTrackerProvider;

  private TransactionCreateUseCaseMonitor_Factory(Provider<MixpanelAnalyticsTracker> mixpanelAnalyticsTrackerProvider) {
    this.mixpanelAnalyticsTrackerProvider = mixpanelAnalyticsTrackerProvider;
  }

  @Override
  public TransactionCreateUseCaseMonitor get() {
    // A failure inside the provider surfaces here, from get(), not from create().
    return newInstance(mixpanelAnalyticsTrackerProvider.get());
  }

  public static TransactionCreateUseCaseMonitor_Factory create(Provider<MixpanelAnalyticsTracker> mixpanelAnalyticsTrackerProvider) {
    return new TransactionCreateUseCaseMonitor_Factory(mixpanelAnalyticsTrackerProvider);
  }

  public static TransactionCreateUseCaseMonitor newInstance(MixpanelAnalyticsTracker mixpanelAnalyticsTracker) {
    return new TransactionCreateUseCaseMonitor(mixpanelAnalyticsTracker);
  }
}
