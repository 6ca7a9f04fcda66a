/*
 * Yields a NewsClient by resolving a Retrofit and passing it to the module's provideNewsApiClient.
 * Which Retrofit is used depends on what is bound to retrofitProvider.
 */
package com.telvarix.android.core.infrastructure.api;

import com.telvarix.android.core.infrastructure.api.client.NewsClient;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import retrofit2.Retrofit;

public final class TelvarixApiUserModule_ProvideNewsApiClientFactory implements Factory<NewsClient> {
  public final TelvarixApiUserModule module;

  public final Provider<Retrofit> retrofitProvider;

  public TelvarixApiUserModule_ProvideNewsApiClientFactory(TelvarixApiUserModule module,
      Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public NewsClient get() {
    // The Retrofit is resolved anew on each call and nothing is cached, so repeated get() calls
    // ask the module each time.
    return provideNewsApiClient(module, retrofitProvider.get());
  }

  public static TelvarixApiUserModule_ProvideNewsApiClientFactory create(TelvarixApiUserModule module,
      Provider<Retrofit> retrofitProvider) {
    return new TelvarixApiUserModule_ProvideNewsApiClientFactory(module, retrofitProvider);
  }

  public static NewsClient provideNewsApiClient(TelvarixApiUserModule instance, Retrofit retrofit) {
    // A null from the module becomes a NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.provideNewsApiClient(retrofit));
  }
}
