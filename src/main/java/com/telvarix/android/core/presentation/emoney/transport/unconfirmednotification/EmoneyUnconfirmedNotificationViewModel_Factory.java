/*
 * Creates EmoneyUnconfirmedNotificationViewModel instances from a SavedStateHandle supplied at
 * creation time, together with seven injected dependencies. create captures the seven providers
 * once. get(handle) then resolves each provider at call time and passes everything, handle first,
 * to newInstance, which invokes the ViewModel constructor. This class implements no interface, so
 * callers reach get through EmoneyUnconfirmedNotificationViewModel_Factory_Impl.
 */
package com.telvarix.android.core.presentation.emoney.transport.unconfirmednotification;

import androidx.lifecycle.SavedStateHandle;

import com.telvarix.android.core.domain.usecase.emoney.GetEmoneyPaymentUseCase;
import com.telvarix.android.core.domain.usecase.emoney.UpdateEmoneyPaymentUseCase;
import com.telvarix.android.core.event.ApplicationEventService;
import com.telvarix.android.core.event.UserEventService;
import com.telvarix.android.core.infrastructure.thincapayment.BusyStateSource;
import com.telvarix.android.core.infrastructure.thincapayment.factory.PaymentFunctionFactory;
import com.telvarix.android.core.utils.NetworkConnectivity;

import dagger.internal.Provider;

public final class EmoneyUnconfirmedNotificationViewModel_Factory {
  private final Provider<GetEmoneyPaymentUseCase> getEmoneyPaymentUseCaseProvider;

  /**
   * Some field names differ from their types, here and below. This provider yields an
   * UpdateEmoneyPaymentUseCase, and the two thinca-named providers yield a PaymentFunctionFactory
   * and a BusyStateSource. The declared types decide what is injected.
   */
  private final Provider<UpdateEmoneyPaymentUseCase> updateEmoneyPaymentStatusUseCaseProvider;

  private final Provider<NetworkConnectivity> networkConnectivityProvider;

  private final Provider<PaymentFunctionFactory> thincaPaymentFactoryProvider;

  private final Provider<BusyStateSource> thincaPaymentStatusObserverProvider;

  private final Provider<UserEventService> userEventServiceProvider;

  private final Provider<ApplicationEventService> applicationEventServiceProvider;

  /**
   * The constructor is private, so create is the only way to build this factory.
   */
  private EmoneyUnconfirmedNotificationViewModel_Factory(
      Provider<GetEmoneyPaymentUseCase> getEmoneyPaymentUseCaseProvider,
      Provider<UpdateEmoneyPaymentUseCase> updateEmoneyPaymentStatusUseCaseProvider,
      Provider<NetworkConnectivity> networkConnectivityProvider,
      Provider<PaymentFunctionFactory> thincaPaymentFactoryProvider,
      Provider<BusyStateSource> thincaPaymentStatusObserverProvider,
      Provider<UserEventService> userEventServiceProvider,
      Provider<ApplicationEventService> applicationEventServiceProvider) {
    this.getEmoneyPaymentUseCaseProvider = getEmoneyPaymentUseCaseProvider;
    this.updateEmoneyPaymentStatusUseCaseProvider = updateEmoneyPaymentStatusUseCaseProvider;
    this.networkConnectivityProvider = networkConnectivityProvider;
    this.thincaPaymentFactoryProvider = thincaPaymentFactoryProvider;
    this.thincaPaymentStatusObserverProvider = thincaPaymentStatusObserverProvider;
    this.userEventServiceProvider = userEventServiceProvider;
    this.applicationEventServiceProvider = applicationEventServiceProvider;
  }

  /**
   * Every call pulls values from all seven providers in field order. Two ViewModels therefore
   * receive whatever the bindings hand out on each get(). The handle is passed through unchanged
   * and is not kept here.
   */
  public EmoneyUnconfirmedNotificationViewModel get(SavedStateHandle handle) {
    return newInstance(handle, getEmoneyPaymentUseCaseProvider.get(), updateEmoneyPaymentStatusUseCaseProvider.get(), networkConnectivityProvider.get(), thincaPaymentFactoryProvider.get(), thincaPaymentStatusObserverProvider.get(), userEventServiceProvider.get(), applicationEventServiceProvider.get());
  }

  public static EmoneyUnconfirmedNotificationViewModel_Factory create(
      Provider<GetEmoneyPaymentUseCase> getEmoneyPaymentUseCaseProvider,
      Provider<UpdateEmoneyPaymentUseCase> updateEmoneyPaymentStatusUseCaseProvider,
      Provider<NetworkConnectivity> networkConnectivityProvider,
      Provider<PaymentFunctionFactory> thincaPaymentFactoryProvider,
      Provider<BusyStateSource> thincaPaymentStatusObserverProvider,
      Provider<UserEventService> userEventServiceProvider,
      Provider<ApplicationEventService> applicationEventServiceProvider) {
    return new EmoneyUnconfirmedNotificationViewModel_Factory(getEmoneyPaymentUseCaseProvider, updateEmoneyPaymentStatusUseCaseProvider, networkConnectivityProvider, thincaPaymentFactoryProvider, thincaPaymentStatusObserverProvider, userEventServiceProvider, applicationEventServiceProvider);
  }

  /**
   * This entry point skips the providers, for building the ViewModel with dependencies already in
   * hand. Arguments reach the constructor in exactly this order.
   */
  public static EmoneyUnconfirmedNotificationViewModel newInstance(
      SavedStateHandle savedStateHandle, GetEmoneyPaymentUseCase getEmoneyPaymentUseCase,
      UpdateEmoneyPaymentUseCase updateEmoneyPaymentStatusUseCase,
      NetworkConnectivity networkConnectivity, PaymentFunctionFactory thincaPaymentFactory,
      BusyStateSource thincaPaymentStatusObserver, UserEventService userEventService,
      ApplicationEventService applicationEventService) {
    return new EmoneyUnconfirmedNotificationViewModel(savedStateHandle, getEmoneyPaymentUseCase, updateEmoneyPaymentStatusUseCase, networkConnectivity, thincaPaymentFactory, thincaPaymentStatusObserver, userEventService, applicationEventService);
  }
}
