/*
 * Builds ApplicationEventTracker instances for the dependency graph. create wraps two providers.
 * Each get() asks both providers for a value, the broadcast registry first and then the tracker,
 * and passes them to newInstance, which calls the constructor directly. Whether the registry or
 * the tracker is shared depends on those providers, not on this class.
 */
package com.telvarix.android.core.analytics;

import com.telvarix.android.core.factory.BroadcastManagerHolder;

import dagger.internal.Factory;
import dagger.internal.Provider;

/**
 * Builds a ApplicationEventTracker from its providers. It keeps no instance, so every get() returns a new
 * one.
 */
public final class ApplicationEventTracker_Factory implements Factory<ApplicationEventTracker> {
  private final Provider<BroadcastManagerHolder.BroadcastRegistry> broadcastManagerProvider;

  private final Provider<MixpanelAnalyticsTracker> mixpanelTrackerProvider;

  /**
   * Private, so instances come only from create.
   */
  private ApplicationEventTracker_Factory(Provider<BroadcastManagerHolder.BroadcastRegistry> broadcastManagerProvider,
      Provider<MixpanelAnalyticsTracker> mixpanelTrackerProvider) {
    this.broadcastManagerProvider = broadcastManagerProvider;
    this.mixpanelTrackerProvider = mixpanelTrackerProvider;
  }

  @Override
  public ApplicationEventTracker get() {
    // Both providers are asked on every call, so a provider that does not cache also yields a
    // fresh dependency.
    return newInstance(broadcastManagerProvider.get(), mixpanelTrackerProvider.get());
  }

  public static ApplicationEventTracker_Factory create(Provider<BroadcastManagerHolder.BroadcastRegistry> broadcastManagerProvider,
      Provider<MixpanelAnalyticsTracker> mixpanelTrackerProvider) {
    return new ApplicationEventTracker_Factory(broadcastManagerProvider, mixpanelTrackerProvider);
  }

  public static ApplicationEventTracker newInstance(BroadcastManagerHolder.BroadcastRegistry broadcastManager,
      MixpanelAnalyticsTracker mixpanelTracker) {
    return new ApplicationEventTracker(broadcastManager, mixpanelTracker);
  }
}
