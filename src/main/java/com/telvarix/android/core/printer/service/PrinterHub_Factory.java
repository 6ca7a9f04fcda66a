/*
 * Supplies PrinterHub instances as a Dagger Factory, combining a Context, the Bluetooth and dock
 * printer monitors, a coroutine scope, the receipt-building use case and the device event service.
 * get resolves every provider once per call and hands the values to newInstance, which calls the
 * hub constructor in the same order. PrinterHub is one of the dependencies that
 * EmoneyPaymentsDetailsViewModel_Factory resolves for each view model.
 */
package com.telvarix.android.core.printer.service;

import android.content.Context;

import com.telvarix.android.core.domain.usecase.printer.CreateReceiptMLUseCase;
import com.telvarix.android.core.event.DeviceEventService;

import dagger.internal.Factory;
import dagger.internal.Provider;

import kotlinx.coroutines.CoroutineScope;

public final class PrinterHub_Factory implements Factory<PrinterHub> {
  private final Provider<Context> contextProvider;

  /**
   * Whether the hub shares its monitors with other users depends on what these providers return.
   * The monitor factories shown here cache nothing.
   */
  private final Provider<BluetoothPrinterMonitor> bluetoothPrinterMonitorProvider;

  private final Provider<MpiPrinterDockDeviceMonitor> mpiPrinterDockDeviceMonitorProvider;

  /**
   * MpiPrinterDockDeviceMonitor_Factory also takes a CoroutineScope provider. Whether both receive
   * the same scope is decided by the bindings, not by this class.
   */
  private final Provider<CoroutineScope> scopeProvider;

  private final Provider<CreateReceiptMLUseCase> createReceiptMLUseCaseProvider;

  private final Provider<DeviceEventService> deviceEventServiceProvider;

  private PrinterHub_Factory(Provider<Context> contextProvider,
      Provider<BluetoothPrinterMonitor> bluetoothPrinterMonitorProvider,
      Provider<MpiPrinterDockDeviceMonitor> mpiPrinterDockDeviceMonitorProvider,
      Provider<CoroutineScope> scopeProvider,
      Provider<CreateReceiptMLUseCase> createReceiptMLUseCaseProvider,
      Provider<DeviceEventService> deviceEventServiceProvider) {
    this.contextProvider = contextProvider;
    this.bluetoothPrinterMonitorProvider = bluetoothPrinterMonitorProvider;
    this.mpiPrinterDockDeviceMonitorProvider = mpiPrinterDockDeviceMonitorProvider;
    this.scopeProvider = scopeProvider;
    this.createReceiptMLUseCaseProvider = createReceiptMLUseCaseProvider;
    this.deviceEventServiceProvider = deviceEventServiceProvider;
  }

  @Override
  public PrinterHub get() {
    // Each call constructs a new hub and asks every provider again.
    return newInstance(contextProvider.get(), bluetoothPrinterMonitorProvider.get(), mpiPrinterDockDeviceMonitorProvider.get(), scopeProvider.get(), createReceiptMLUseCaseProvider.get(), deviceEventServiceProvider.get());
  }

  public static PrinterHub_Factory create(Provider<Context> contextProvider,
      Provider<BluetoothPrinterMonitor> bluetoothPrinterMonitorProvider,
      Provider<MpiPrinterDockDeviceMonitor> mpiPrinterDockDeviceMonitorProvider,
      Provider<CoroutineScope> scopeProvider,
      Provider<CreateReceiptMLUseCase> createReceiptMLUseCaseProvider,
      Provider<DeviceEventService> deviceEventServiceProvider) {
    return new PrinterHub_Factory(contextProvider, bluetoothPrinterMonitorProvider, mpiPrinterDockDeviceMonitorProvider, scopeProvider, createReceiptMLUseCaseProvider, deviceEventServiceProvider);
  }

  public static PrinterHub newInstance(Context context,
      BluetoothPrinterMonitor bluetoothPrinterMonitor,
      MpiPrinterDockDeviceMonitor mpiPrinterDockDeviceMonitor, CoroutineScope scope,
      CreateReceiptMLUseCase createReceiptMLUseCase, DeviceEventService deviceEventService) {
    return new PrinterHub(context, bluetoothPrinterMonitor, mpiPrinterDockDeviceMonitor, scope, createReceiptMLUseCase, deviceEventService);
  }
}
