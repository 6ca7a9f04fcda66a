/*
 * Supplies a ShopClient to Dagger. get() reads a Retrofit from retrofitProvider and hands it, with
 * the stored module, to provideShopApiClient.
 */
package com.telvarix.android.core.infrastructure.api;

import com.telvarix.android.core.infrastructure.api.client.ShopClient;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import retrofit2.Retrofit;

public final class TelvarixApiUserModule_ProvideShopApiClientFactory implements Factory<ShopClient> {
  public final TelvarixApiUserModule module;

  public final Provider<Retrofit> retrofitProvider;

  /**
   * The public constructor and create() build the same object, and neither checks its arguments
   * for null.
   */
  public TelvarixApiUserModule_ProvideShopApiClientFactory(TelvarixApiUserModule module,
      Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public ShopClient get() {
    // The module is called anew on each get().
    return provideShopApiClient(module, retrofitProvider.get());
  }

  public static TelvarixApiUserModule_ProvideShopApiClientFactory create(TelvarixApiUserModule module,
      Provider<Retrofit> retrofitProvider) {
    return new TelvarixApiUserModule_ProvideShopApiClientFactory(module, retrofitProvider);
  }

  public static ShopClient provideShopApiClient(TelvarixApiUserModule instance, Retrofit retrofit) {
    // Delegates to the module and throws a NullPointerException if the module returns null.
    return Preconditions.checkNotNullFromProvides(instance.provideShopApiClient(retrofit));
  }
}
