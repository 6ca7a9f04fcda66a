package com.telvarix.android.storespaymentssdk.internal;

import com.telvarix.android.core.presentation.service.ShopFetchService;

import dagger.internal.Factory;
import dagger.internal.Provider;

/**
 * Builds a new ShopFetchController from the given providers on every get(); the component wraps it in DoubleCheck.
 */
public final class ShopFetchControllerFactory implements Factory<ShopFetchController> {
  private final Provider<ShopFetchService> shopFetchServiceProvider;

  public ShopFetchControllerFactory(Provider<ShopFetchService> shopFetchServiceProvider) {
    this.shopFetchServiceProvider = shopFetchServiceProvider;
  }

  @Override
  public ShopFetchController get() {
    return new ShopFetchController(shopFetchServiceProvider.get());
  }
}
