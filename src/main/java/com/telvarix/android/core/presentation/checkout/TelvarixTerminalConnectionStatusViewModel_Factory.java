/*
 * Builds TelvarixTerminalConnectionStatusViewModel objects from a TelvarixTerminalMonitor
 * provider. create() stores the provider, and get() resolves it and calls newInstance, which runs
 * the constructor.
 */
package com.telvarix.android.core.presentation.checkout;

import com.telvarix.android.core.emv.TelvarixTerminalMonitor;

import dagger.internal.Provider;

/**
 * Not a Factory itself; callers reach it through
 * TelvarixTerminalConnectionStatusViewModel_Factory_Impl.
 */
public final class TelvarixTerminalConnectionStatusViewModel_Factory {
  private final Provider<TelvarixTerminalMonitor> telvarixTerminalMonitorProvider;

  /**
   * Private, so create() is the only way to obtain an instance.
   */
  private TelvarixTerminalConnectionStatusViewModel_Factory(
      Provider<TelvarixTerminalMonitor> telvarixTerminalMonitorProvider) {
    this.telvarixTerminalMonitorProvider = telvarixTerminalMonitorProvider;
  }

  /**
   * Resolves the monitor and builds a new view model on every call. No view model is kept.
   */
  public TelvarixTerminalConnectionStatusViewModel get() {
    return newInstance(telvarixTerminalMonitorProvider.get());
  }

  public static TelvarixTerminalConnectionStatusViewModel_Factory create(
      Provider<TelvarixTerminalMonitor> telvarixTerminalMonitorProvider) {
    return new TelvarixTerminalConnectionStatusViewModel_Factory(telvarixTerminalMonitorProvider);
  }

  /**
   * Builds the view model directly from a monitor already in hand, without going through a
   * provider.
   */
  public static TelvarixTerminalConnectionStatusViewModel newInstance(
      TelvarixTerminalMonitor telvarixTerminalMonitor) {
    return new TelvarixTerminalConnectionStatusViewModel(telvarixTerminalMonitor);
  }
}
