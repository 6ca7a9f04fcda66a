/*
 * Assisted-injection factory for the check-unconfirmed view model. create captures fifteen
 * providers, and each get(handle) resolves all fifteen and passes them, together with the caller's
 * SavedStateHandle, to newInstance, the single constructor call site. It does not implement
 * Dagger's Factory because every instance needs a handle supplied at call time; the Impl class in
 * this package wraps it as the view model's Factory. Dependencies are resolved at get time, not at
 * create time, so whatever each provider returns at that moment is what the view model receives.
 */
package com.telvarix.android.core.presentation.emoney.transport.checkunconfirmed;

import androidx.lifecycle.SavedStateHandle;

import com.telvarix.android.core.application.ApplicationVisibilityObserver;
import com.telvarix.android.core.domain.usecase.emoney.GetEmoneyPaymentUseCase;
import com.telvarix.android.core.domain.usecase.emoney.VoidEmoneyPaymentUseCase;
import com.telvarix.android.core.domain.usecase.emoney.UpdateEmoneyPaymentUseCase;
import com.telvarix.android.core.domain.usecase.emv.EmvTerminalEmoneyCapabilityUseCase;
import com.telvarix.android.core.domain.usecase.shop.GetShopUseCase;
import com.telvarix.android.core.emv.TelvarixTerminalMonitor;
import com.telvarix.android.core.emv.command.EmvCommandProxyFactory;
import com.telvarix.android.core.event.ApplicationEventService;
import com.telvarix.android.core.event.UserEventService;
import com.telvarix.android.core.infrastructure.preferences.ApplicationPreferences;
import com.telvarix.android.core.infrastructure.preferences.EmoneyPreferences;
import com.telvarix.android.core.infrastructure.thincapayment.factory.PaymentFunctionFactory;
import com.telvarix.android.core.presentation.emoney.transport.checkbalance.EmoneyTransportCheckBalanceUiOperation;
import com.telvarix.android.core.utils.NetworkConnectivity;

import dagger.internal.Provider;

/**
 * Construction goes only through the private constructor via static create. Instances hold nothing
 * but final provider references and no view-model state, so one instance can serve any number of
 * get calls.
 */
public final class EmoneyTransportCheckUnconfirmedViewModel_Factory {
  /**
   * Holds a PaymentFunctionFactory; the field name differs from the type and is forwarded as the
   * constructor's thincaPaymentFactory argument.
   */
  private final Provider<PaymentFunctionFactory> thincaPaymentFactoryProvider;

  /**
   * Supplies GetEmoneyPaymentUseCase, the read counterpart to the update and void use cases held
   * below.
   */
  private final Provider<GetEmoneyPaymentUseCase> getEmoneyPaymentUseCaseProvider;

  /**
   * Supplies UpdateEmoneyPaymentUseCase, passed where the constructor takes
   * updateEmoneyPaymentStatusUseCase.
   */
  private final Provider<UpdateEmoneyPaymentUseCase> updateEmoneyPaymentStatusUseCaseProvider;

  /**
   * Supplies EmvTerminalEmoneyCapabilityUseCase under the checkEmvTerminalEmoneyCapabilityUseCase
   * name.
   */
  private final Provider<EmvTerminalEmoneyCapabilityUseCase> checkEmvTerminalEmoneyCapabilityUseCaseProvider;

  /**
   * Supplies VoidEmoneyPaymentUseCase. The name says delete but the type is the void use case, so
   * trace its use by type rather than by name.
   */
  private final Provider<VoidEmoneyPaymentUseCase> deleteEmoneyPaymentUseCaseProvider;

  private final Provider<GetShopUseCase> getShopUseCaseProvider;

  private final Provider<TelvarixTerminalMonitor> telvarixTerminalMonitorProvider;

  private final Provider<ApplicationPreferences> applicationPreferencesProvider;

  /**
   * Supplies EmoneyPreferences, not a shop type, under the shopPreferences name.
   */
  private final Provider<EmoneyPreferences> shopPreferencesProvider;

  private final Provider<NetworkConnectivity> networkConnectivityProvider;

  private final Provider<ApplicationVisibilityObserver> applicationVisibilityObserverProvider;

  /**
   * The user and application event services are two distinct bindings, passed to the view model in
   * this order.
   */
  private final Provider<UserEventService> userEventServiceProvider;

  private final Provider<ApplicationEventService> applicationEventServiceProvider;

  private final Provider<EmvCommandProxyFactory> emvCommandProxyFactoryProvider;

  /**
   * Supplies the factory for the check-balance UI operation, a type from the sibling checkbalance
   * package.
   */
  private final Provider<EmoneyTransportCheckBalanceUiOperation.Factory> uiOperationFactoryProvider;

  private EmoneyTransportCheckUnconfirmedViewModel_Factory(
      Provider<PaymentFunctionFactory> thincaPaymentFactoryProvider,
      Provider<GetEmoneyPaymentUseCase> getEmoneyPaymentUseCaseProvider,
      Provider<UpdateEmoneyPaymentUseCase> updateEmoneyPaymentStatusUseCaseProvider,
      Provider<EmvTerminalEmoneyCapabilityUseCase> checkEmvTerminalEmoneyCapabilityUseCaseProvider,
      Provider<VoidEmoneyPaymentUseCase> deleteEmoneyPaymentUseCaseProvider,
      Provider<GetShopUseCase> getShopUseCaseProvider,
      Provider<TelvarixTerminalMonitor> telvarixTerminalMonitorProvider,
      Provider<ApplicationPreferences> applicationPreferencesProvider,
      Provider<EmoneyPreferences> shopPreferencesProvider,
      Provider<NetworkConnectivity> networkConnectivityProvider,
      Provider<ApplicationVisibilityObserver> applicationVisibilityObserverProvider,
      Provider<UserEventService> userEventServiceProvider,
      Provider<ApplicationEventService> applicationEventServiceProvider,
      Provider<EmvCommandProxyFactory> emvCommandProxyFactoryProvider,
      Provider<EmoneyTransportCheckBalanceUiOperation.Factory> uiOperationFactoryProvider) {
    // Each field is assigned from the parameter of the same name. Because all fifteen provider
    // types differ, assigning a provider to the wrong field would not compile.
    this.thincaPaymentFactoryProvider = thincaPaymentFactoryProvider;
    this.getEmoneyPaymentUseCaseProvider = getEmoneyPaymentUseCaseProvider;
    this.updateEmoneyPaymentStatusUseCaseProvider = updateEmoneyPaymentStatusUseCaseProvider;
    this.checkEmvTerminalEmoneyCapabilityUseCaseProvider = checkEmvTerminalEmoneyCapabilityUseCaseProvider;
    this.deleteEmoneyPaymentUseCaseProvider = deleteEmoneyPaymentUseCaseProvider;
    this.getShopUseCaseProvider = getShopUseCaseProvider;
    this.telvarixTerminalMonitorProvider = telvarixTerminalMonitorProvider;
    this.applicationPreferencesProvider = applicationPreferencesProvider;
    this.shopPreferencesProvider = shopPreferencesProvider;
    this.networkConnectivityProvider = networkConnectivityProvider;
    this.applicationVisibilityObserverProvider = applicationVisibilityObserverProvider;
    this.userEventServiceProvider = userEventServiceProvider;
    this.applicationEventServiceProvider = applicationEventServiceProvider;
    this.emvCommandProxyFactoryProvider = emvCommandProxyFactoryProvider;
    this.uiOperationFactoryProvider = uiOperationFactoryProvider;
  }

  /**
   * Arguments are positional and must follow the private constructor's order; because the types
   * are distinct, a mismatch becomes a compile error rather than a silent swap.
   */
  public static EmoneyTransportCheckUnconfirmedViewModel_Factory create(
      Provider<PaymentFunctionFactory> thincaPaymentFactoryProvider,
      Provider<GetEmoneyPaymentUseCase> getEmoneyPaymentUseCaseProvider,
      Provider<UpdateEmoneyPaymentUseCase> updateEmoneyPaymentStatusUseCaseProvider,
      Provider<EmvTerminalEmoneyCapabilityUseCase> checkEmvTerminalEmoneyCapabilityUseCaseProvider,
      Provider<VoidEmoneyPaymentUseCase> deleteEmoneyPaymentUseCaseProvider,
      Provider<GetShopUseCase> getShopUseCaseProvider,
      Provider<TelvarixTerminalMonitor> telvarixTerminalMonitorProvider,
      Provider<ApplicationPreferences> applicationPreferencesProvider,
      Provider<EmoneyPreferences> shopPreferencesProvider,
      Provider<NetworkConnectivity> networkConnectivityProvider,
      Provider<ApplicationVisibilityObserver> applicationVisibilityObserverProvider,
      Provider<UserEventService> userEventServiceProvider,
      Provider<ApplicationEventService> applicationEventServiceProvider,
      Provider<EmvCommandProxyFactory> emvCommandProxyFactoryProvider,
      Provider<EmoneyTransportCheckBalanceUiOperation.Factory> uiOperationFactoryProvider) {
    return new EmoneyTransportCheckUnconfirmedViewModel_Factory(thincaPaymentFactoryProvider, getEmoneyPaymentUseCaseProvider, updateEmoneyPaymentStatusUseCaseProvider, checkEmvTerminalEmoneyCapabilityUseCaseProvider, deleteEmoneyPaymentUseCaseProvider, getShopUseCaseProvider, telvarixTerminalMonitorProvider, applicationPreferencesProvider, shopPreferencesProvider, networkConnectivityProvider, applicationVisibilityObserverProvider, userEventServiceProvider, applicationEventServiceProvider, emvCommandProxyFactoryProvider, uiOperationFactoryProvider);
  }

  /**
   * Static, so a view model can be built from already-resolved dependencies without any provider.
   * The handle comes first, then the fifteen dependencies in the same order as the fields.
   */
  public static EmoneyTransportCheckUnconfirmedViewModel newInstance(SavedStateHandle handle,
      PaymentFunctionFactory thincaPaymentFactory,
      GetEmoneyPaymentUseCase getEmoneyPaymentUseCase,
      UpdateEmoneyPaymentUseCase updateEmoneyPaymentStatusUseCase,
      EmvTerminalEmoneyCapabilityUseCase checkEmvTerminalEmoneyCapabilityUseCase,
      VoidEmoneyPaymentUseCase deleteEmoneyPaymentUseCase, GetShopUseCase getShopUseCase,
      TelvarixTerminalMonitor telvarixTerminalMonitor, ApplicationPreferences applicationPreferences,
      EmoneyPreferences shopPreferences, NetworkConnectivity networkConnectivity,
      ApplicationVisibilityObserver applicationVisibilityObserver,
      UserEventService userEventService, ApplicationEventService applicationEventService,
      EmvCommandProxyFactory emvCommandProxyFactory,
      EmoneyTransportCheckBalanceUiOperation.Factory uiOperationFactory) {
    // Always builds a new view model; any sharing or retention is up to the caller.
    return new EmoneyTransportCheckUnconfirmedViewModel(handle, thincaPaymentFactory, getEmoneyPaymentUseCase, updateEmoneyPaymentStatusUseCase, checkEmvTerminalEmoneyCapabilityUseCase, deleteEmoneyPaymentUseCase, getShopUseCase, telvarixTerminalMonitor, applicationPreferences, shopPreferences, networkConnectivity, applicationVisibilityObserver, userEventService, applicationEventService, emvCommandProxyFactory, uiOperationFactory);
  }

  /**
   * Each call resolves every provider once, so the view model gets whatever each binding yields at
   * that moment. A null handle is passed through unchanged, since nothing here checks it.
   */
  public EmoneyTransportCheckUnconfirmedViewModel get(SavedStateHandle handle) {
    // Provider calls run left to right in field order. If a provider throws, construction stops
    // before newInstance and no view model is created.
    return newInstance(handle, thincaPaymentFactoryProvider.get(), getEmoneyPaymentUseCaseProvider.get(), updateEmoneyPaymentStatusUseCaseProvider.get(), checkEmvTerminalEmoneyCapabilityUseCaseProvider.get(), deleteEmoneyPaymentUseCaseProvider.get(), getShopUseCaseProvider.get(), telvarixTerminalMonitorProvider.get(), applicationPreferencesProvider.get(), shopPreferencesProvider.get(), networkConnectivityProvider.get(), applicationVisibilityObserverProvider.get(), userEventServiceProvider.get(), applicationEventServiceProvider.get(), emvCommandProxyFactoryProvider.get(), uiOperationFactoryProvider.get());
  }
}
