/*
 * Creates PrinterDetailsViewModel instances that combine one value known only at call time, the
 * printer address, with three dependencies taken from providers. It implements no provider
 * interface because get needs that runtime argument; PrinterDetailsViewModel_Factory_Impl exposes
 * it to callers as PrinterDetailsViewModel.Factory.
 */
package com.telvarix.android.core.presentation.printer.details;

import com.telvarix.android.core.analytics.MixpanelAnalyticsTracker;
import com.telvarix.android.core.infrastructure.preferences.ApplicationPreferences;
import com.telvarix.android.core.printer.service.PrinterHub;

import dagger.internal.Provider;

public final class PrinterDetailsViewModel_Factory {
  private final Provider<PrinterHub> printerHubProvider;

  private final Provider<ApplicationPreferences> applicationPreferencesProvider;

  private final Provider<MixpanelAnalyticsTracker> mixpanelAnalyticsTrackerProvider;

  private PrinterDetailsViewModel_Factory(Provider<PrinterHub> printerHubProvider,
      Provider<ApplicationPreferences> applicationPreferencesProvider,
      Provider<MixpanelAnalyticsTracker> mixpanelAnalyticsTrackerProvider) {
    this.printerHubProvider = printerHubProvider;
    this.applicationPreferencesProvider = applicationPreferencesProvider;
    this.mixpanelAnalyticsTrackerProvider = mixpanelAnalyticsTrackerProvider;
  }

  /**
   * The address is passed through unchanged as the first constructor argument, and all three
   * providers are resolved on each call, so every view model gets whatever instances those
   * providers return at that moment.
   */
  public PrinterDetailsViewModel get(String printerAddress) {
    return newInstance(printerAddress, printerHubProvider.get(), applicationPreferencesProvider.get(), mixpanelAnalyticsTrackerProvider.get());
  }

  public static PrinterDetailsViewModel_Factory create(Provider<PrinterHub> printerHubProvider,
      Provider<ApplicationPreferences> applicationPreferencesProvider,
      Provider<MixpanelAnalyticsTracker> mixpanelAnalyticsTrackerProvider) {
    return new PrinterDetailsViewModel_Factory(printerHubProvider, applicationPreferencesProvider, mixpanelAnalyticsTrackerProvider);
  }

  /**
   * Holds the only constructor call, so get and any direct caller build the view model with the
   * same argument order.
   */
  public static PrinterDetailsViewModel newInstance(String printerAddress, PrinterHub printerHub,
      ApplicationPreferences applicationPreferences,
      MixpanelAnalyticsTracker mixpanelAnalyticsTracker) {
    return new PrinterDetailsViewModel(printerAddress, printerHub, applicationPreferences, mixpanelAnalyticsTracker);
  }
}
