/*
 * Supplies GetBusinessEntityListUseCaseMonitor instances to a Dagger graph, each built around a
 * MixpanelAnalyticsTracker. create() stores the tracker provider, get() reads it once per call,
 * and newInstance() does the construction, so the provider path and direct calls build the monitor
 * the same way.
 */
package com.telvarix.android.core.analytics.monitor.usecase;

import com.telvarix.android.core.analytics.MixpanelAnalyticsTracker;

import dagger.internal.Factory;
import dagger.internal.Provider;

/**
 * Builds a GetBusinessEntityListUseCaseMonitor from its providers. It keeps no instance, so every get() returns a new
 * one.
 */
public final class GetBusinessEntityListUseCaseMonitor_Factory implements Factory<GetBusinessEntityListUseCaseMonitor> {
  private final Provider<MixpanelAnalyticsTracker> mixpanelAnalyticsTrackerProvider;

  private GetBusinessEntityListUseCaseMonitor_Factory(Provider<MixpanelAnalyticsTracker> mixpanelAnalyticsTrackerProvider) {
    this.mixpanelAnalyticsTrackerProvider = mixpanelAnalyticsTrackerProvider;
  }

  @Override
  public GetBusinessEntityListUseCaseMonitor get() {
    // One provider read per get(); whether successive monitors share a tracker depends on how that
    // provider is scoped.
    return newInstance(mixpanelAnalyticsTrackerProvider.get());
  }

  public static GetBusinessEntityListUseCaseMonitor_Factory create(Provider<MixpanelAnalyticsTracker> mixpanelAnalyticsTrackerProvider) {
    return new GetBusinessEntityListUseCaseMonitor_Factory(mixpanelAnalyticsTrackerProvider);
  }

  public static GetBusinessEntityListUseCaseMonitor newInstance(MixpanelAnalyticsTracker mixpanelAnalyticsTracker) {
    return new GetBusinessEntityListUseCaseMonitor(mixpanelAnalyticsTracker);
  }
}
