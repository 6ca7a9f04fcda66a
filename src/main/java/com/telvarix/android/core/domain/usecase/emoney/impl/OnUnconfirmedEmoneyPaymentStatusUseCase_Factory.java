/*
 * Builds OnUnconfirmedEmoneyPaymentStatusUseCase objects for Dagger from four providers: the
 * payments repository, network connectivity, the use-case handler and an OnUnconfirmedLogger. Its
 * shape matches the payment-update factory, but the logger type differs. A factory comes from
 * create, and each get draws one value from each provider and passes them to newInstance, which
 * calls the constructor.
 */
package com.telvarix.android.core.domain.usecase.emoney.impl;

import com.telvarix.android.core.domain.model.transaction.EmoneyPaymentsRepository;
import com.telvarix.android.core.presentation.domain.UseCaseHandler;
import com.telvarix.android.core.utils.NetworkConnectivity;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class OnUnconfirmedEmoneyPaymentStatusUseCase_Factory implements Factory<OnUnconfirmedEmoneyPaymentStatusUseCase> {
  private final Provider<EmoneyPaymentsRepository> emoneyPaymentsRepositoryProvider;

  private final Provider<NetworkConnectivity> networkConnectivityProvider;

  private final Provider<UseCaseHandler> useCaseHandlerProvider;

  /**
   * Supplies the fourth constructor argument. OnUnconfirmedLogger_Factory in this package builds
   * this logger type from a UserEventService.
   */
  private final Provider<OnUnconfirmedLogger> loggerProvider;

  /**
   * Private, so create is the only entry point. The providers are stored without null checks.
   */
  private OnUnconfirmedEmoneyPaymentStatusUseCase_Factory(
      Provider<EmoneyPaymentsRepository> emoneyPaymentsRepositoryProvider,
      Provider<NetworkConnectivity> networkConnectivityProvider,
      Provider<UseCaseHandler> useCaseHandlerProvider, Provider<OnUnconfirmedLogger> loggerProvider) {
    this.emoneyPaymentsRepositoryProvider = emoneyPaymentsRepositoryProvider;
    this.networkConnectivityProvider = networkConnectivityProvider;
    this.useCaseHandlerProvider = useCaseHandlerProvider;
    this.loggerProvider = loggerProvider;
  }

  @Override
  public OnUnconfirmedEmoneyPaymentStatusUseCase get() {
    // Nothing is cached: every call asks all four providers once, in constructor order, and
    // returns a new use case.
    return newInstance(emoneyPaymentsRepositoryProvider.get(), networkConnectivityProvider.get(), useCaseHandlerProvider.get(), loggerProvider.get());
  }

  public static OnUnconfirmedEmoneyPaymentStatusUseCase_Factory create(
      Provider<EmoneyPaymentsRepository> emoneyPaymentsRepositoryProvider,
      Provider<NetworkConnectivity> networkConnectivityProvider,
      Provider<UseCaseHandler> useCaseHandlerProvider, Provider<OnUnconfirmedLogger> loggerProvider) {
    return new OnUnconfirmedEmoneyPaymentStatusUseCase_Factory(emoneyPaymentsRepositoryProvider, networkConnectivityProvider, useCaseHandlerProvider, loggerProvider);
  }

  /**
   * Direct construction for callers that already hold the four dependencies, bypassing the
   * providers.
   */
  public static OnUnconfirmedEmoneyPaymentStatusUseCase newInstance(
      EmoneyPaymentsRepository emoneyPaymentsRepository, NetworkConnectivity networkConnectivity,
      UseCaseHandler useCaseHandler, OnUnconfirmedLogger logger) {
    return new OnUnconfirmedEmoneyPaymentStatusUseCase(emoneyPaymentsRepository, networkConnectivity, useCaseHandler, logger);
  }
}
