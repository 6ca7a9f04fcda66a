/*
 * Builds ApplicationEventService from an EventBus provider and an AnalyticsTracker provider:
 * create stores both, and each get resolves the event bus first, then the tracker, and constructs
 * the service through newInstance.
 */
package com.telvarix.android.core.event;

import com.telvarix.android.core.analytics.AnalyticsTracker;

import dagger.internal.Factory;
import dagger.internal.Provider;

import org.greenrobot.eventbus.EventBus;

public final class ApplicationEventService_Factory implements Factory<ApplicationEventService> {
  private final Provider<EventBus> eventBusProvider;

  private final Provider<AnalyticsTracker> mixpanelAnalyticsContractProvider;

  private ApplicationEventService_Factory(Provider<EventBus> eventBusProvider,
      Provider<AnalyticsTracker> mixpanelAnalyticsContractProvider) {
    this.eventBusProvider = eventBusProvider;
    this.mixpanelAnalyticsContractProvider = mixpanelAnalyticsContractProvider;
  }

  @Override
  public ApplicationEventService get() {
    // Nothing is cached here, so two get calls return two distinct services; any single-instance
    // guarantee has to come from the binding that uses this factory.
    return newInstance(eventBusProvider.get(), mixpanelAnalyticsContractProvider.get());
  }

  public static ApplicationEventService_Factory create(Provider<EventBus> eventBusProvider,
      Provider<AnalyticsTracker> mixpanelAnalyticsContractProvider) {
    return new ApplicationEventService_Factory(eventBusProvider, mixpanelAnalyticsContractProvider);
  }

  /**
   * Takes already resolved values, for callers that do not go through the providers.
   */
  public static ApplicationEventService newInstance(EventBus eventBus,
      AnalyticsTracker mixpanelAnalyticsContract) {
    return new ApplicationEventService(eventBus, mixpanelAnalyticsContract);
  }
}
