/*
 * Builds OnPaymentUpdateEmoneyPaymentStatusUseCase objects for Dagger from four dependency
 * providers. A caller gets a factory from create. Each get then asks every provider for one value
 * and hands the four values to newInstance, which calls the constructor. The factory holds only
 * the providers and keeps no built object, so each get returns a fresh instance.
 */
package com.telvarix.android.core.domain.usecase.emoney.impl;

import com.telvarix.android.core.domain.model.transaction.EmoneyPaymentsRepository;
import com.telvarix.android.core.presentation.domain.UseCaseHandler;
import com.telvarix.android.core.utils.NetworkConnectivity;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class OnPaymentUpdateEmoneyPaymentStatusUseCase_Factory implements Factory<OnPaymentUpdateEmoneyPaymentStatusUseCase> {
  private final Provider<EmoneyPaymentsRepository> emoneyPaymentsRepositoryProvider;

  private final Provider<NetworkConnectivity> networkConnectivityProvider;

  private final Provider<UseCaseHandler> useCaseHandlerProvider;

  private final Provider<OnPaymentLogger> loggerProvider;

  /**
   * Private, so create is the only way to obtain a factory. The providers are stored as given,
   * with no null check here.
   */
  private OnPaymentUpdateEmoneyPaymentStatusUseCase_Factory(
      Provider<EmoneyPaymentsRepository> emoneyPaymentsRepositoryProvider,
      Provider<NetworkConnectivity> networkConnectivityProvider,
      Provider<UseCaseHandler> useCaseHandlerProvider, Provider<OnPaymentLogger> loggerProvider) {
    this.emoneyPaymentsRepositoryProvider = emoneyPaymentsRepositoryProvider;
    this.networkConnectivityProvider = networkConnectivityProvider;
    this.useCaseHandlerProvider = useCaseHandlerProvider;
    this.loggerProvider = loggerProvider;
  }

  @Override
  public OnPaymentUpdateEmoneyPaymentStatusUseCase get() {
    // Each provider is queried once per call, in constructor-argument order. Whether they return
    // shared or new objects depends on the providers, not on this method.
    return newInstance(emoneyPaymentsRepositoryProvider.get(), networkConnectivityProvider.get(), useCaseHandlerProvider.get(), loggerProvider.get());
  }

  public static OnPaymentUpdateEmoneyPaymentStatusUseCase_Factory create(
      Provider<EmoneyPaymentsRepository> emoneyPaymentsRepositoryProvider,
      Provider<NetworkConnectivity> networkConnectivityProvider,
      Provider<UseCaseHandler> useCaseHandlerProvider, Provider<OnPaymentLogger> loggerProvider) {
    return new OnPaymentUpdateEmoneyPaymentStatusUseCase_Factory(emoneyPaymentsRepositoryProvider, networkConnectivityProvider, useCaseHandlerProvider, loggerProvider);
  }

  /**
   * Lets code that already holds the four dependencies build the use case directly, without going
   * through the providers.
   */
  public static OnPaymentUpdateEmoneyPaymentStatusUseCase newInstance(
      EmoneyPaymentsRepository emoneyPaymentsRepository, NetworkConnectivity networkConnectivity,
      UseCaseHandler useCaseHandler, OnPaymentLogger logger) {
    return new OnPaymentUpdateEmoneyPaymentStatusUseCase(emoneyPaymentsRepository, networkConnectivity, useCaseHandler, logger);
  }
}
