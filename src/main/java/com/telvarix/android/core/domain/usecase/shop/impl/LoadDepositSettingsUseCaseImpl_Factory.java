/*
 * Builds LoadDepositSettingsUseCaseImpl objects for Dagger. It takes a ShopRepository and a
 * FlowUseCaseHandler from the providers handed to create and passes them to the use case
 * constructor. create stores the providers, and get resolves both and delegates to newInstance, so
 * the providers are read only when an instance is requested.
 */
package com.telvarix.android.core.domain.usecase.shop.impl;

import com.telvarix.android.core.domain.model.shop.ShopRepository;
import com.telvarix.android.core.presentation.domain.FlowUseCaseHandler;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class LoadDepositSettingsUseCaseImpl_Factory implements Factory<LoadDepositSettingsUseCaseImpl> {
  private final Provider<ShopRepository> shopRepositoryProvider;

  private final Provider<FlowUseCaseHandler> flowUseCaseHandlerProvider;

  private LoadDepositSettingsUseCaseImpl_Factory(Provider<ShopRepository> shopRepositoryProvider,
      Provider<FlowUseCaseHandler> flowUseCaseHandlerProvider) {
    this.shopRepositoryProvider = shopRepositoryProvider;
    this.flowUseCaseHandlerProvider = flowUseCaseHandlerProvider;
  }

  @Override
  public LoadDepositSettingsUseCaseImpl get() {
    // Each call asks both providers again and returns a new use case, since nothing is cached
    // here.
    return newInstance(shopRepositoryProvider.get(), flowUseCaseHandlerProvider.get());
  }

  public static LoadDepositSettingsUseCaseImpl_Factory create(
      Provider<ShopRepository> shopRepositoryProvider,
      Provider<FlowUseCaseHandler> flowUseCaseHandlerProvider) {
    return new LoadDepositSettingsUseCaseImpl_Factory(shopRepositoryProvider, flowUseCaseHandlerProvider);
  }

  public static LoadDepositSettingsUseCaseImpl newInstance(ShopRepository shopRepository,
      FlowUseCaseHandler flowUseCaseHandler) {
    return new LoadDepositSettingsUseCaseImpl(shopRepository, flowUseCaseHandler);
  }
}
