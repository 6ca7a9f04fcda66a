/*
 * Supplies CheckEmoneyDeviceCompatibilityUseCaseImpl objects through Dagger's Factory interface.
 * create stores providers for an EmoneyPaymentsRepository, a NetworkConnectivity and
 * EmoneyPreferences. get resolves each one and passes the values to newInstance, which calls the
 * constructor. newInstance takes the three dependencies directly, so callers that already hold
 * them can skip the providers.
 */
package com.telvarix.android.core.domain.usecase.emoney.impl;

import com.telvarix.android.core.domain.model.transaction.EmoneyPaymentsRepository;
import com.telvarix.android.core.infrastructure.preferences.EmoneyPreferences;
import com.telvarix.android.core.utils.NetworkConnectivity;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class CheckEmoneyDeviceCompatibilityUseCaseImpl_Factory implements Factory<CheckEmoneyDeviceCompatibilityUseCaseImpl> {
  private final Provider<EmoneyPaymentsRepository> emoneyPaymentsRepositoryProvider;

  private final Provider<NetworkConnectivity> networkConnectivityProvider;

  /**
   * Supplies the EmoneyPreferences value that becomes the third constructor argument, under the
   * name shopPreferences.
   */
  private final Provider<EmoneyPreferences> shopPreferencesProvider;

  private CheckEmoneyDeviceCompatibilityUseCaseImpl_Factory(
      Provider<EmoneyPaymentsRepository> emoneyPaymentsRepositoryProvider,
      Provider<NetworkConnectivity> networkConnectivityProvider,
      Provider<EmoneyPreferences> shopPreferencesProvider) {
    this.emoneyPaymentsRepositoryProvider = emoneyPaymentsRepositoryProvider;
    this.networkConnectivityProvider = networkConnectivityProvider;
    this.shopPreferencesProvider = shopPreferencesProvider;
  }

  @Override
  public CheckEmoneyDeviceCompatibilityUseCaseImpl get() {
    // A new use case is built on every call, and results share dependencies only when the
    // providers themselves return the same instances. Arguments are resolved left to right,
    // matching the field order.
    return newInstance(emoneyPaymentsRepositoryProvider.get(), networkConnectivityProvider.get(), shopPreferencesProvider.get());
  }

  public static CheckEmoneyDeviceCompatibilityUseCaseImpl_Factory create(
      Provider<EmoneyPaymentsRepository> emoneyPaymentsRepositoryProvider,
      Provider<NetworkConnectivity> networkConnectivityProvider,
      Provider<EmoneyPreferences> shopPreferencesProvider) {
    return new CheckEmoneyDeviceCompatibilityUseCaseImpl_Factory(emoneyPaymentsRepositoryProvider, networkConnectivityProvider, shopPreferencesProvider);
  }

  public static CheckEmoneyDeviceCompatibilityUseCaseImpl newInstance(
      EmoneyPaymentsRepository emoneyPaymentsRepository, NetworkConnectivity networkConnectivity,
      EmoneyPreferences shopPreferences) {
    return new CheckEmoneyDeviceCompatibilityUseCaseImpl(emoneyPaymentsRepository, networkConnectivity, shopPreferences);
  }
}
