/*
 * Supplies the Retrofit built by TelvarixApiUserModule.provideRetrofitForNews$core from seven
 * values: an environment type String, an okhttp Cache, a Gson, a ConnectionInterceptor, an
 * ApiErrorTrackingInterceptor, a NewsApiInterceptor and a Set of further Interceptors. create()
 * stores one provider per value alongside the module. get() reads all seven providers and forwards
 * the values to the static method, which calls the module and rejects a null result. Unlike the
 * default Retrofit factory, this one receives a cache and interceptors rather than a ready
 * OkHttpClient.
 */
package com.telvarix.android.core.infrastructure.api;

import com.telvarix.android.core.infrastructure.api.interceptor.ApiErrorTrackingInterceptor;
import com.telvarix.android.core.infrastructure.api.interceptor.ConnectionInterceptor;
import com.telvarix.android.core.infrastructure.api.interceptor.NewsApiInterceptor;
import com.google.gson.Gson;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import java.util.Set;

import okhttp3.Cache;
import okhttp3.Interceptor;

import retrofit2.Retrofit;

public final class TelvarixApiUserModule_ProvideRetrofitForNews$coreFactory implements Factory<Retrofit> {
  public final TelvarixApiUserModule module;

  /**
   * Read on each get() and passed to the module as environmentType.
   */
  public final Provider<String> stringProvider;

  public final Provider<Cache> cacheProvider;

  public final Provider<Gson> gsonProvider;

  public final Provider<ConnectionInterceptor> connectionInterceptorProvider;

  public final Provider<ApiErrorTrackingInterceptor> apiErrorTrackingInterceptorProvider;

  public final Provider<NewsApiInterceptor> newsApiInterceptorProvider;

  /**
   * Supplies the whole Set as a single value in addition to the three named interceptors, so an
   * empty set still reaches the module as an argument.
   */
  public final Provider<Set<Interceptor>> interceptorsProvider;

  public TelvarixApiUserModule_ProvideRetrofitForNews$coreFactory(TelvarixApiUserModule module,
      Provider<String> stringProvider, Provider<Cache> cacheProvider, Provider<Gson> gsonProvider,
      Provider<ConnectionInterceptor> connectionInterceptorProvider,
      Provider<ApiErrorTrackingInterceptor> apiErrorTrackingInterceptorProvider,
      Provider<NewsApiInterceptor> newsApiInterceptorProvider,
      Provider<Set<Interceptor>> interceptorsProvider) {
    this.module = module;
    this.stringProvider = stringProvider;
    this.cacheProvider = cacheProvider;
    this.gsonProvider = gsonProvider;
    this.connectionInterceptorProvider = connectionInterceptorProvider;
    this.apiErrorTrackingInterceptorProvider = apiErrorTrackingInterceptorProvider;
    this.newsApiInterceptorProvider = newsApiInterceptorProvider;
    this.interceptorsProvider = interceptorsProvider;
  }

  @Override
  public Retrofit get() {
    // Providers are read left to right in the module method's parameter order. Every call asks
    // each provider again, so a new Retrofit is requested from the module each time.
    return provideRetrofitForNews$core(module, stringProvider.get(), cacheProvider.get(), gsonProvider.get(), connectionInterceptorProvider.get(), apiErrorTrackingInterceptorProvider.get(), newsApiInterceptorProvider.get(), interceptorsProvider.get());
  }

  public static TelvarixApiUserModule_ProvideRetrofitForNews$coreFactory create(
      TelvarixApiUserModule module, Provider<String> stringProvider, Provider<Cache> cacheProvider,
      Provider<Gson> gsonProvider, Provider<ConnectionInterceptor> connectionInterceptorProvider,
      Provider<ApiErrorTrackingInterceptor> apiErrorTrackingInterceptorProvider,
      Provider<NewsApiInterceptor> newsApiInterceptorProvider,
      Provider<Set<Interceptor>> interceptorsProvider) {
    return new TelvarixApiUserModule_ProvideRetrofitForNews$coreFactory(module, stringProvider, cacheProvider, gsonProvider, connectionInterceptorProvider, apiErrorTrackingInterceptorProvider, newsApiInterceptorProvider, interceptorsProvider);
  }

  /**
   * Callers holding all seven values can use this static method directly. A null return from the
   * module throws a NullPointerException.
   */
  public static Retrofit provideRetrofitForNews$core(TelvarixApiUserModule instance,
      String environmentType, Cache cache, Gson gson,
      ConnectionInterceptor connectionInterceptor,
      ApiErrorTrackingInterceptor apiErrorTrackingInterceptor,
      NewsApiInterceptor newsApiInterceptor, Set<Interceptor> interceptors) {
    return Preconditions.checkNotNullFromProvides(instance.provideRetrofitForNews$core(environmentType, cache, gson, connectionInterceptor, apiErrorTrackingInterceptor, newsApiInterceptor, interceptors));
  }
}
