/*
 * Supplies a RevisionClient to Dagger by passing a Retrofit from retrofitProvider, together with
 * the stored TelvarixApiUserModule, to the module's provideRevisionApiClient.
 */
package com.telvarix.android.core.infrastructure.api;

import com.telvarix.android.core.infrastructure.api.client.RevisionClient;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import retrofit2.Retrofit;

public final class TelvarixApiUserModule_ProvideRevisionApiClientFactory implements Factory<RevisionClient> {
  public final TelvarixApiUserModule module;

  public final Provider<Retrofit> retrofitProvider;

  public TelvarixApiUserModule_ProvideRevisionApiClientFactory(TelvarixApiUserModule module,
      Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public RevisionClient get() {
    // Reads the Retrofit provider on every call, so this class keeps no client between calls.
    return provideRevisionApiClient(module, retrofitProvider.get());
  }

  public static TelvarixApiUserModule_ProvideRevisionApiClientFactory create(
      TelvarixApiUserModule module, Provider<Retrofit> retrofitProvider) {
    return new TelvarixApiUserModule_ProvideRevisionApiClientFactory(module, retrofitProvider);
  }

  public static RevisionClient provideRevisionApiClient(TelvarixApiUserModule instance,
      Retrofit retrofit) {
    // A null from the module method is turned into a NullPointerException before the client
    // reaches any caller.
    return Preconditions.checkNotNullFromProvides(instance.provideRevisionApiClient(retrofit));
  }
}
