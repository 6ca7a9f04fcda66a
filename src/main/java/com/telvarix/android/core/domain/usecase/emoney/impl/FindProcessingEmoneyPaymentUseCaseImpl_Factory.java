/*
 * Supplies FindProcessingEmoneyPaymentUseCaseImpl objects through Dagger's Factory interface.
 * create keeps providers for EmoneyPreferences, an EmoneyPaymentsRepository and an
 * ApplicationEventService, in that order. get resolves them to build a new use case with
 * newInstance. Here the preferences come first in the parameter list, unlike
 * CheckEmoneyDeviceCompatibilityUseCaseImpl_Factory, where they come last.
 */
package com.telvarix.android.core.domain.usecase.emoney.impl;

import com.telvarix.android.core.domain.model.transaction.EmoneyPaymentsRepository;
import com.telvarix.android.core.event.ApplicationEventService;
import com.telvarix.android.core.infrastructure.preferences.EmoneyPreferences;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class FindProcessingEmoneyPaymentUseCaseImpl_Factory implements Factory<FindProcessingEmoneyPaymentUseCaseImpl> {
  /**
   * Named shopPreferences but typed EmoneyPreferences; its value becomes the constructor's first
   * argument.
   */
  private final Provider<EmoneyPreferences> shopPreferencesProvider;

  private final Provider<EmoneyPaymentsRepository> emoneyPaymentsRepositoryProvider;

  private final Provider<ApplicationEventService> applicationEventServiceProvider;

  private FindProcessingEmoneyPaymentUseCaseImpl_Factory(
      Provider<EmoneyPreferences> shopPreferencesProvider,
      Provider<EmoneyPaymentsRepository> emoneyPaymentsRepositoryProvider,
      Provider<ApplicationEventService> applicationEventServiceProvider) {
    this.shopPreferencesProvider = shopPreferencesProvider;
    this.emoneyPaymentsRepositoryProvider = emoneyPaymentsRepositoryProvider;
    this.applicationEventServiceProvider = applicationEventServiceProvider;
  }

  @Override
  public FindProcessingEmoneyPaymentUseCaseImpl get() {
    // Each call resolves all three providers left to right and constructs a new use case. No
    // instance is cached here, so any reuse of dependencies comes from the providers.
    return newInstance(shopPreferencesProvider.get(), emoneyPaymentsRepositoryProvider.get(), applicationEventServiceProvider.get());
  }

  public static FindProcessingEmoneyPaymentUseCaseImpl_Factory create(
      Provider<EmoneyPreferences> shopPreferencesProvider,
      Provider<EmoneyPaymentsRepository> emoneyPaymentsRepositoryProvider,
      Provider<ApplicationEventService> applicationEventServiceProvider) {
    return new FindProcessingEmoneyPaymentUseCaseImpl_Factory(shopPreferencesProvider, emoneyPaymentsRepositoryProvider, applicationEventServiceProvider);
  }

  public static FindProcessingEmoneyPaymentUseCaseImpl newInstance(
      EmoneyPreferences shopPreferences, EmoneyPaymentsRepository emoneyPaymentsRepository,
      ApplicationEventService applicationEventService) {
    return new FindProcessingEmoneyPaymentUseCaseImpl(shopPreferences, emoneyPaymentsRepository, applicationEventService);
  }
}
