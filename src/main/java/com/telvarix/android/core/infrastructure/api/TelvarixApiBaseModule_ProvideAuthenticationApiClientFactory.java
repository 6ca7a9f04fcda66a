/*
 * Wraps the module's provideAuthenticationApiClient so that an AuthenticationClient can be
 * obtained on demand. get() first pulls a Retrofit from the injected provider, then passes it to
 * the static provide method, which calls the module and rejects a null result.
 */
package com.telvarix.android.core.infrastructure.api;

import com.telvarix.android.core.infrastructure.api.client.AuthenticationClient;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import retrofit2.Retrofit;

public final class TelvarixApiBaseModule_ProvideAuthenticationApiClientFactory implements Factory<AuthenticationClient> {
  public final TelvarixApiBaseModule module;

  public final Provider<Retrofit> retrofitProvider;

  public TelvarixApiBaseModule_ProvideAuthenticationApiClientFactory(TelvarixApiBaseModule module,
      Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public AuthenticationClient get() {
    // The Retrofit is fetched on every call, so the client is rebuilt from whatever instance
    // retrofitProvider yields at that moment.
    return provideAuthenticationApiClient(module, retrofitProvider.get());
  }

  public static TelvarixApiBaseModule_ProvideAuthenticationApiClientFactory create(
      TelvarixApiBaseModule module, Provider<Retrofit> retrofitProvider) {
    return new TelvarixApiBaseModule_ProvideAuthenticationApiClientFactory(module, retrofitProvider);
  }

  public static AuthenticationClient provideAuthenticationApiClient(TelvarixApiBaseModule instance,
      Retrofit retrofit) {
    return Preconditions.checkNotNullFromProvides(instance.provideAuthenticationApiClient(retrofit));
  }
}
