/*
 * Builds GetShopUseCaseImpl objects for Dagger from a shop identifier string, a ShopRepository and
 * a UseCaseHandler. create stores the three providers, and get reads each of them afresh, passing
 * the values to newInstance and on to the constructor.
 */
package com.telvarix.android.core.domain.usecase.shop.impl;

import com.telvarix.android.core.domain.model.shop.ShopRepository;
import com.telvarix.android.core.presentation.domain.UseCaseHandler;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class GetShopUseCaseImpl_Factory implements Factory<GetShopUseCaseImpl> {
  /**
   * The identifier is a plain String read at each get, so if the provider yields a different
   * string later, later instances get that string.
   */
  private final Provider<String> shopIdentifierProvider;

  private final Provider<ShopRepository> shopRepositoryProvider;

  private final Provider<UseCaseHandler> useCaseHandlerProvider;

  private GetShopUseCaseImpl_Factory(Provider<String> shopIdentifierProvider,
      Provider<ShopRepository> shopRepositoryProvider,
      Provider<UseCaseHandler> useCaseHandlerProvider) {
    this.shopIdentifierProvider = shopIdentifierProvider;
    this.shopRepositoryProvider = shopRepositoryProvider;
    this.useCaseHandlerProvider = useCaseHandlerProvider;
  }

  public static GetShopUseCaseImpl_Factory create(Provider<String> shopIdentifierProvider,
      Provider<ShopRepository> shopRepositoryProvider,
      Provider<UseCaseHandler> useCaseHandlerProvider) {
    return new GetShopUseCaseImpl_Factory(shopIdentifierProvider, shopRepositoryProvider, useCaseHandlerProvider);
  }

  /**
   * The String comes first, matching the constructor; its value is passed on as given, with no
   * check here.
   */
  public static GetShopUseCaseImpl newInstance(String shopIdentifier,
      ShopRepository shopRepository, UseCaseHandler useCaseHandler) {
    return new GetShopUseCaseImpl(shopIdentifier, shopRepository, useCaseHandler);
  }

  @Override
  public GetShopUseCaseImpl get() {
    return newInstance(shopIdentifierProvider.get(), shopRepositoryProvider.get(), useCaseHandlerProvider.get());
  }
}
