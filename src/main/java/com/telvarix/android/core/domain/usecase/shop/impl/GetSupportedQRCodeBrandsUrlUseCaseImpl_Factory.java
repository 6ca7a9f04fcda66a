/*
 * Builds GetSupportedQRCodeBrandsUrlUseCaseImpl objects for Dagger from a shop identifier string,
 * a ShopRepository and a UseCaseHandler. create keeps one provider per dependency; get pulls a
 * value from each, identifier first, and passes them through newInstance to the constructor, so
 * every call yields a new use case.
 */
package com.telvarix.android.core.domain.usecase.shop.impl;

import com.telvarix.android.core.domain.model.shop.ShopRepository;
import com.telvarix.android.core.presentation.domain.UseCaseHandler;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class GetSupportedQRCodeBrandsUrlUseCaseImpl_Factory
    implements Factory<GetSupportedQRCodeBrandsUrlUseCaseImpl> {
  /**
   * Provider of the String identifier given to the use case; it is read on every get, not once
   * when the factory is made.
   */
  private final Provider<String> shopIdentifierProvider;

  private final Provider<ShopRepository> shopRepositoryProvider;

  private final Provider<UseCaseHandler> useCaseHandlerProvider;

  private GetSupportedQRCodeBrandsUrlUseCaseImpl_Factory(Provider<String> shopIdentifierProvider,
      Provider<ShopRepository> shopRepositoryProvider,
      Provider<UseCaseHandler> useCaseHandlerProvider) {
    this.shopIdentifierProvider = shopIdentifierProvider;
    this.shopRepositoryProvider = shopRepositoryProvider;
    this.useCaseHandlerProvider = useCaseHandlerProvider;
  }

  public static GetSupportedQRCodeBrandsUrlUseCaseImpl_Factory create(
      Provider<String> shopIdentifierProvider,
      Provider<ShopRepository> shopRepositoryProvider,
      Provider<UseCaseHandler> useCaseHandlerProvider) {
    return new GetSupportedQRCodeBrandsUrlUseCaseImpl_Factory(shopIdentifierProvider, shopRepositoryProvider, useCaseHandlerProvider);
  }

  public static GetSupportedQRCodeBrandsUrlUseCaseImpl newInstance(String shopIdentifier,
      ShopRepository shopRepository, UseCaseHandler useCaseHandler) {
    return new GetSupportedQRCodeBrandsUrlUseCaseImpl(shopIdentifier, shopRepository, useCaseHandler);
  }

  @Override
  public GetSupportedQRCodeBrandsUrlUseCaseImpl get() {
    // Each call reads all three providers; this factory does not validate the identifier value.
    return newInstance(shopIdentifierProvider.get(), shopRepositoryProvider.get(), useCaseHandlerProvider.get());
  }
}
