/*
 * Supplies DeviceEventService, which ProcessorFactoryImpl_Factory_Factory and
 * EmvFirmwareUpdateChecker_Factory in this document both take as a dependency. Its four inputs are
 * the Android Context, the EventBus, the terminal monitor and an AnalyticsTracker, and create, the
 * private constructor and newInstance all take them in that same order.
 */
package com.telvarix.android.core.event;

import android.content.Context;

import com.telvarix.android.core.analytics.AnalyticsTracker;
import com.telvarix.android.core.emv.TelvarixTerminalMonitor;

import dagger.internal.Factory;
import dagger.internal.Provider;

import org.greenrobot.eventbus.EventBus;

/**
 * Creates DeviceEventService from a Context, EventBus, TelvarixTerminalMonitor and AnalyticsTracker.
 * The providers are stored, not resolved, when the factory is built.
 */
public final class DeviceEventService_Factory implements Factory<DeviceEventService> {
  /**
   * The Context provider decides which Context the service receives; this factory passes on
   * whatever it returns without checking it.
   */
  private final Provider<Context> contextProvider;

  private final Provider<EventBus> eventBusProvider;

  private final Provider<TelvarixTerminalMonitor> telvarixTerminalMonitorProvider;

  private final Provider<AnalyticsTracker> mixpanelAnalyticsContractProvider;

  private DeviceEventService_Factory(Provider<Context> contextProvider,
      Provider<EventBus> eventBusProvider,
      Provider<TelvarixTerminalMonitor> telvarixTerminalMonitorProvider,
      Provider<AnalyticsTracker> mixpanelAnalyticsContractProvider) {
    this.contextProvider = contextProvider;
    this.eventBusProvider = eventBusProvider;
    this.telvarixTerminalMonitorProvider = telvarixTerminalMonitorProvider;
    this.mixpanelAnalyticsContractProvider = mixpanelAnalyticsContractProvider;
  }

  @Override
  public DeviceEventService get() {
    // A fresh service is constructed on each call; the providers are queried left to right, so the
    // Context is obtained before the EventBus, the monitor and the tracker.
    return newInstance(contextProvider.get(), eventBusProvider.get(), telvarixTerminalMonitorProvider.get(), mixpanelAnalyticsContractProvider.get());
  }

  public static DeviceEventService_Factory create(Provider<Context> contextProvider,
      Provider<EventBus> eventBusProvider,
      Provider<TelvarixTerminalMonitor> telvarixTerminalMonitorProvider,
      Provider<AnalyticsTracker> mixpanelAnalyticsContractProvider) {
    return new DeviceEventService_Factory(contextProvider, eventBusProvider, telvarixTerminalMonitorProvider, mixpanelAnalyticsContractProvider);
  }

  /**
   * This is the direct construction path that get uses, and it can also be called with values that
   * are already resolved.
   */
  public static DeviceEventService newInstance(Context context, EventBus eventBus,
      TelvarixTerminalMonitor telvarixTerminalMonitor, AnalyticsTracker mixpanelAnalyticsContract) {
    return new DeviceEventService(context, eventBus, telvarixTerminalMonitor, mixpanelAnalyticsContract);
  }
}
