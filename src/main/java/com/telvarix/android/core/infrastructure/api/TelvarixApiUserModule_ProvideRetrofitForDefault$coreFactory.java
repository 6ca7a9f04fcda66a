/*
 * Supplies a Retrofit to Dagger by passing a String, an OkHttpClient and a Gson to
 * TelvarixApiUserModule.provideRetrofitForDefault$core, each value read from its own provider.
 * get() reads the three providers and forwards the values to the static method of the same name.
 * That method rejects a null result.
 */
package com.telvarix.android.core.infrastructure.api;

import com.google.gson.Gson;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

public final class TelvarixApiUserModule_ProvideRetrofitForDefault$coreFactory implements Factory<Retrofit> {
  public final TelvarixApiUserModule module;

  /**
   * Its value is passed to the module method as the environmentType argument.
   */
  public final Provider<String> stringProvider;

  public final Provider<OkHttpClient> okHttpClientProvider;

  public final Provider<Gson> gsonProvider;

  public TelvarixApiUserModule_ProvideRetrofitForDefault$coreFactory(TelvarixApiUserModule module,
      Provider<String> stringProvider, Provider<OkHttpClient> okHttpClientProvider,
      Provider<Gson> gsonProvider) {
    this.module = module;
    this.stringProvider = stringProvider;
    this.okHttpClientProvider = okHttpClientProvider;
    this.gsonProvider = gsonProvider;
  }

  @Override
  public Retrofit get() {
    // Each call reads every provider and asks the module for a Retrofit again, so this class keeps
    // no instance between calls.
    return provideRetrofitForDefault$core(module, stringProvider.get(), okHttpClientProvider.get(), gsonProvider.get());
  }

  public static TelvarixApiUserModule_ProvideRetrofitForDefault$coreFactory create(
      TelvarixApiUserModule module, Provider<String> stringProvider,
      Provider<OkHttpClient> okHttpClientProvider, Provider<Gson> gsonProvider) {
    return new TelvarixApiUserModule_ProvideRetrofitForDefault$coreFactory(module, stringProvider, okHttpClientProvider, gsonProvider);
  }

  public static Retrofit provideRetrofitForDefault$core(TelvarixApiUserModule instance,
      String environmentType, OkHttpClient okHttpClient, Gson gson) {
    // A null from the module becomes a NullPointerException here, so it never reaches injected
    // code.
    return Preconditions.checkNotNullFromProvides(instance.provideRetrofitForDefault$core(environmentType, okHttpClient, gson));
  }
}
