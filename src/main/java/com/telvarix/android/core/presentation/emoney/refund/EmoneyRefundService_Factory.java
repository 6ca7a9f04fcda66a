/*
 * Builds EmoneyRefundService objects by joining three arguments given on each call, the payments,
 * a CoroutineScope and a listener, with eleven dependencies held as providers. create stores the
 * providers. get resolves all of them when called and passes everything to newInstance, which
 * calls the service constructor with the three call-time arguments first.
 * EmoneyRefundService_Factory_Impl exposes this through EmoneyRefundService.Factory. The scope and
 * listener come from the caller, so each service works with whatever scope and receiver its
 * creator supplies.
 */
package com.telvarix.android.core.presentation.emoney.refund;

import com.telvarix.android.core.domain.model.transaction.EmoneyPayments;
import com.telvarix.android.core.domain.usecase.emoney.GetEmoneyPaymentInfoUseCase;
import com.telvarix.android.core.domain.usecase.emoney.UpdateEmoneyPaymentUseCase;
import com.telvarix.android.core.domain.usecase.emv.EmvTerminalEmoneyCapabilityUseCase;
import com.telvarix.android.core.domain.usecase.user.LoadLoginUserUseCase;
import com.telvarix.android.core.emv.TelvarixTerminalMonitor;
import com.telvarix.android.core.event.UserEventService;
import com.telvarix.android.core.infrastructure.preferences.ApplicationPreferences;
import com.telvarix.android.core.infrastructure.thincapayment.factory.PaymentFunctionFactory;
import com.telvarix.android.core.printer.service.PrinterHub;
import com.telvarix.android.core.utils.NetworkConnectivity;

import dagger.internal.Provider;

import kotlinx.coroutines.CoroutineScope;

/**
 * Holds only the final provider references and resolves none of them until get. The same factory
 * can therefore create many services for different payments.
 */
public final class EmoneyRefundService_Factory {
  /**
   * Supplies the GetEmoneyPaymentInfoUseCase, which reaches the service as its fourth constructor
   * argument under the getEmoneyRefundExecutabilityUseCase name.
   */
  private final Provider<GetEmoneyPaymentInfoUseCase> getEmoneyRefundExecutabilityUseCaseProvider;

  /**
   * Supplies the UpdateEmoneyPaymentUseCase, the fifth service argument, under the
   * updateEmoneyPaymentStatusUseCase name.
   */
  private final Provider<UpdateEmoneyPaymentUseCase> updateEmoneyPaymentStatusUseCaseProvider;

  private final Provider<EmvTerminalEmoneyCapabilityUseCase> checkEmvTerminalEmoneyCapabilityUseCaseProvider;

  private final Provider<TelvarixTerminalMonitor> telvarixTerminalMonitorProvider;

  /**
   * Supplies the PaymentFunctionFactory, which reaches the service as thincaPaymentFactory, the
   * eighth argument.
   */
  private final Provider<PaymentFunctionFactory> thincaPaymentFactoryProvider;

  /**
   * The refund service is the only object built by these factories that receives a PrinterHub and
   * a LoadLoginUserUseCase.
   */
  private final Provider<PrinterHub> printerHubProvider;

  private final Provider<LoadLoginUserUseCase> loadLoginUserUseCaseProvider;

  private final Provider<ApplicationPreferences> applicationPreferencesProvider;

  private final Provider<NetworkConnectivity> networkConnectivityProvider;

  private final Provider<UserEventService> userEventServiceProvider;

  /**
   * The service receives the EmoneyRefundUiOperation factory itself, not a built operation. That
   * factory's create still needs a listener, payments and a scope.
   */
  private final Provider<EmoneyRefundUiOperation.Factory> uiOperationFactoryProvider;

  /**
   * Private, so instances come from create. No provider is called or checked here.
   */
  private EmoneyRefundService_Factory(
      Provider<GetEmoneyPaymentInfoUseCase> getEmoneyRefundExecutabilityUseCaseProvider,
      Provider<UpdateEmoneyPaymentUseCase> updateEmoneyPaymentStatusUseCaseProvider,
      Provider<EmvTerminalEmoneyCapabilityUseCase> checkEmvTerminalEmoneyCapabilityUseCaseProvider,
      Provider<TelvarixTerminalMonitor> telvarixTerminalMonitorProvider,
      Provider<PaymentFunctionFactory> thincaPaymentFactoryProvider,
      Provider<PrinterHub> printerHubProvider,
      Provider<LoadLoginUserUseCase> loadLoginUserUseCaseProvider,
      Provider<ApplicationPreferences> applicationPreferencesProvider,
      Provider<NetworkConnectivity> networkConnectivityProvider,
      Provider<UserEventService> userEventServiceProvider,
      Provider<EmoneyRefundUiOperation.Factory> uiOperationFactoryProvider) {
    this.getEmoneyRefundExecutabilityUseCaseProvider = getEmoneyRefundExecutabilityUseCaseProvider;
    this.updateEmoneyPaymentStatusUseCaseProvider = updateEmoneyPaymentStatusUseCaseProvider;
    this.checkEmvTerminalEmoneyCapabilityUseCaseProvider = checkEmvTerminalEmoneyCapabilityUseCaseProvider;
    this.telvarixTerminalMonitorProvider = telvarixTerminalMonitorProvider;
    this.thincaPaymentFactoryProvider = thincaPaymentFactoryProvider;
    this.printerHubProvider = printerHubProvider;
    this.loadLoginUserUseCaseProvider = loadLoginUserUseCaseProvider;
    this.applicationPreferencesProvider = applicationPreferencesProvider;
    this.networkConnectivityProvider = networkConnectivityProvider;
    this.userEventServiceProvider = userEventServiceProvider;
    this.uiOperationFactoryProvider = uiOperationFactoryProvider;
  }

  /**
   * Forwards the eleven providers unchanged, in declaration order.
   */
  public static EmoneyRefundService_Factory create(
      Provider<GetEmoneyPaymentInfoUseCase> getEmoneyRefundExecutabilityUseCaseProvider,
      Provider<UpdateEmoneyPaymentUseCase> updateEmoneyPaymentStatusUseCaseProvider,
      Provider<EmvTerminalEmoneyCapabilityUseCase> checkEmvTerminalEmoneyCapabilityUseCaseProvider,
      Provider<TelvarixTerminalMonitor> telvarixTerminalMonitorProvider,
      Provider<PaymentFunctionFactory> thincaPaymentFactoryProvider,
      Provider<PrinterHub> printerHubProvider,
      Provider<LoadLoginUserUseCase> loadLoginUserUseCaseProvider,
      Provider<ApplicationPreferences> applicationPreferencesProvider,
      Provider<NetworkConnectivity> networkConnectivityProvider,
      Provider<UserEventService> userEventServiceProvider,
      Provider<EmoneyRefundUiOperation.Factory> uiOperationFactoryProvider) {
    return new EmoneyRefundService_Factory(getEmoneyRefundExecutabilityUseCaseProvider, updateEmoneyPaymentStatusUseCaseProvider, checkEmvTerminalEmoneyCapabilityUseCaseProvider, telvarixTerminalMonitorProvider, thincaPaymentFactoryProvider, printerHubProvider, loadLoginUserUseCaseProvider, applicationPreferencesProvider, networkConnectivityProvider, userEventServiceProvider, uiOperationFactoryProvider);
  }

  /**
   * Callable without providers when every dependency is already resolved. payments, coroutineScope
   * and listener lead the list, and the order must match the EmoneyRefundService constructor
   * because the arguments are passed by position.
   */
  public static EmoneyRefundService newInstance(EmoneyPayments payments,
      CoroutineScope coroutineScope, EmoneyRefundService.Listener listener,
      GetEmoneyPaymentInfoUseCase getEmoneyRefundExecutabilityUseCase,
      UpdateEmoneyPaymentUseCase updateEmoneyPaymentStatusUseCase,
      EmvTerminalEmoneyCapabilityUseCase checkEmvTerminalEmoneyCapabilityUseCase,
      TelvarixTerminalMonitor telvarixTerminalMonitor, PaymentFunctionFactory thincaPaymentFactory,
      PrinterHub printerHub, LoadLoginUserUseCase loadLoginUserUseCase,
      ApplicationPreferences applicationPreferences, NetworkConnectivity networkConnectivity,
      UserEventService userEventService, EmoneyRefundUiOperation.Factory uiOperationFactory) {
    // The three caller arguments pass through untouched, since this factory neither reads nor
    // checks the payments, the scope or the listener.
    return new EmoneyRefundService(payments, coroutineScope, listener, getEmoneyRefundExecutabilityUseCase, updateEmoneyPaymentStatusUseCase, checkEmvTerminalEmoneyCapabilityUseCase, telvarixTerminalMonitor, thincaPaymentFactory, printerHub, loadLoginUserUseCase, applicationPreferences, networkConnectivity, userEventService, uiOperationFactory);
  }

  /**
   * Each call asks all eleven providers again, so whether the service gets shared or fresh
   * dependencies depends on their bindings. The three arguments arrive unchanged from
   * EmoneyRefundService_Factory_Impl.create.
   */
  public EmoneyRefundService get(EmoneyPayments payments, CoroutineScope coroutineScope,
      EmoneyRefundService.Listener listener) {
    // The providers are resolved left to right, and one that throws aborts the build before the
    // service exists.
    return newInstance(payments, coroutineScope, listener, getEmoneyRefundExecutabilityUseCaseProvider.get(), updateEmoneyPaymentStatusUseCaseProvider.get(), checkEmvTerminalEmoneyCapabilityUseCaseProvider.get(), telvarixTerminalMonitorProvider.get(), thincaPaymentFactoryProvider.get(), printerHubProvider.get(), loadLoginUserUseCaseProvider.get(), applicationPreferencesProvider.get(), networkConnectivityProvider.get(), userEventServiceProvider.get(), uiOperationFactoryProvider.get());
  }
}
