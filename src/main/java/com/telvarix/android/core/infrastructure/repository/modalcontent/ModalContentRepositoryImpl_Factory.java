/*
 * Creates ModalContentRepositoryImpl from a ShopClient. The provider saved by create is resolved
 * on each get call, and its value is passed to newInstance, which returns a new repository.
 */
package com.telvarix.android.core.infrastructure.repository.modalcontent;

import com.telvarix.android.core.infrastructure.api.client.ShopClient;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class ModalContentRepositoryImpl_Factory implements Factory<ModalContentRepositoryImpl> {
  /**
   * Named for the shop API client, this is the only dependency the repository receives here.
   */
  private final Provider<ShopClient> shopApiClientProvider;

  private ModalContentRepositoryImpl_Factory(Provider<ShopClient> shopApiClientProvider) {
    this.shopApiClientProvider = shopApiClientProvider;
  }

  @Override
  public ModalContentRepositoryImpl get() {
    return newInstance(shopApiClientProvider.get());
  }

  public static ModalContentRepositoryImpl_Factory create(
      Provider<ShopClient> shopApiClientProvider) {
    return new ModalContentRepositoryImpl_Factory(shopApiClientProvider);
  }

  public static ModalContentRepositoryImpl newInstance(ShopClient shopApiClient) {
    return new ModalContentRepositoryImpl(shopApiClient);
  }
}
