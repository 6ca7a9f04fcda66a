/*
 * Builds ReceiptViewModel objects that combine a SavedStateHandle supplied by the caller with ten
 * dependencies taken from Dagger providers held in fields. create stores the providers, get
 * resolves them when it is called and passes everything to newInstance, and newInstance calls the
 * ReceiptViewModel constructor directly. Each get call asks every provider again, so whether two
 * view models share a dependency depends on how each provider is scoped elsewhere. BusyStateSource
 * is the one dependency that get does not resolve; it is passed on wrapped in a Lazy.
 */
package com.telvarix.android.core.presentation.checkout;

import androidx.lifecycle.SavedStateHandle;

import com.telvarix.android.core.domain.usecase.emoney.VoidEmoneyPaymentUseCase;
import com.telvarix.android.core.emv.TelvarixTerminalEventSource;
import com.telvarix.android.core.emv.TelvarixTerminalMonitor;
import com.telvarix.android.core.emv.command.EmvCommandProxyFactory;
import com.telvarix.android.core.event.UserEventService;
import com.telvarix.android.core.infrastructure.preferences.ApplicationPreferences;
import com.telvarix.android.core.infrastructure.preferences.EmoneyPreferences;
import com.telvarix.android.core.infrastructure.thincapayment.BusyStateSource;
import com.telvarix.android.core.presentation.UnsafeStrings;
import com.telvarix.android.core.printer.service.PrinterHub;

import dagger.Lazy;
import dagger.internal.DoubleCheck;
import dagger.internal.Provider;

public final class ReceiptViewModel_Factory {
  /**
   * Supplies the VoidEmoneyPaymentUseCase. The field is named deleteEmoneyPaymentUseCaseProvider,
   * but it fills the constructor's deleteEmoneyPaymentUseCase slot with a void use case.
   */
  private final Provider<VoidEmoneyPaymentUseCase> deleteEmoneyPaymentUseCaseProvider;

  private final Provider<ApplicationPreferences> applicationPreferencesProvider;

  /**
   * Supplies the EmoneyPreferences instance that reaches the view model through the parameter
   * named shopPreferences.
   */
  private final Provider<EmoneyPreferences> shopPreferencesProvider;

  private final Provider<TelvarixTerminalEventSource> telvarixTerminalEventSourceProvider;

  private final Provider<TelvarixTerminalMonitor> telvarixTerminalMonitorProvider;

  private final Provider<EmvCommandProxyFactory> emvCommandProxyFactoryProvider;

  /**
   * get never calls this provider. It is wrapped with DoubleCheck.lazy, so the BusyStateSource is
   * fetched only on the first Lazy.get() and that same value is returned on every later call.
   */
  private final Provider<BusyStateSource> thincaPaymentStatusObserverProvider;

  private final Provider<UserEventService> userEventServiceProvider;

  private final Provider<PrinterHub> printerHubProvider;

  private final Provider<UnsafeStrings> unsafeStringsProvider;

  /**
   * The constructor is private, so instances come only through create. It only stores the
   * providers and calls none of them, so no dependency is built before get runs.
   */
  private ReceiptViewModel_Factory(
      Provider<VoidEmoneyPaymentUseCase> deleteEmoneyPaymentUseCaseProvider,
      Provider<ApplicationPreferences> applicationPreferencesProvider,
      Provider<EmoneyPreferences> shopPreferencesProvider,
      Provider<TelvarixTerminalEventSource> telvarixTerminalEventSourceProvider,
      Provider<TelvarixTerminalMonitor> telvarixTerminalMonitorProvider,
      Provider<EmvCommandProxyFactory> emvCommandProxyFactoryProvider,
      Provider<BusyStateSource> thincaPaymentStatusObserverProvider,
      Provider<UserEventService> userEventServiceProvider,
      Provider<PrinterHub> printerHubProvider,
      Provider<UnsafeStrings> unsafeStringsProvider) {
    this.deleteEmoneyPaymentUseCaseProvider = deleteEmoneyPaymentUseCaseProvider;
    this.applicationPreferencesProvider = applicationPreferencesProvider;
    this.shopPreferencesProvider = shopPreferencesProvider;
    this.telvarixTerminalEventSourceProvider = telvarixTerminalEventSourceProvider;
    this.telvarixTerminalMonitorProvider = telvarixTerminalMonitorProvider;
    this.emvCommandProxyFactoryProvider = emvCommandProxyFactoryProvider;
    this.thincaPaymentStatusObserverProvider = thincaPaymentStatusObserverProvider;
    this.userEventServiceProvider = userEventServiceProvider;
    this.printerHubProvider = printerHubProvider;
    this.unsafeStringsProvider = unsafeStringsProvider;
  }

  /**
   * The handle comes from the caller, and every other argument except the BusyStateSource is read
   * from its provider at this moment, in constructor order. If any provider.get() throws, the
   * exception propagates and no view model is built.
   */
  public ReceiptViewModel get(SavedStateHandle savedStateHandle) {
    return newInstance(savedStateHandle, deleteEmoneyPaymentUseCaseProvider.get(), applicationPreferencesProvider.get(), shopPreferencesProvider.get(), telvarixTerminalEventSourceProvider.get(), telvarixTerminalMonitorProvider.get(), emvCommandProxyFactoryProvider.get(), DoubleCheck.lazy(thincaPaymentStatusObserverProvider), userEventServiceProvider.get(), printerHubProvider.get(), unsafeStringsProvider.get());
  }

  /**
   * Calls the private constructor; the order of the providers must match its parameter list.
   */
  public static ReceiptViewModel_Factory create(
      Provider<VoidEmoneyPaymentUseCase> deleteEmoneyPaymentUseCaseProvider,
      Provider<ApplicationPreferences> applicationPreferencesProvider,
      Provider<EmoneyPreferences> shopPreferencesProvider,
      Provider<TelvarixTerminalEventSource> telvarixTerminalEventSourceProvider,
      Provider<TelvarixTerminalMonitor> telvarixTerminalMonitorProvider,
      Provider<EmvCommandProxyFactory> emvCommandProxyFactoryProvider,
      Provider<BusyStateSource> thincaPaymentStatusObserverProvider,
      Provider<UserEventService> userEventServiceProvider, Provider<PrinterHub> printerHubProvider,
      Provider<UnsafeStrings> unsafeStringsProvider) {
    return new ReceiptViewModel_Factory(deleteEmoneyPaymentUseCaseProvider, applicationPreferencesProvider, shopPreferencesProvider, telvarixTerminalEventSourceProvider, telvarixTerminalMonitorProvider, emvCommandProxyFactoryProvider, thincaPaymentStatusObserverProvider, userEventServiceProvider, printerHubProvider, unsafeStringsProvider);
  }

  /**
   * Builds the view model from values that are already resolved and skips the providers. The
   * eleven arguments follow the ReceiptViewModel constructor's order exactly, and the
   * BusyStateSource stays a Lazy here as well.
   */
  public static ReceiptViewModel newInstance(SavedStateHandle savedStateHandle,
      VoidEmoneyPaymentUseCase deleteEmoneyPaymentUseCase,
      ApplicationPreferences applicationPreferences, EmoneyPreferences shopPreferences,
      TelvarixTerminalEventSource telvarixTerminalEventSource,
      TelvarixTerminalMonitor telvarixTerminalMonitor, EmvCommandProxyFactory emvCommandProxyFactory,
      Lazy<BusyStateSource> thincaPaymentStatusObserver, UserEventService userEventService,
      PrinterHub printerHub, UnsafeStrings unsafeStrings) {
    return new ReceiptViewModel(savedStateHandle, deleteEmoneyPaymentUseCase, applicationPreferences, shopPreferences, telvarixTerminalEventSource, telvarixTerminalMonitor, emvCommandProxyFactory, thincaPaymentStatusObserver, userEventService, printerHub, unsafeStrings);
  }
}
