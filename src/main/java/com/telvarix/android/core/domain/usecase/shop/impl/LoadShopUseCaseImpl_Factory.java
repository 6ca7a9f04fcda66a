/*
 * Builds LoadShopUseCaseImpl objects from three providers: a shop identifier string, a
 * ShopRepository and a FlowUseCaseHandler. create captures the providers, and get reads them in
 * constructor order and hands the values to newInstance, which can also be called directly with
 * ready values.
 */
package com.telvarix.android.core.domain.usecase.shop.impl;

import com.telvarix.android.core.domain.model.shop.ShopRepository;
import com.telvarix.android.core.presentation.domain.FlowUseCaseHandler;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class LoadShopUseCaseImpl_Factory implements Factory<LoadShopUseCaseImpl> {
  /**
   * Supplies a plain String, and the value is read on every get, so each new use case is tied to
   * whatever identifier the provider returns at that moment.
   */
  private final Provider<String> shopIdentifierProvider;

  private final Provider<ShopRepository> shopRepositoryProvider;

  private final Provider<FlowUseCaseHandler> flowUseCaseHandlerProvider;

  private LoadShopUseCaseImpl_Factory(Provider<String> shopIdentifierProvider,
      Provider<ShopRepository> shopRepositoryProvider,
      Provider<FlowUseCaseHandler> flowUseCaseHandlerProvider) {
    this.shopIdentifierProvider = shopIdentifierProvider;
    this.shopRepositoryProvider = shopRepositoryProvider;
    this.flowUseCaseHandlerProvider = flowUseCaseHandlerProvider;
  }

  @Override
  public LoadShopUseCaseImpl get() {
    return newInstance(shopIdentifierProvider.get(), shopRepositoryProvider.get(), flowUseCaseHandlerProvider.get());
  }

  public static LoadShopUseCaseImpl_Factory create(Provider<String> shopIdentifierProvider,
      Provider<ShopRepository> shopRepositoryProvider,
      Provider<FlowUseCaseHandler> flowUseCaseHandlerProvider) {
    return new LoadShopUseCaseImpl_Factory(shopIdentifierProvider, shopRepositoryProvider, flowUseCaseHandlerProvider);
  }

  /**
   * Skips the providers entirely, and its argument order must match the LoadShopUseCaseImpl
   * constructor.
   */
  public static LoadShopUseCaseImpl newInstance(String shopIdentifier,
      ShopRepository shopRepository, FlowUseCaseHandler flowUseCaseHandler) {
    return new LoadShopUseCaseImpl(shopIdentifier, shopRepository, flowUseCaseHandler);
  }
}
