/*
 * Supplies TransactionAuthoriseUseCaseMonitor instances to a Dagger graph around a
 * MixpanelAnalyticsTracker. The private constructor forces use of create(), which stores the
 * tracker provider; get() then reads it on each call and passes the tracker to newInstance().
 */
package com.telvarix.android.core.analytics.monitor.usecase;

import com.telvarix.android.core.analytics.MixpanelAnalyticsTracker;

import dagger.internal.Factory;
import dagger.internal.Provider;

/**
 * Builds a TransactionAuthoriseUseCaseMonitor from its providers. It keeps no instance, so every get() returns a new
 * one.
 */
public final class TransactionAuthoriseUseCaseMonitor_Factory implements Factory<TransactionAuthoriseUseCaseMonitor> {
  private final Provider<MixpanelAnalyticsTracker> mixpanelAnalyticsTrackerProvider;

  private TransactionAuthoriseUseCaseMonitor_Factory(Provider<MixpanelAnalyticsTracker> mixpanelAnalyticsTrackerProvider) {
    this.mixpanelAnalyticsTrackerProvider = mixpanelAnalyticsTrackerProvider;
  }

  @Override
  public TransactionAuthoriseUseCaseMonitor get() {
    // The tracker is looked up here rather than in create(), so building the factory does not
    // require the tracker to exist yet.
    return newInstance(mixpanelAnalyticsTrackerProvider.get());
  }

  public static TransactionAuthoriseUseCaseMonitor_Factory create(Provider<MixpanelAnalyticsTracker> mixpanelAnalyticsTrackerProvider) {
    return new TransactionAuthoriseUseCaseMonitor_Factory(mixpanelAnalyticsTrackerProvider);
  }

  public static TransactionAuthoriseUseCaseMonitor newInstance(MixpanelAnalyticsTracker mixpanelAnalyticsTracker) {
    return new TransactionAuthoriseUseCaseMonitor(mixpanelAnalyticsTracker);
  }
}
