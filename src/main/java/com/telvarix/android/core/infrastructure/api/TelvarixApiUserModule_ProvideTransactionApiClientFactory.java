/*
 * Supplies a TransactionClient to Dagger by calling
 * TelvarixApiUserModule.provideTransactionApiClient with a Retrofit taken from retrofitProvider.
 */
package com.telvarix.android.core.infrastructure.api;

import com.telvarix.android.core.infrastructure.api.client.TransactionClient;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import retrofit2.Retrofit;

public final class TelvarixApiUserModule_ProvideTransactionApiClientFactory implements Factory<TransactionClient> {
  public final TelvarixApiUserModule module;

  public final Provider<Retrofit> retrofitProvider;

  public TelvarixApiUserModule_ProvideTransactionApiClientFactory(TelvarixApiUserModule module,
      Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public TransactionClient get() {
    // The Retrofit is fetched on each call and the module is asked again, so this class holds no
    // client of its own.
    return provideTransactionApiClient(module, retrofitProvider.get());
  }

  public static TelvarixApiUserModule_ProvideTransactionApiClientFactory create(
      TelvarixApiUserModule module, Provider<Retrofit> retrofitProvider) {
    return new TelvarixApiUserModule_ProvideTransactionApiClientFactory(module, retrofitProvider);
  }

  /**
   * Static, so the module method can be reached with a Retrofit already in hand.
   * checkNotNullFromProvides throws a NullPointerException on a null result.
   */
  public static TransactionClient provideTransactionApiClient(TelvarixApiUserModule instance,
      Retrofit retrofit) {
    return Preconditions.checkNotNullFromProvides(instance.provideTransactionApiClient(retrofit));
  }
}
