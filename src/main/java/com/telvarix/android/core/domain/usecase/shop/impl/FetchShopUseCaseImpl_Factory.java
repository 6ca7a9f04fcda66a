/*
 * Builds FetchShopUseCaseImpl objects for Dagger from a ShopRepository, a UseCaseHandler, an
 * ApplicationEventService and a CorporateSettingsMonitor. create keeps one provider per
 * dependency, and each get pulls a value from all four and forwards them to newInstance, which
 * calls the constructor. The handler comes second, right after the repository, and this order runs
 * unchanged through the fields, create, newInstance and get.
 */
package com.telvarix.android.core.domain.usecase.shop.impl;

import com.telvarix.android.core.application.CorporateSettingsMonitor;
import com.telvarix.android.core.domain.model.shop.ShopRepository;
import com.telvarix.android.core.event.ApplicationEventService;
import com.telvarix.android.core.presentation.domain.UseCaseHandler;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class FetchShopUseCaseImpl_Factory implements Factory<FetchShopUseCaseImpl> {
  private final Provider<ShopRepository> shopRepositoryProvider;

  private final Provider<UseCaseHandler> useCaseHandlerProvider;

  private final Provider<ApplicationEventService> applicationEventServiceProvider;

  private final Provider<CorporateSettingsMonitor> corporateSettingsMonitorProvider;

  /**
   * Private, so the factory is reached only through create, which passes the four providers
   * straight through in the same order.
   */
  private FetchShopUseCaseImpl_Factory(Provider<ShopRepository> shopRepositoryProvider,
      Provider<UseCaseHandler> useCaseHandlerProvider,
      Provider<ApplicationEventService> applicationEventServiceProvider,
      Provider<CorporateSettingsMonitor> corporateSettingsMonitorProvider) {
    this.shopRepositoryProvider = shopRepositoryProvider;
    this.useCaseHandlerProvider = useCaseHandlerProvider;
    this.applicationEventServiceProvider = applicationEventServiceProvider;
    this.corporateSettingsMonitorProvider = corporateSettingsMonitorProvider;
  }

  public static FetchShopUseCaseImpl_Factory create(
      Provider<ShopRepository> shopRepositoryProvider,
      Provider<UseCaseHandler> useCaseHandlerProvider,
      Provider<ApplicationEventService> applicationEventServiceProvider,
      Provider<CorporateSettingsMonitor> corporateSettingsMonitorProvider) {
    return new FetchShopUseCaseImpl_Factory(shopRepositoryProvider, useCaseHandlerProvider, applicationEventServiceProvider, corporateSettingsMonitorProvider);
  }

  public static FetchShopUseCaseImpl newInstance(ShopRepository shopRepository,
      UseCaseHandler useCaseHandler, ApplicationEventService applicationEventService,
      CorporateSettingsMonitor corporateSettingsMonitor) {
    // All four parameter types differ, so passing these arguments in an order other than the
    // constructor's would fail to compile rather than silently swap dependencies.
    return new FetchShopUseCaseImpl(shopRepository, useCaseHandler, applicationEventService, corporateSettingsMonitor);
  }

  @Override
  public FetchShopUseCaseImpl get() {
    return newInstance(shopRepositoryProvider.get(), useCaseHandlerProvider.get(), applicationEventServiceProvider.get(), corporateSettingsMonitorProvider.get());
  }
}
