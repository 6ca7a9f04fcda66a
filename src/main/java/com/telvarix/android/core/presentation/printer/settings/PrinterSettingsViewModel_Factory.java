/*
 * Creates PrinterSettingsViewModel instances from three provided dependencies: the terminal
 * monitor, the printer hub and the available printer monitor. Although get takes no argument, the
 * class still implements no provider interface; callers reach it through
 * PrinterSettingsViewModel_Factory_Impl, which wraps it as PrinterSettingsViewModel.Factory.
 */
package com.telvarix.android.core.presentation.printer.settings;

import com.telvarix.android.core.emv.TelvarixTerminalMonitor;
import com.telvarix.android.core.presentation.printer.AvailablePrinterMonitor;
import com.telvarix.android.core.printer.service.PrinterHub;

import dagger.internal.Provider;

public final class PrinterSettingsViewModel_Factory {
  private final Provider<TelvarixTerminalMonitor> telvarixTerminalMonitorProvider;

  private final Provider<PrinterHub> printerHubProvider;

  private final Provider<AvailablePrinterMonitor> availablePrinterMonitorProvider;

  private PrinterSettingsViewModel_Factory(
      Provider<TelvarixTerminalMonitor> telvarixTerminalMonitorProvider,
      Provider<PrinterHub> printerHubProvider,
      Provider<AvailablePrinterMonitor> availablePrinterMonitorProvider) {
    this.telvarixTerminalMonitorProvider = telvarixTerminalMonitorProvider;
    this.printerHubProvider = printerHubProvider;
    this.availablePrinterMonitorProvider = availablePrinterMonitorProvider;
  }

  /**
   * Resolves all three providers anew on each call, in constructor order, and passes them straight
   * to newInstance.
   */
  public PrinterSettingsViewModel get() {
    return newInstance(telvarixTerminalMonitorProvider.get(), printerHubProvider.get(), availablePrinterMonitorProvider.get());
  }

  public static PrinterSettingsViewModel_Factory create(
      Provider<TelvarixTerminalMonitor> telvarixTerminalMonitorProvider,
      Provider<PrinterHub> printerHubProvider,
      Provider<AvailablePrinterMonitor> availablePrinterMonitorProvider) {
    return new PrinterSettingsViewModel_Factory(telvarixTerminalMonitorProvider, printerHubProvider, availablePrinterMonitorProvider);
  }

  /**
   * The parameter order here must match the PrinterSettingsViewModel constructor: terminal
   * monitor, printer hub, then available printer monitor.
   */
  public static PrinterSettingsViewModel newInstance(
      TelvarixTerminalMonitor telvarixTerminalMonitor, PrinterHub printerHub,
      AvailablePrinterMonitor availablePrinterMonitor) {
    return new PrinterSettingsViewModel(telvarixTerminalMonitor, printerHub, availablePrinterMonitor);
  }
}
