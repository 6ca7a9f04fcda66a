/*
 * Exposes ShopListViewModel_Factory through the ShopListViewModel.Factory interface:
 * create(BusinessEntityResponse) forwards its argument to the delegate's get, which resolves the
 * remaining dependencies. Each static method wraps a new adapter in an InstanceFactory, so the
 * resulting provider hands out that one adapter on every get().
 */
package com.telvarix.android.core.presentation.login;

import com.telvarix.android.core.infrastructure.api.dto.response.authentication.BusinessEntityResponse;

import dagger.internal.InstanceFactory;
import dagger.internal.Provider;

public final class ShopListViewModel_Factory_Impl implements ShopListViewModel.Factory {
  private final ShopListViewModel_Factory delegateFactory;

  public ShopListViewModel_Factory_Impl(ShopListViewModel_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public ShopListViewModel create(BusinessEntityResponse initalBERInstance) {
    return delegateFactory.get(initalBERInstance);
  }

  public static Provider<ShopListViewModel.Factory> createFactoryProvider(
      ShopListViewModel_Factory delegateFactory) {
    return InstanceFactory.create(new ShopListViewModel_Factory_Impl(delegateFactory));
  }

  public static javax.inject.Provider<ShopListViewModel.Factory> create(
      ShopListViewModel_Factory delegateFactory) {
    return InstanceFactory.create(new ShopListViewModel_Factory_Impl(delegateFactory));
  }
}
