/*
 * Builds EmoneyPaymentViewModel instances for Dagger's assisted injection. The factory captures
 * nineteen dependency providers once through create. Each later get call combines them with a
 * SavedStateHandle that the caller supplies. get resolves every provider at that moment and hands
 * the results, in a fixed order, to newInstance, which calls the view model constructor. The
 * SavedStateHandle is the only argument the factory does not hold, so one factory can build many
 * view models with different saved state. EmoneyPaymentViewModel_Factory_Impl wraps this class
 * behind the EmoneyPaymentViewModel.Factory interface.
 */
package com.telvarix.android.core.presentation.emoney.payment;

import androidx.lifecycle.SavedStateHandle;

import com.telvarix.android.core.application.ApplicationVisibilityObserver;
import com.telvarix.android.core.domain.usecase.emoney.CreateEmoneyPaymentUseCase;
import com.telvarix.android.core.domain.usecase.emoney.VoidEmoneyPaymentUseCase;
import com.telvarix.android.core.domain.usecase.emoney.UpdateEmoneyPaymentUseCase;
import com.telvarix.android.core.domain.usecase.emoney.ReverseEmoneyPaymentUseCase;
import com.telvarix.android.core.domain.usecase.emv.EmvTerminalEmoneyCapabilityUseCase;
import com.telvarix.android.core.domain.usecase.shop.GetShopUseCase;
import com.telvarix.android.core.emv.TelvarixTerminalMonitor;
import com.telvarix.android.core.emv.command.EmvCommandProxyFactory;
import com.telvarix.android.core.event.ApplicationEventService;
import com.telvarix.android.core.event.UserEventService;
import com.telvarix.android.core.infrastructure.preferences.ApplicationPreferences;
import com.telvarix.android.core.infrastructure.preferences.EmoneyPreferences;
import com.telvarix.android.core.infrastructure.service.emoney.EmoneyInitializationService;
import com.telvarix.android.core.infrastructure.service.location.LocationService;
import com.telvarix.android.core.infrastructure.thincapayment.factory.PaymentFunctionFactory;
import com.telvarix.android.core.presentation.sound.PaymentSound;
import com.telvarix.android.core.utils.NetworkConnectivity;

import dagger.internal.Provider;

/**
 * Its only state is the nineteen final provider references, and none of them is resolved until get
 * runs, so one instance can be shared and called many times.
 */
public final class EmoneyPaymentViewModel_Factory {
  private final Provider<CreateEmoneyPaymentUseCase> createEmoneyPaymentUseCaseProvider;

  /**
   * Supplies the ReverseEmoneyPaymentUseCase. It travels under this name through create,
   * newInstance and get and lands in the third view model constructor argument, right after the
   * create use case.
   */
  private final Provider<ReverseEmoneyPaymentUseCase> updateEmoneyPaymentUseCaseProvider;

  /**
   * Supplies the UpdateEmoneyPaymentUseCase, which goes fourth to the view model under the
   * updateEmoneyPaymentStatusUseCase name.
   */
  private final Provider<UpdateEmoneyPaymentUseCase> updateEmoneyPaymentStatusUseCaseProvider;

  /**
   * Supplies the VoidEmoneyPaymentUseCase, which goes fifth to the view model under the
   * deleteEmoneyPaymentUseCase name.
   */
  private final Provider<VoidEmoneyPaymentUseCase> deleteEmoneyPaymentUseCaseProvider;

  private final Provider<EmvTerminalEmoneyCapabilityUseCase> checkEmvTerminalEmoneyCapabilityUseCaseProvider;

  private final Provider<GetShopUseCase> getShopUseCaseProvider;

  private final Provider<TelvarixTerminalMonitor> telvarixTerminalMonitorProvider;

  private final Provider<ApplicationPreferences> applicationPreferencesProvider;

  /**
   * Supplies EmoneyPreferences, which reaches the view model as its shopPreferences argument.
   */
  private final Provider<EmoneyPreferences> shopPreferencesProvider;

  /**
   * Supplies the PaymentFunctionFactory, which reaches the view model as thincaPaymentFactory.
   */
  private final Provider<PaymentFunctionFactory> thincaPaymentFactoryProvider;

  private final Provider<NetworkConnectivity> networkConnectivityProvider;

  private final Provider<ApplicationVisibilityObserver> applicationVisibilityObserverProvider;

  private final Provider<EmoneyInitializationService> emoneyInitializationServiceProvider;

  private final Provider<ApplicationEventService> applicationEventServiceProvider;

  private final Provider<UserEventService> userEventServiceProvider;

  private final Provider<PaymentSound> paymentSoundProvider;

  private final Provider<LocationService> locationServiceProvider;

  private final Provider<EmvCommandProxyFactory> emvCommandProxyFactoryProvider;

  /**
   * The view model receives this factory for EmoneyPaymentUiOperation, not a built operation.
   */
  private final Provider<EmoneyPaymentUiOperation.Factory> uiOperationFactoryProvider;

  /**
   * Private, so instances come only through create. It only stores the references and neither
   * calls nor checks any provider.
   */
  private EmoneyPaymentViewModel_Factory(
      Provider<CreateEmoneyPaymentUseCase> createEmoneyPaymentUseCaseProvider,
      Provider<ReverseEmoneyPaymentUseCase> updateEmoneyPaymentUseCaseProvider,
      Provider<UpdateEmoneyPaymentUseCase> updateEmoneyPaymentStatusUseCaseProvider,
      Provider<VoidEmoneyPaymentUseCase> deleteEmoneyPaymentUseCaseProvider,
      Provider<EmvTerminalEmoneyCapabilityUseCase> checkEmvTerminalEmoneyCapabilityUseCaseProvider,
      Provider<GetShopUseCase> getShopUseCaseProvider,
      Provider<TelvarixTerminalMonitor> telvarixTerminalMonitorProvider,
      Provider<ApplicationPreferences> applicationPreferencesProvider,
      Provider<EmoneyPreferences> shopPreferencesProvider,
      Provider<PaymentFunctionFactory> thincaPaymentFactoryProvider,
      Provider<NetworkConnectivity> networkConnectivityProvider,
      Provider<ApplicationVisibilityObserver> applicationVisibilityObserverProvider,
      Provider<EmoneyInitializationService> emoneyInitializationServiceProvider,
      Provider<ApplicationEventService> applicationEventServiceProvider,
      Provider<UserEventService> userEventServiceProvider,
      Provider<PaymentSound> paymentSoundProvider, Provider<LocationService> locationServiceProvider,
      Provider<EmvCommandProxyFactory> emvCommandProxyFactoryProvider,
      Provider<EmoneyPaymentUiOperation.Factory> uiOperationFactoryProvider) {
    this.createEmoneyPaymentUseCaseProvider = createEmoneyPaymentUseCaseProvider;
    this.updateEmoneyPaymentUseCaseProvider = updateEmoneyPaymentUseCaseProvider;
    this.updateEmoneyPaymentStatusUseCaseProvider = updateEmoneyPaymentStatusUseCaseProvider;
    this.deleteEmoneyPaymentUseCaseProvider = deleteEmoneyPaymentUseCaseProvider;
    this.checkEmvTerminalEmoneyCapabilityUseCaseProvider = checkEmvTerminalEmoneyCapabilityUseCaseProvider;
    this.getShopUseCaseProvider = getShopUseCaseProvider;
    this.telvarixTerminalMonitorProvider = telvarixTerminalMonitorProvider;
    this.applicationPreferencesProvider = applicationPreferencesProvider;
    this.shopPreferencesProvider = shopPreferencesProvider;
    this.thincaPaymentFactoryProvider = thincaPaymentFactoryProvider;
    this.networkConnectivityProvider = networkConnectivityProvider;
    this.applicationVisibilityObserverProvider = applicationVisibilityObserverProvider;
    this.emoneyInitializationServiceProvider = emoneyInitializationServiceProvider;
    this.applicationEventServiceProvider = applicationEventServiceProvider;
    this.userEventServiceProvider = userEventServiceProvider;
    this.paymentSoundProvider = paymentSoundProvider;
    this.locationServiceProvider = locationServiceProvider;
    this.emvCommandProxyFactoryProvider = emvCommandProxyFactoryProvider;
    this.uiOperationFactoryProvider = uiOperationFactoryProvider;
  }

  /**
   * Entry point through which the dependency graph obtains the factory. It forwards all nineteen
   * providers to the constructor unchanged and in the same order.
   */
  public static EmoneyPaymentViewModel_Factory create(
      Provider<CreateEmoneyPaymentUseCase> createEmoneyPaymentUseCaseProvider,
      Provider<ReverseEmoneyPaymentUseCase> updateEmoneyPaymentUseCaseProvider,
      Provider<UpdateEmoneyPaymentUseCase> updateEmoneyPaymentStatusUseCaseProvider,
      Provider<VoidEmoneyPaymentUseCase> deleteEmoneyPaymentUseCaseProvider,
      Provider<EmvTerminalEmoneyCapabilityUseCase> checkEmvTerminalEmoneyCapabilityUseCaseProvider,
      Provider<GetShopUseCase> getShopUseCaseProvider,
      Provider<TelvarixTerminalMonitor> telvarixTerminalMonitorProvider,
      Provider<ApplicationPreferences> applicationPreferencesProvider,
      Provider<EmoneyPreferences> shopPreferencesProvider,
      Provider<PaymentFunctionFactory> thincaPaymentFactoryProvider,
      Provider<NetworkConnectivity> networkConnectivityProvider,
      Provider<ApplicationVisibilityObserver> applicationVisibilityObserverProvider,
      Provider<EmoneyInitializationService> emoneyInitializationServiceProvider,
      Provider<ApplicationEventService> applicationEventServiceProvider,
      Provider<UserEventService> userEventServiceProvider,
      Provider<PaymentSound> paymentSoundProvider, Provider<LocationService> locationServiceProvider,
      Provider<EmvCommandProxyFactory> emvCommandProxyFactoryProvider,
      Provider<EmoneyPaymentUiOperation.Factory> uiOperationFactoryProvider) {
    return new EmoneyPaymentViewModel_Factory(createEmoneyPaymentUseCaseProvider, updateEmoneyPaymentUseCaseProvider, updateEmoneyPaymentStatusUseCaseProvider, deleteEmoneyPaymentUseCaseProvider, checkEmvTerminalEmoneyCapabilityUseCaseProvider, getShopUseCaseProvider, telvarixTerminalMonitorProvider, applicationPreferencesProvider, shopPreferencesProvider, thincaPaymentFactoryProvider, networkConnectivityProvider, applicationVisibilityObserverProvider, emoneyInitializationServiceProvider, applicationEventServiceProvider, userEventServiceProvider, paymentSoundProvider, locationServiceProvider, emvCommandProxyFactoryProvider, uiOperationFactoryProvider);
  }

  /**
   * Static, so it can build a view model from objects that are already resolved, without any
   * provider. The argument order must match the EmoneyPaymentViewModel constructor because the
   * arguments are passed by position.
   */
  public static EmoneyPaymentViewModel newInstance(SavedStateHandle savedStateHandle,
      CreateEmoneyPaymentUseCase createEmoneyPaymentUseCase,
      ReverseEmoneyPaymentUseCase updateEmoneyPaymentUseCase,
      UpdateEmoneyPaymentUseCase updateEmoneyPaymentStatusUseCase,
      VoidEmoneyPaymentUseCase deleteEmoneyPaymentUseCase,
      EmvTerminalEmoneyCapabilityUseCase checkEmvTerminalEmoneyCapabilityUseCase,
      GetShopUseCase getShopUseCase, TelvarixTerminalMonitor telvarixTerminalMonitor,
      ApplicationPreferences applicationPreferences, EmoneyPreferences shopPreferences,
      PaymentFunctionFactory thincaPaymentFactory, NetworkConnectivity networkConnectivity,
      ApplicationVisibilityObserver applicationVisibilityObserver,
      EmoneyInitializationService emoneyInitializationService,
      ApplicationEventService applicationEventService, UserEventService userEventService,
      PaymentSound paymentSound, LocationService locationService,
      EmvCommandProxyFactory emvCommandProxyFactory,
      EmoneyPaymentUiOperation.Factory uiOperationFactory) {
    // For example, the ReverseEmoneyPaymentUseCase is the third argument and the
    // UpdateEmoneyPaymentUseCase the fourth, despite their parameter names; keep that pairing when
    // editing either signature.
    return new EmoneyPaymentViewModel(savedStateHandle, createEmoneyPaymentUseCase, updateEmoneyPaymentUseCase, updateEmoneyPaymentStatusUseCase, deleteEmoneyPaymentUseCase, checkEmvTerminalEmoneyCapabilityUseCase, getShopUseCase, telvarixTerminalMonitor, applicationPreferences, shopPreferences, thincaPaymentFactory, networkConnectivity, applicationVisibilityObserver, emoneyInitializationService, applicationEventService, userEventService, paymentSound, locationService, emvCommandProxyFactory, uiOperationFactory);
  }

  /**
   * Each call invokes get on all nineteen providers. Whether the view model receives shared or
   * fresh dependencies therefore depends on how each provider is bound, not on this method.
   */
  public EmoneyPaymentViewModel get(SavedStateHandle savedStateHandle) {
    // The provider get calls run left to right in argument order. If one of them throws, the build
    // stops before newInstance is reached and the providers after it are never asked.
    return newInstance(savedStateHandle, createEmoneyPaymentUseCaseProvider.get(), updateEmoneyPaymentUseCaseProvider.get(), updateEmoneyPaymentStatusUseCaseProvider.get(), deleteEmoneyPaymentUseCaseProvider.get(), checkEmvTerminalEmoneyCapabilityUseCaseProvider.get(), getShopUseCaseProvider.get(), telvarixTerminalMonitorProvider.get(), applicationPreferencesProvider.get(), shopPreferencesProvider.get(), thincaPaymentFactoryProvider.get(), networkConnectivityProvider.get(), applicationVisibilityObserverProvider.get(), emoneyInitializationServiceProvider.get(), applicationEventServiceProvider.get(), userEventServiceProvider.get(), paymentSoundProvider.get(), locationServiceProvider.get(), emvCommandProxyFactoryProvider.get(), uiOperationFactoryProvider.get());
  }
}
