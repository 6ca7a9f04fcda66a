/*
 * Yields a DepositClient by resolving a Retrofit and passing it to the module's
 * provideDepositApiClient. The factory keeps only the module and the Retrofit provider, and both
 * are set once in the constructor.
 */
package com.telvarix.android.core.infrastructure.api;

import com.telvarix.android.core.infrastructure.api.client.DepositClient;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import retrofit2.Retrofit;

public final class TelvarixApiUserModule_ProvideDepositApiClientFactory implements Factory<DepositClient> {
  public final TelvarixApiUserModule module;

  public final Provider<Retrofit> retrofitProvider;

  public TelvarixApiUserModule_ProvideDepositApiClientFactory(TelvarixApiUserModule module,
      Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public DepositClient get() {
    // The Retrofit is resolved on every call before the module runs. If that provider throws, no
    // client is built.
    return provideDepositApiClient(module, retrofitProvider.get());
  }

  public static TelvarixApiUserModule_ProvideDepositApiClientFactory create(
      TelvarixApiUserModule module, Provider<Retrofit> retrofitProvider) {
    return new TelvarixApiUserModule_ProvideDepositApiClientFactory(module, retrofitProvider);
  }

  public static DepositClient provideDepositApiClient(TelvarixApiUserModule instance,
      Retrofit retrofit) {
    // A null result becomes a NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.provideDepositApiClient(retrofit));
  }
}
