/*
 * Builds EmoneyTransportCheckBalanceViewModel instances from twelve dependency providers plus a
 * SavedStateHandle supplied on each call. create stores the providers. get resolves every provider
 * when a view model is requested and passes the results, after the handle, to newInstance, which
 * calls the thirteen-argument constructor. uiOperationFactoryProvider yields an
 * EmoneyTransportCheckBalanceUiOperation.Factory, so the view model receives a way to build UI
 * operations rather than an operation itself. EmoneyTransportCheckBalanceViewModel_Factory_Impl
 * wraps this class and forwards create(SavedStateHandle) to get.
 */
package com.telvarix.android.core.presentation.emoney.transport.checkbalance;

import androidx.lifecycle.SavedStateHandle;

import com.telvarix.android.core.application.ApplicationVisibilityObserver;
import com.telvarix.android.core.domain.usecase.emv.EmvTerminalEmoneyCapabilityUseCase;
import com.telvarix.android.core.domain.usecase.shop.GetShopUseCase;
import com.telvarix.android.core.emv.TelvarixTerminalMonitor;
import com.telvarix.android.core.emv.command.EmvCommandProxyFactory;
import com.telvarix.android.core.event.ApplicationEventService;
import com.telvarix.android.core.event.UserEventService;
import com.telvarix.android.core.infrastructure.preferences.ApplicationPreferences;
import com.telvarix.android.core.infrastructure.service.emoney.EmoneyInitializationService;
import com.telvarix.android.core.infrastructure.thincapayment.factory.PaymentFunctionFactory;
import com.telvarix.android.core.utils.NetworkConnectivity;

import dagger.internal.Provider;

public final class EmoneyTransportCheckBalanceViewModel_Factory {
  private final Provider<GetShopUseCase> getShopUseCaseProvider;

  private final Provider<ApplicationPreferences> applicationPreferencesProvider;

  private final Provider<TelvarixTerminalMonitor> telvarixTerminalMonitorProvider;

  private final Provider<ApplicationVisibilityObserver> applicationVisibilityObserverProvider;

  private final Provider<NetworkConnectivity> networkConnectivityProvider;

  /**
   * The name and the type differ: the field holds a PaymentFunctionFactory provider, and its value
   * goes into the sixth dependency position under the name thincaPaymentFactory.
   */
  private final Provider<PaymentFunctionFactory> thincaPaymentFactoryProvider;

  /**
   * The type is EmvTerminalEmoneyCapabilityUseCase even though the name has a check prefix. Its
   * value fills the constructor's seventh dependency slot.
   */
  private final Provider<EmvTerminalEmoneyCapabilityUseCase> checkEmvTerminalEmoneyCapabilityUseCaseProvider;

  private final Provider<EmoneyInitializationService> emoneyInitializationServiceProvider;

  private final Provider<UserEventService> userEventServiceProvider;

  private final Provider<ApplicationEventService> applicationEventServiceProvider;

  private final Provider<EmvCommandProxyFactory> emvCommandProxyFactoryProvider;

  /**
   * get resolves this provider once per view model, so each view model holds whatever factory the
   * provider returned at that time.
   */
  private final Provider<EmoneyTransportCheckBalanceUiOperation.Factory> uiOperationFactoryProvider;

  /**
   * Private, so construction goes through create. The constructor only stores references, so
   * building this factory does not touch any dependency.
   */
  private EmoneyTransportCheckBalanceViewModel_Factory(Provider<GetShopUseCase> getShopUseCaseProvider,
      Provider<ApplicationPreferences> applicationPreferencesProvider,
      Provider<TelvarixTerminalMonitor> telvarixTerminalMonitorProvider,
      Provider<ApplicationVisibilityObserver> applicationVisibilityObserverProvider,
      Provider<NetworkConnectivity> networkConnectivityProvider,
      Provider<PaymentFunctionFactory> thincaPaymentFactoryProvider,
      Provider<EmvTerminalEmoneyCapabilityUseCase> checkEmvTerminalEmoneyCapabilityUseCaseProvider,
      Provider<EmoneyInitializationService> emoneyInitializationServiceProvider,
      Provider<UserEventService> userEventServiceProvider,
      Provider<ApplicationEventService> applicationEventServiceProvider,
      Provider<EmvCommandProxyFactory> emvCommandProxyFactoryProvider,
      Provider<EmoneyTransportCheckBalanceUiOperation.Factory> uiOperationFactoryProvider) {
    this.getShopUseCaseProvider = getShopUseCaseProvider;
    this.applicationPreferencesProvider = applicationPreferencesProvider;
    this.telvarixTerminalMonitorProvider = telvarixTerminalMonitorProvider;
    this.applicationVisibilityObserverProvider = applicationVisibilityObserverProvider;
    this.networkConnectivityProvider = networkConnectivityProvider;
    this.thincaPaymentFactoryProvider = thincaPaymentFactoryProvider;
    this.checkEmvTerminalEmoneyCapabilityUseCaseProvider = checkEmvTerminalEmoneyCapabilityUseCaseProvider;
    this.emoneyInitializationServiceProvider = emoneyInitializationServiceProvider;
    this.userEventServiceProvider = userEventServiceProvider;
    this.applicationEventServiceProvider = applicationEventServiceProvider;
    this.emvCommandProxyFactoryProvider = emvCommandProxyFactoryProvider;
    this.uiOperationFactoryProvider = uiOperationFactoryProvider;
  }

  /**
   * Arguments follow the order of the fields, and get later passes resolved values in the same
   * order. Adding a dependency means updating the fields, the constructor, this method,
   * newInstance and get together.
   */
  public static EmoneyTransportCheckBalanceViewModel_Factory create(
      Provider<GetShopUseCase> getShopUseCaseProvider,
      Provider<ApplicationPreferences> applicationPreferencesProvider,
      Provider<TelvarixTerminalMonitor> telvarixTerminalMonitorProvider,
      Provider<ApplicationVisibilityObserver> applicationVisibilityObserverProvider,
      Provider<NetworkConnectivity> networkConnectivityProvider,
      Provider<PaymentFunctionFactory> thincaPaymentFactoryProvider,
      Provider<EmvTerminalEmoneyCapabilityUseCase> checkEmvTerminalEmoneyCapabilityUseCaseProvider,
      Provider<EmoneyInitializationService> emoneyInitializationServiceProvider,
      Provider<UserEventService> userEventServiceProvider,
      Provider<ApplicationEventService> applicationEventServiceProvider,
      Provider<EmvCommandProxyFactory> emvCommandProxyFactoryProvider,
      Provider<EmoneyTransportCheckBalanceUiOperation.Factory> uiOperationFactoryProvider) {
    return new EmoneyTransportCheckBalanceViewModel_Factory(getShopUseCaseProvider, applicationPreferencesProvider, telvarixTerminalMonitorProvider, applicationVisibilityObserverProvider, networkConnectivityProvider, thincaPaymentFactoryProvider, checkEmvTerminalEmoneyCapabilityUseCaseProvider, emoneyInitializationServiceProvider, userEventServiceProvider, applicationEventServiceProvider, emvCommandProxyFactoryProvider, uiOperationFactoryProvider);
  }

  /**
   * Takes every dependency already resolved, so a view model can be built without providers. The
   * handle comes first and uiOperationFactory last, matching the constructor order exactly.
   */
  public static EmoneyTransportCheckBalanceViewModel newInstance(
      SavedStateHandle savedStateHandle, GetShopUseCase getShopUseCase,
      ApplicationPreferences applicationPreferences,
      TelvarixTerminalMonitor telvarixTerminalMonitor,
      ApplicationVisibilityObserver applicationVisibilityObserver,
      NetworkConnectivity networkConnectivity, PaymentFunctionFactory thincaPaymentFactory,
      EmvTerminalEmoneyCapabilityUseCase checkEmvTerminalEmoneyCapabilityUseCase,
      EmoneyInitializationService emoneyInitializationService, UserEventService userEventService,
      ApplicationEventService applicationEventService, EmvCommandProxyFactory emvCommandProxyFactory,
      EmoneyTransportCheckBalanceUiOperation.Factory uiOperationFactory) {
    return new EmoneyTransportCheckBalanceViewModel(savedStateHandle, getShopUseCase, applicationPreferences, telvarixTerminalMonitor, applicationVisibilityObserver, networkConnectivity, thincaPaymentFactory, checkEmvTerminalEmoneyCapabilityUseCase, emoneyInitializationService, userEventService, applicationEventService, emvCommandProxyFactory, uiOperationFactory);
  }

  public EmoneyTransportCheckBalanceViewModel get(SavedStateHandle savedStateHandle) {
    // Each of the twelve providers is queried on every call, in field order, because Java
    // evaluates arguments left to right. If one throws, the later ones are not queried and no view
    // model is built. Whether two view models share an object depends on how each provider is
    // bound.
    return newInstance(savedStateHandle, getShopUseCaseProvider.get(), applicationPreferencesProvider.get(), telvarixTerminalMonitorProvider.get(), applicationVisibilityObserverProvider.get(), networkConnectivityProvider.get(), thincaPaymentFactoryProvider.get(), checkEmvTerminalEmoneyCapabilityUseCaseProvider.get(), emoneyInitializationServiceProvider.get(), userEventServiceProvider.get(), applicationEventServiceProvider.get(), emvCommandProxyFactoryProvider.get(), uiOperationFactoryProvider.get());
  }
}
