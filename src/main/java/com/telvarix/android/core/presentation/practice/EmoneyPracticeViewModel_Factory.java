/*
 * Builds EmoneyPracticeViewModel instances from a SavedStateHandle given at call time and eight
 * dependencies supplied by providers. Those dependencies are a terminal monitor, application
 * preferences, a visibility observer, an e-money capability use case, a payment function factory,
 * network connectivity, an e-money initialization service and a UI operation factory. create()
 * only stores the providers. get(savedStateHandle) resolves all eight and calls newInstance, which
 * invokes the constructor with the handle first.
 */
package com.telvarix.android.core.presentation.practice;

import androidx.lifecycle.SavedStateHandle;

import com.telvarix.android.core.application.ApplicationVisibilityObserver;
import com.telvarix.android.core.domain.usecase.emv.EmvTerminalEmoneyCapabilityUseCase;
import com.telvarix.android.core.emv.TelvarixTerminalMonitor;
import com.telvarix.android.core.infrastructure.preferences.ApplicationPreferences;
import com.telvarix.android.core.infrastructure.service.emoney.EmoneyInitializationService;
import com.telvarix.android.core.infrastructure.thincapayment.factory.PaymentFunctionFactory;
import com.telvarix.android.core.presentation.emoney.payment.EmoneyPaymentUiOperation;
import com.telvarix.android.core.utils.NetworkConnectivity;

import dagger.internal.Provider;

public final class EmoneyPracticeViewModel_Factory {
  private final Provider<TelvarixTerminalMonitor> telvarixTerminalMonitorProvider;

  private final Provider<ApplicationPreferences> applicationPreferencesProvider;

  private final Provider<ApplicationVisibilityObserver> applicationVisibilityObserverProvider;

  private final Provider<EmvTerminalEmoneyCapabilityUseCase> checkEmvTerminalEmoneyCapabilityUseCaseProvider;

  private final Provider<PaymentFunctionFactory> thincaPaymentFactoryProvider;

  private final Provider<NetworkConnectivity> networkConnectivityProvider;

  private final Provider<EmoneyInitializationService> emoneyInitializationServiceProvider;

  /**
   * Supplies the EmoneyPaymentUiOperation.Factory itself, so the view model receives a factory and
   * this class builds no UI operation.
   */
  private final Provider<EmoneyPaymentUiOperation.Factory> uiOperationFactoryProvider;

  /**
   * Private, so construction goes through create(); none of the eight providers is called here, so
   * a failing provider only shows up once get runs.
   */
  private EmoneyPracticeViewModel_Factory(
      Provider<TelvarixTerminalMonitor> telvarixTerminalMonitorProvider,
      Provider<ApplicationPreferences> applicationPreferencesProvider,
      Provider<ApplicationVisibilityObserver> applicationVisibilityObserverProvider,
      Provider<EmvTerminalEmoneyCapabilityUseCase> checkEmvTerminalEmoneyCapabilityUseCaseProvider,
      Provider<PaymentFunctionFactory> thincaPaymentFactoryProvider,
      Provider<NetworkConnectivity> networkConnectivityProvider,
      Provider<EmoneyInitializationService> emoneyInitializationServiceProvider,
      Provider<EmoneyPaymentUiOperation.Factory> uiOperationFactoryProvider) {
    this.telvarixTerminalMonitorProvider = telvarixTerminalMonitorProvider;
    this.applicationPreferencesProvider = applicationPreferencesProvider;
    this.applicationVisibilityObserverProvider = applicationVisibilityObserverProvider;
    this.checkEmvTerminalEmoneyCapabilityUseCaseProvider = checkEmvTerminalEmoneyCapabilityUseCaseProvider;
    this.thincaPaymentFactoryProvider = thincaPaymentFactoryProvider;
    this.networkConnectivityProvider = networkConnectivityProvider;
    this.emoneyInitializationServiceProvider = emoneyInitializationServiceProvider;
    this.uiOperationFactoryProvider = uiOperationFactoryProvider;
  }

  /**
   * Parameters line up with the constructor by type; because all eight provider types differ,
   * passing them in the wrong order fails to compile instead of mixing them up.
   */
  public static EmoneyPracticeViewModel_Factory create(
      Provider<TelvarixTerminalMonitor> telvarixTerminalMonitorProvider,
      Provider<ApplicationPreferences> applicationPreferencesProvider,
      Provider<ApplicationVisibilityObserver> applicationVisibilityObserverProvider,
      Provider<EmvTerminalEmoneyCapabilityUseCase> checkEmvTerminalEmoneyCapabilityUseCaseProvider,
      Provider<PaymentFunctionFactory> thincaPaymentFactoryProvider,
      Provider<NetworkConnectivity> networkConnectivityProvider,
      Provider<EmoneyInitializationService> emoneyInitializationServiceProvider,
      Provider<EmoneyPaymentUiOperation.Factory> uiOperationFactoryProvider) {
    return new EmoneyPracticeViewModel_Factory(telvarixTerminalMonitorProvider, applicationPreferencesProvider, applicationVisibilityObserverProvider, checkEmvTerminalEmoneyCapabilityUseCaseProvider, thincaPaymentFactoryProvider, networkConnectivityProvider, emoneyInitializationServiceProvider, uiOperationFactoryProvider);
  }

  /**
   * Takes resolved objects instead of providers, so a view model can be built without this
   * factory; the arguments follow the constructor's order, with the SavedStateHandle first.
   */
  public static EmoneyPracticeViewModel newInstance(SavedStateHandle savedStateHandle,
      TelvarixTerminalMonitor telvarixTerminalMonitor,
      ApplicationPreferences applicationPreferences,
      ApplicationVisibilityObserver applicationVisibilityObserver,
      EmvTerminalEmoneyCapabilityUseCase checkEmvTerminalEmoneyCapabilityUseCase,
      PaymentFunctionFactory thincaPaymentFactory, NetworkConnectivity networkConnectivity,
      EmoneyInitializationService emoneyInitializationService,
      EmoneyPaymentUiOperation.Factory uiOperationFactory) {
    return new EmoneyPracticeViewModel(savedStateHandle, telvarixTerminalMonitor, applicationPreferences, applicationVisibilityObserver, checkEmvTerminalEmoneyCapabilityUseCase, thincaPaymentFactory, networkConnectivity, emoneyInitializationService, uiOperationFactory);
  }

  /**
   * Each call resolves all eight providers in field order; if one throws, no view model is built
   * and the values already obtained are not used. The handle is passed through without a null
   * check.
   */
  public EmoneyPracticeViewModel get(SavedStateHandle savedStateHandle) {
    return newInstance(savedStateHandle, telvarixTerminalMonitorProvider.get(), applicationPreferencesProvider.get(), applicationVisibilityObserverProvider.get(), checkEmvTerminalEmoneyCapabilityUseCaseProvider.get(), thincaPaymentFactoryProvider.get(), networkConnectivityProvider.get(), emoneyInitializationServiceProvider.get(), uiOperationFactoryProvider.get());
  }
}
