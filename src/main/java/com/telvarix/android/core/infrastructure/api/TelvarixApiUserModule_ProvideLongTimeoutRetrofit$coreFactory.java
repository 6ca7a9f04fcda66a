/*
 * Builds a second Retrofit from three inputs (a base URL, an OkHttpClient and Gson) through the
 * module's provideLongTimeoutRetrofit$core. Unlike the other Retrofit factory, it takes a ready
 * OkHttpClient rather than separate interceptors and a cache, so any timeout settings come from
 * that client or from the module method. get() resolves the three providers in order, forwards the
 * values through the static method and returns the non-null result.
 */
package com.telvarix.android.core.infrastructure.api;

import com.google.gson.Gson;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

public final class TelvarixApiUserModule_ProvideLongTimeoutRetrofit$coreFactory implements Factory<Retrofit> {
  public final TelvarixApiUserModule module;

  public final Provider<String> baseUrlProvider;

  public final Provider<OkHttpClient> okHttpClientProvider;

  public final Provider<Gson> gsonProvider;

  public TelvarixApiUserModule_ProvideLongTimeoutRetrofit$coreFactory(TelvarixApiUserModule module,
      Provider<String> baseUrlProvider, Provider<OkHttpClient> okHttpClientProvider,
      Provider<Gson> gsonProvider) {
    this.module = module;
    this.baseUrlProvider = baseUrlProvider;
    this.okHttpClientProvider = okHttpClientProvider;
    this.gsonProvider = gsonProvider;
  }

  @Override
  public Retrofit get() {
    return provideLongTimeoutRetrofit$core(module, baseUrlProvider.get(), okHttpClientProvider.get(), gsonProvider.get());
  }

  public static TelvarixApiUserModule_ProvideLongTimeoutRetrofit$coreFactory create(
      TelvarixApiUserModule module, Provider<String> baseUrlProvider,
      Provider<OkHttpClient> okHttpClientProvider, Provider<Gson> gsonProvider) {
    return new TelvarixApiUserModule_ProvideLongTimeoutRetrofit$coreFactory(module, baseUrlProvider, okHttpClientProvider, gsonProvider);
  }

  public static Retrofit provideLongTimeoutRetrofit$core(TelvarixApiUserModule instance,
      String baseUrl, OkHttpClient okHttpClient, Gson gson) {
    // A null Retrofit from the module raises NullPointerException here.
    return Preconditions.checkNotNullFromProvides(instance.provideLongTimeoutRetrofit$core(baseUrl, okHttpClient, gson));
  }
}
