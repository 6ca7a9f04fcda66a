/*
 * Builds a Retrofit by resolving eight inputs (base URL, HTTP cache, Gson, three named
 * interceptors and a set of further interceptors) and handing them to the module's
 * provideRetrofit$core. The constructor only stores the providers, and nothing is resolved until
 * get() runs. get() calls each provider once in parameter order and forwards the values to the
 * static method. That static method calls the module and turns a null result into a
 * NullPointerException, so consumers never receive a null Retrofit.
 */
package com.telvarix.android.core.infrastructure.api;

import com.telvarix.android.core.infrastructure.api.interceptor.ApiErrorTrackingInterceptor;
import com.telvarix.android.core.infrastructure.api.interceptor.ConnectionInterceptor;
import com.telvarix.android.core.infrastructure.api.interceptor.HeadersInterceptor;
import com.google.gson.Gson;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import java.util.Set;

import okhttp3.Cache;
import okhttp3.Interceptor;

import retrofit2.Retrofit;

public final class TelvarixApiBaseModule_ProvideRetrofit$coreFactory implements Factory<Retrofit> {
  public final TelvarixApiBaseModule module;

  public final Provider<String> baseUrlProvider;

  public final Provider<Cache> cacheProvider;

  public final Provider<Gson> gsonProvider;

  public final Provider<ConnectionInterceptor> connectionInterceptorProvider;

  public final Provider<ApiErrorTrackingInterceptor> apiErrorTrackingInterceptorProvider;

  public final Provider<HeadersInterceptor> headersInterceptorProvider;

  /**
   * Any further interceptors arrive together as one Set. An empty set is a valid value and is
   * forwarded to the module as is.
   */
  public final Provider<Set<Interceptor>> interceptorsProvider;

  public TelvarixApiBaseModule_ProvideRetrofit$coreFactory(TelvarixApiBaseModule module,
      Provider<String> baseUrlProvider, Provider<Cache> cacheProvider, Provider<Gson> gsonProvider,
      Provider<ConnectionInterceptor> connectionInterceptorProvider,
      Provider<ApiErrorTrackingInterceptor> apiErrorTrackingInterceptorProvider,
      Provider<HeadersInterceptor> headersInterceptorProvider,
      Provider<Set<Interceptor>> interceptorsProvider) {
    this.module = module;
    this.baseUrlProvider = baseUrlProvider;
    this.cacheProvider = cacheProvider;
    this.gsonProvider = gsonProvider;
    this.connectionInterceptorProvider = connectionInterceptorProvider;
    this.apiErrorTrackingInterceptorProvider = apiErrorTrackingInterceptorProvider;
    this.headersInterceptorProvider = headersInterceptorProvider;
    this.interceptorsProvider = interceptorsProvider;
  }

  @Override
  public Retrofit get() {
    // Providers are invoked left to right. If one of them throws, the later ones are not called
    // and the module method never runs. No result is cached, so each get() calls the module method
    // again.
    return provideRetrofit$core(module, baseUrlProvider.get(), cacheProvider.get(), gsonProvider.get(), connectionInterceptorProvider.get(), apiErrorTrackingInterceptorProvider.get(), headersInterceptorProvider.get(), interceptorsProvider.get());
  }

  public static TelvarixApiBaseModule_ProvideRetrofit$coreFactory create(
      TelvarixApiBaseModule module, Provider<String> baseUrlProvider, Provider<Cache> cacheProvider,
      Provider<Gson> gsonProvider,
      Provider<ConnectionInterceptor> connectionInterceptorProvider,
      Provider<ApiErrorTrackingInterceptor> apiErrorTrackingInterceptorProvider,
      Provider<HeadersInterceptor> headersInterceptorProvider,
      Provider<Set<Interceptor>> interceptorsProvider) {
    return new TelvarixApiBaseModule_ProvideRetrofit$coreFactory(module, baseUrlProvider, cacheProvider, gsonProvider, connectionInterceptorProvider, apiErrorTrackingInterceptorProvider, headersInterceptorProvider, interceptorsProvider);
  }

  /**
   * Static entry point that can be used without a factory instance when the caller already holds
   * all eight resolved values.
   */
  public static Retrofit provideRetrofit$core(TelvarixApiBaseModule instance, String baseUrl,
      Cache cache, Gson gson, ConnectionInterceptor connectionInterceptor,
      ApiErrorTrackingInterceptor apiErrorTrackingInterceptor,
      HeadersInterceptor headersInterceptor, Set<Interceptor> interceptors) {
    return Preconditions.checkNotNullFromProvides(instance.provideRetrofit$core(baseUrl, cache, gson, connectionInterceptor, apiErrorTrackingInterceptor, headersInterceptor, interceptors));
  }
}
