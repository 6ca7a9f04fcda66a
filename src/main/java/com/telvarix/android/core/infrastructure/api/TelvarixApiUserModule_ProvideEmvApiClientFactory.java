/*
 * Yields an EmvClient from the Retrofit that retrofitProvider supplies. Construction is left to
 * the module's provideEmvApiClient, and a null result is rejected.
 */
package com.telvarix.android.core.infrastructure.api;

import com.telvarix.android.core.infrastructure.api.client.EmvClient;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import retrofit2.Retrofit;

public final class TelvarixApiUserModule_ProvideEmvApiClientFactory implements Factory<EmvClient> {
  public final TelvarixApiUserModule module;

  public final Provider<Retrofit> retrofitProvider;

  public TelvarixApiUserModule_ProvideEmvApiClientFactory(TelvarixApiUserModule module,
      Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public EmvClient get() {
    // The Retrofit is fetched first and then passed on. Each get() repeats both steps because the
    // factory holds no built client.
    return provideEmvApiClient(module, retrofitProvider.get());
  }

  public static TelvarixApiUserModule_ProvideEmvApiClientFactory create(TelvarixApiUserModule module,
      Provider<Retrofit> retrofitProvider) {
    return new TelvarixApiUserModule_ProvideEmvApiClientFactory(module, retrofitProvider);
  }

  public static EmvClient provideEmvApiClient(TelvarixApiUserModule instance, Retrofit retrofit) {
    // NullPointerException is thrown if the module returns null.
    return Preconditions.checkNotNullFromProvides(instance.provideEmvApiClient(retrofit));
  }
}
