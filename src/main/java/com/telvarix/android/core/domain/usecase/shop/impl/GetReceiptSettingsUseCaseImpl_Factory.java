/*
 * Builds GetReceiptSettingsUseCaseImpl objects for Dagger from a ShopRepository and a
 * UseCaseHandler. create wraps the providers, and get reads both and hands them to newInstance,
 * which calls the constructor, returning a new use case per call.
 */
package com.telvarix.android.core.domain.usecase.shop.impl;

import com.telvarix.android.core.domain.model.shop.ShopRepository;
import com.telvarix.android.core.presentation.domain.UseCaseHandler;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class GetReceiptSettingsUseCaseImpl_Factory
    implements Factory<GetReceiptSettingsUseCaseImpl> {
  /**
   * Queried on each get, so the factory itself holds no repository between calls.
   */
  private final Provider<ShopRepository> shopRepositoryProvider;

  private final Provider<UseCaseHandler> useCaseHandlerProvider;

  private GetReceiptSettingsUseCaseImpl_Factory(Provider<ShopRepository> shopRepositoryProvider,
      Provider<UseCaseHandler> useCaseHandlerProvider) {
    this.shopRepositoryProvider = shopRepositoryProvider;
    this.useCaseHandlerProvider = useCaseHandlerProvider;
  }

  public static GetReceiptSettingsUseCaseImpl_Factory create(
      Provider<ShopRepository> shopRepositoryProvider,
      Provider<UseCaseHandler> useCaseHandlerProvider) {
    return new GetReceiptSettingsUseCaseImpl_Factory(shopRepositoryProvider, useCaseHandlerProvider);
  }

  /**
   * Builds the use case from values already obtained, without going through the providers.
   */
  public static GetReceiptSettingsUseCaseImpl newInstance(ShopRepository shopRepository,
      UseCaseHandler useCaseHandler) {
    return new GetReceiptSettingsUseCaseImpl(shopRepository, useCaseHandler);
  }

  @Override
  public GetReceiptSettingsUseCaseImpl get() {
    return newInstance(shopRepositoryProvider.get(), useCaseHandlerProvider.get());
  }
}
