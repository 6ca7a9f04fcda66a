/*
 * Builds OnRefundUpdateEmoneyPaymentStatusUseCase objects for Dagger from three providers: the
 * payments repository, network connectivity and the use-case handler. create wraps the providers,
 * and get pulls one value from each and passes them to newInstance, which calls the constructor.
 * Unlike the payment-update factory above, it takes no logger provider.
 */
package com.telvarix.android.core.domain.usecase.emoney.impl;

import com.telvarix.android.core.domain.model.transaction.EmoneyPaymentsRepository;
import com.telvarix.android.core.presentation.domain.UseCaseHandler;
import com.telvarix.android.core.utils.NetworkConnectivity;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class OnRefundUpdateEmoneyPaymentStatusUseCase_Factory implements Factory<OnRefundUpdateEmoneyPaymentStatusUseCase> {
  private final Provider<EmoneyPaymentsRepository> emoneyPaymentsRepositoryProvider;

  private final Provider<NetworkConnectivity> networkConnectivityProvider;

  private final Provider<UseCaseHandler> useCaseHandlerProvider;

  /**
   * Reachable only through create. The three providers are kept as given, without checks.
   */
  private OnRefundUpdateEmoneyPaymentStatusUseCase_Factory(
      Provider<EmoneyPaymentsRepository> emoneyPaymentsRepositoryProvider,
      Provider<NetworkConnectivity> networkConnectivityProvider,
      Provider<UseCaseHandler> useCaseHandlerProvider) {
    this.emoneyPaymentsRepositoryProvider = emoneyPaymentsRepositoryProvider;
    this.networkConnectivityProvider = networkConnectivityProvider;
    this.useCaseHandlerProvider = useCaseHandlerProvider;
  }

  @Override
  public OnRefundUpdateEmoneyPaymentStatusUseCase get() {
    // Each call reads every provider once and returns a new use case, since nothing built is
    // cached here.
    return newInstance(emoneyPaymentsRepositoryProvider.get(), networkConnectivityProvider.get(), useCaseHandlerProvider.get());
  }

  public static OnRefundUpdateEmoneyPaymentStatusUseCase_Factory create(
      Provider<EmoneyPaymentsRepository> emoneyPaymentsRepositoryProvider,
      Provider<NetworkConnectivity> networkConnectivityProvider,
      Provider<UseCaseHandler> useCaseHandlerProvider) {
    return new OnRefundUpdateEmoneyPaymentStatusUseCase_Factory(emoneyPaymentsRepositoryProvider, networkConnectivityProvider, useCaseHandlerProvider);
  }

  /**
   * The argument order must match the use case constructor: repository, connectivity, then
   * handler.
   */
  public static OnRefundUpdateEmoneyPaymentStatusUseCase newInstance(
      EmoneyPaymentsRepository emoneyPaymentsRepository, NetworkConnectivity networkConnectivity,
      UseCaseHandler useCaseHandler) {
    return new OnRefundUpdateEmoneyPaymentStatusUseCase(emoneyPaymentsRepository, networkConnectivity, useCaseHandler);
  }
}
