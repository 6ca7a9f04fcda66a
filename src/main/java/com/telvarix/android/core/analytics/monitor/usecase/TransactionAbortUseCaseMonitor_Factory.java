/*
 * Supplies TransactionAbortUseCaseMonitor instances to a Dagger graph. create() stores a Provider
 * of MixpanelAnalyticsTracker; get() reads that provider and hands the tracker to newInstance(),
 * which calls the monitor's one-argument constructor.
 */
package com.telvarix.android.core.analytics.monitor.usecase;

import com.telvarix.android.core.analytics.MixpanelAnalyticsTracker;

import dagger.internal.Factory;
import dagger.internal.Provider;

/**
 * Builds a TransactionAbortUseCaseMonitor from its providers. It keeps no instance, so every get() returns a new
 * one.
 */
public final class TransactionAbortUseCaseMonitor_Factory implements Factory<TransactionAbortUseCaseMonitor> {
  private final Provider<MixpanelAnalyticsTracker> mixpanelAnalyticsTrackerProvider;

  private TransactionAbortUseCaseMonitor_Factory(Provider<MixpanelAnalyticsTracker> mixpanelAnalyticsTrackerProvider) {
    this.mixpanelAnalyticsTrackerProvider = mixpanelAnalyticsTrackerProvider;
  }

  @Override
  public TransactionAbortUseCaseMonitor get() {
    // If the monitor's constructor gains a parameter, this factory needs a matching provider
    // field, create() argument and newInstance() parameter, all in the same order.
    return newInstance(mixpanelAnalyticsTrackerProvider.get());
  }

  public static TransactionAbortUseCaseMonitor_Factory create(Provider<MixpanelAnalyticsTracker> mixpanelAnalyticsTrackerProvider) {
    return new TransactionAbortUseCaseMonitor_Factory(mixpanelAnalyticsTrackerProvider);
  }

  public static TransactionAbortUseCaseMonitor newInstance(MixpanelAnalyticsTracker mixpanelAnalyticsTracker) {
    return new TransactionAbortUseCaseMonitor(mixpanelAnalyticsTracker);
  }
}
