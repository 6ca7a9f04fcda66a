/*
 * Supplies GetShopListUseCaseMonitor instances to a Dagger graph from a Provider of
 * MixpanelAnalyticsTracker. create() keeps the provider, get() reads it on each call, and
 * newInstance() wraps the tracker in a new monitor.
 */
package com.telvarix.android.core.analytics.monitor.usecase;

import com.telvarix.android.core.analytics.MixpanelAnalyticsTracker;

import dagger.internal.Factory;
import dagger.internal.Provider;

/**
 * Builds a GetShopListUseCaseMonitor from its providers. It keeps no instance, so every get() returns a new
 * one.
 */
public final class GetShopListUseCaseMonitor_Factory implements Factory<GetShopListUseCaseMonitor> {
  private final Provider<MixpanelAnalyticsTracker> mixpanelAnalyticsTrackerProvider;

  private GetShopListUseCaseMonitor_Factory(Provider<MixpanelAnalyticsTracker> mixpanelAnalyticsTrackerProvider) {
    this.mixpanelAnalyticsTrackerProvider = mixpanelAnalyticsTrackerProvider;
  }

  @Override
  public GetShopListUseCaseMonitor get() {
    return newInstance(mixpanelAnalyticsTrackerProvider.get());
  }

  public static GetShopListUseCaseMonitor_Factory create(Provider<MixpanelAnalyticsTracker> mixpanelAnalyticsTrackerProvider) {
    return new GetShopListUseCaseMonitor_Factory(mixpanelAnalyticsTrackerProvider);
  }

  /**
   * Public and static, so code that already holds a tracker can build a monitor without going
   * through a provider.
   */
  public static GetShopListUseCaseMonitor newInstance(MixpanelAnalyticsTracker mixpanelAnalyticsTracker) {
    return new GetShopListUseCaseMonitor(mixpanelAnalyticsTracker);
  }
}
