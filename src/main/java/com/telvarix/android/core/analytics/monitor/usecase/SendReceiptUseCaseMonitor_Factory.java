/*
 * Supplies SendReceiptUseCaseMonitor instances to a Dagger graph; each monitor receives the
 * MixpanelAnalyticsTracker that the stored provider returns at the moment get() runs, and
 * newInstance() is the single place the constructor is called.
 */
package com.telvarix.android.core.analytics.monitor.usecase;

import com.telvarix.android.core.analytics.MixpanelAnalyticsTracker;

import dagger.internal.Factory;
import dagger.internal.Provider;

/**
 * Builds a SendReceiptUseCaseMonitor from its providers. It keeps no instance, so every get() returns a new
 * one.
 */
public final class SendReceiptUseCaseMonitor_Factory implements Factory<SendReceiptUseCaseMonitor> {
  /**
   * Only the provider is kept, set once through create() and the private constructor, so the
   * factory itself holds no tracker.
   */
  private final Provider<MixpanelAnalyticsTracker> mixpanelAnalyticsTrackerProvider;

  private SendReceiptUseCaseMonitor_Factory(Provider<MixpanelAnalyticsTracker> mixpanelAnalyticsTrackerProvider) {
    this.mixpanelAnalyticsTrackerProvider = mixpanelAnalyticsTrackerProvider;
  }

  @Override
  public SendReceiptUseCaseMonitor get() {
    return newInstance(mixpanelAnalyticsTrackerProvider.get());
  }

  public static SendReceiptUseCaseMonitor_Factory create(Provider<MixpanelAnalyticsTracker> mixpanelAnalyticsTrackerProvider) {
    return new SendReceiptUseCaseMonitor_Factory(mixpanelAnalyticsTrackerProvider);
  }

  public static SendReceiptUseCaseMonitor newInstance(MixpanelAnalyticsTracker mixpanelAnalyticsTracker) {
    return new SendReceiptUseCaseMonitor(mixpanelAnalyticsTracker);
  }
}
