/*
 * Supplies TransactionDecideUseCaseMonitor objects to the Dagger graph, resolving their one
 * dependency, a MixpanelAnalyticsTracker, through a Provider. create stores that provider once.
 * Each later get resolves a tracker and passes it to newInstance, which runs the constructor.
 */
package com.telvarix.android.core.analytics.monitor.usecase;

import com.telvarix.android.core.analytics.MixpanelAnalyticsTracker;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class TransactionDecideUseCaseMonitor_Factory implements Factory<TransactionDecideUseCaseMonitor> {
  private final Provider<MixpanelAnalyticsTracker> mixpanelAnalyticsTrackerProvider;

  private TransactionDecideUseCaseMonitor_Factory(
      Provider<MixpanelAnalyticsTracker> mixpanelAnalyticsTrackerProvider) {
    this.mixpanelAnalyticsTrackerProvider = mixpanelAnalyticsTrackerProvider;
  }

  @Override
  public TransactionDecideUseCaseMonitor get() {
    // Each call builds a new monitor. Whether every monitor shares one tracker depends on how the
    // tracker provider is bound, not on this factory.
    return newInstance(mixpanelAnalyticsTrackerProvider.get());
  }

  public static TransactionDecideUseCaseMonitor_Factory create(
      Provider<MixpanelAnalyticsTracker> mixpanelAnalyticsTrackerProvider) {
    return new TransactionDecideUseCaseMonitor_Factory(mixpanelAnalyticsTrackerProvider);
  }

  /**
   * Takes an already resolved tracker, so callers outside the graph can build a monitor without
   * any Provider.
   */
  public static TransactionDecideUseCaseMonitor newInstance(
      MixpanelAnalyticsTracker mixpanelAnalyticsTracker) {
    return new TransactionDecideUseCaseMonitor(mixpanelAnalyticsTracker);
  }
}
