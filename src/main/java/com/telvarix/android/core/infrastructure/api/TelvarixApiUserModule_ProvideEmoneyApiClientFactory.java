/*
 * Yields an EmoneyClient. get() takes a Retrofit from retrofitProvider and hands it to the
 * module's provideEmoneyApiClient, whose result is null-checked before it is returned.
 */
package com.telvarix.android.core.infrastructure.api;

import com.telvarix.android.core.infrastructure.api.client.EmoneyClient;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import retrofit2.Retrofit;

public final class TelvarixApiUserModule_ProvideEmoneyApiClientFactory implements Factory<EmoneyClient> {
  public final TelvarixApiUserModule module;

  public final Provider<Retrofit> retrofitProvider;

  public TelvarixApiUserModule_ProvideEmoneyApiClientFactory(TelvarixApiUserModule module,
      Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public EmoneyClient get() {
    // Nothing is cached: each call resolves the Retrofit again and asks the module for a client.
    return provideEmoneyApiClient(module, retrofitProvider.get());
  }

  public static TelvarixApiUserModule_ProvideEmoneyApiClientFactory create(
      TelvarixApiUserModule module, Provider<Retrofit> retrofitProvider) {
    return new TelvarixApiUserModule_ProvideEmoneyApiClientFactory(module, retrofitProvider);
  }

  /**
   * Can be used without a factory when a Retrofit is already at hand. It throws
   * NullPointerException rather than return a null client.
   */
  public static EmoneyClient provideEmoneyApiClient(TelvarixApiUserModule instance,
      Retrofit retrofit) {
    return Preconditions.checkNotNullFromProvides(instance.provideEmoneyApiClient(retrofit));
  }
}
