/*
 * Builds CoreUserInitializer objects for Dagger from four providers: a shop identifier String, an
 * AnalyticsTracker, an EmoneyInitializationService and an MpiPrinterDockDeviceMonitor. The private
 * constructor leaves create as the only way to obtain a factory, while the static newInstance lets
 * callers build an initializer from values they already hold.
 */
package com.telvarix.android.core.application;

import com.telvarix.android.core.analytics.AnalyticsTracker;
import com.telvarix.android.core.infrastructure.service.emoney.EmoneyInitializationService;
import com.telvarix.android.core.printer.service.MpiPrinterDockDeviceMonitor;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class CoreUserInitializer_Factory implements Factory<CoreUserInitializer> {
  /**
   * A plain Provider of String with no other distinguishing type, so which String arrives as the
   * shop identifier depends entirely on the provider passed to create.
   */
  private final Provider<String> shopIdentifierProvider;

  private final Provider<AnalyticsTracker> mixpanelAnalyticsContractProvider;

  private final Provider<EmoneyInitializationService> emoneyInitializationServiceProvider;

  private final Provider<MpiPrinterDockDeviceMonitor> mpiPrinterDockDeviceMonitorProvider;

  /**
   * Private, so outside code must go through create; it only stores the providers and calls none
   * of them.
   */
  private CoreUserInitializer_Factory(Provider<String> shopIdentifierProvider,
      Provider<AnalyticsTracker> mixpanelAnalyticsContractProvider,
      Provider<EmoneyInitializationService> emoneyInitializationServiceProvider,
      Provider<MpiPrinterDockDeviceMonitor> mpiPrinterDockDeviceMonitorProvider) {
    this.shopIdentifierProvider = shopIdentifierProvider;
    this.mixpanelAnalyticsContractProvider = mixpanelAnalyticsContractProvider;
    this.emoneyInitializationServiceProvider = emoneyInitializationServiceProvider;
    this.mpiPrinterDockDeviceMonitorProvider = mpiPrinterDockDeviceMonitorProvider;
  }

  /**
   * Each call resolves all four providers in argument order and constructs a new
   * CoreUserInitializer; no instance is kept between calls.
   */
  @Override
  public CoreUserInitializer get() {
    return newInstance(shopIdentifierProvider.get(), mixpanelAnalyticsContractProvider.get(), emoneyInitializationServiceProvider.get(), mpiPrinterDockDeviceMonitorProvider.get());
  }

  public static CoreUserInitializer_Factory create(
      Provider<String> shopIdentifierProvider,
      Provider<AnalyticsTracker> mixpanelAnalyticsContractProvider,
      Provider<EmoneyInitializationService> emoneyInitializationServiceProvider,
      Provider<MpiPrinterDockDeviceMonitor> mpiPrinterDockDeviceMonitorProvider) {
    return new CoreUserInitializer_Factory(shopIdentifierProvider, mixpanelAnalyticsContractProvider, emoneyInitializationServiceProvider, mpiPrinterDockDeviceMonitorProvider);
  }

  /**
   * Calls the constructor directly and performs no null check on any argument, unlike the
   * module-backed factories that pass results through checkNotNullFromProvides.
   */
  public static CoreUserInitializer newInstance(String shopIdentifier,
      AnalyticsTracker mixpanelAnalyticsContract,
      EmoneyInitializationService emoneyInitializationService,
      MpiPrinterDockDeviceMonitor mpiPrinterDockDeviceMonitor) {
    return new CoreUserInitializer(shopIdentifier, mixpanelAnalyticsContract, emoneyInitializationService, mpiPrinterDockDeviceMonitor);
  }
}
