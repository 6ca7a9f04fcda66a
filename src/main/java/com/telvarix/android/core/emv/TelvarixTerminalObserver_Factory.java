package com.telvarix.android.core.emv;

import dagger.internal.Factory;
import dagger.internal.Provider;

/**
 * The observer depends only on a TelvarixTerminalMonitor, which is pulled from the provider at get()
 * time, not when the factory is created.
 */
public final class TelvarixTerminalObserver_Factory implements Factory<TelvarixTerminalObserver> {
  private final Provider<TelvarixTerminalMonitor> telvarixTerminalMonitorProvider;

  private TelvarixTerminalObserver_Factory(
      Provider<TelvarixTerminalMonitor> telvarixTerminalMonitorProvider) {
    this.telvarixTerminalMonitorProvider = telvarixTerminalMonitorProvider;
  }

  @Override
  public TelvarixTerminalObserver get() {
    return newInstance(telvarixTerminalMonitorProvider.get());
  }

  public static TelvarixTerminalObserver_Factory create(
      Provider<TelvarixTerminalMonitor> telvarixTerminalMonitorProvider) {
    return new TelvarixTerminalObserver_Factory(telvarixTerminalMonitorProvider);
  }

  public static TelvarixTerminalObserver newInstance(
      TelvarixTerminalMonitor telvarixTerminalMonitor) {
    return new TelvarixTerminalObserver(telvarixTerminalMonitor);
  }
}
