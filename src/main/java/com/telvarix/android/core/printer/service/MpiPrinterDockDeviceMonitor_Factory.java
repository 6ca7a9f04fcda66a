/*
 * Supplies MpiPrinterDockDeviceMonitor instances as a Dagger Factory built on six dependencies,
 * from EMV command and event sources through preferences and device events to a coroutine scope.
 * create stores one provider per dependency. get resolves all six on each call and passes them to
 * newInstance, which forwards them to the monitor constructor in the same order. newInstance can
 * also be called directly with ready-made values.
 */
package com.telvarix.android.core.printer.service;

import com.telvarix.android.core.domain.model.emv.EmvEventRepository;
import com.telvarix.android.core.emv.TelvarixTerminalMonitor;
import com.telvarix.android.core.emv.command.EmvCommandProxyFactory;
import com.telvarix.android.core.event.DeviceEventService;
import com.telvarix.android.core.infrastructure.preferences.ApplicationPreferences;

import dagger.internal.Factory;
import dagger.internal.Provider;

import kotlinx.coroutines.CoroutineScope;

public final class MpiPrinterDockDeviceMonitor_Factory implements Factory<MpiPrinterDockDeviceMonitor> {
  private final Provider<EmvCommandProxyFactory> emvCommandProxyFactoryProvider;

  private final Provider<EmvEventRepository> emvEventRepositoryProvider;

  private final Provider<TelvarixTerminalMonitor> telvarixTerminalMonitorProvider;

  private final Provider<ApplicationPreferences> applicationPreferencesProvider;

  private final Provider<DeviceEventService> deviceEventServiceProvider;

  /**
   * The coroutine scope arrives like any other dependency. This class neither creates nor cancels
   * it, so its lifetime is set wherever the binding is declared.
   */
  private final Provider<CoroutineScope> scopeProvider;

  private MpiPrinterDockDeviceMonitor_Factory(
      Provider<EmvCommandProxyFactory> emvCommandProxyFactoryProvider,
      Provider<EmvEventRepository> emvEventRepositoryProvider,
      Provider<TelvarixTerminalMonitor> telvarixTerminalMonitorProvider,
      Provider<ApplicationPreferences> applicationPreferencesProvider,
      Provider<DeviceEventService> deviceEventServiceProvider,
      Provider<CoroutineScope> scopeProvider) {
    this.emvCommandProxyFactoryProvider = emvCommandProxyFactoryProvider;
    this.emvEventRepositoryProvider = emvEventRepositoryProvider;
    this.telvarixTerminalMonitorProvider = telvarixTerminalMonitorProvider;
    this.applicationPreferencesProvider = applicationPreferencesProvider;
    this.deviceEventServiceProvider = deviceEventServiceProvider;
    this.scopeProvider = scopeProvider;
  }

  @Override
  public MpiPrinterDockDeviceMonitor get() {
    // Providers are resolved left to right in constructor order, and every call builds a new
    // monitor with fresh lookups.
    return newInstance(emvCommandProxyFactoryProvider.get(), emvEventRepositoryProvider.get(), telvarixTerminalMonitorProvider.get(), applicationPreferencesProvider.get(), deviceEventServiceProvider.get(), scopeProvider.get());
  }

  public static MpiPrinterDockDeviceMonitor_Factory create(
      Provider<EmvCommandProxyFactory> emvCommandProxyFactoryProvider,
      Provider<EmvEventRepository> emvEventRepositoryProvider,
      Provider<TelvarixTerminalMonitor> telvarixTerminalMonitorProvider,
      Provider<ApplicationPreferences> applicationPreferencesProvider,
      Provider<DeviceEventService> deviceEventServiceProvider,
      Provider<CoroutineScope> scopeProvider) {
    return new MpiPrinterDockDeviceMonitor_Factory(emvCommandProxyFactoryProvider, emvEventRepositoryProvider, telvarixTerminalMonitorProvider, applicationPreferencesProvider, deviceEventServiceProvider, scopeProvider);
  }

  public static MpiPrinterDockDeviceMonitor newInstance(
      EmvCommandProxyFactory emvCommandProxyFactory, EmvEventRepository emvEventRepository,
      TelvarixTerminalMonitor telvarixTerminalMonitor, ApplicationPreferences applicationPreferences,
      DeviceEventService deviceEventService, CoroutineScope scope) {
    // All six parameter types differ, so passing the arguments in the wrong order fails to compile
    // rather than mixing up dependencies.
    return new MpiPrinterDockDeviceMonitor(emvCommandProxyFactory, emvEventRepository, telvarixTerminalMonitor, applicationPreferences, deviceEventService, scope);
  }
}
