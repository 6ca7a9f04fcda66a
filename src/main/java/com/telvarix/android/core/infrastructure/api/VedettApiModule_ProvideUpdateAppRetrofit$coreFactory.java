/*
 * Supplies a Retrofit built by VedettApiModule.provideUpdateAppRetrofit$core from five values: a
 * base URL String, a Gson, a ConnectionInterceptor, an ApiErrorTrackingInterceptor and a Set of
 * further Interceptors. get() reads all five providers and forwards the values, with the stored
 * module, to the static method, which calls the module and rejects a null result. Compared with
 * the news Retrofit factory, it takes no Cache and no NewsApiInterceptor.
 */
package com.telvarix.android.core.infrastructure.api;

import com.telvarix.android.core.infrastructure.api.interceptor.ApiErrorTrackingInterceptor;
import com.telvarix.android.core.infrastructure.api.interceptor.ConnectionInterceptor;
import com.google.gson.Gson;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import java.util.Set;

import okhttp3.Interceptor;

import retrofit2.Retrofit;

public final class VedettApiModule_ProvideUpdateAppRetrofit$coreFactory implements Factory<Retrofit> {
  public final VedettApiModule module;

  /**
   * Its value is passed to the module as baseUrl.
   */
  public final Provider<String> stringProvider;

  public final Provider<Gson> gsonProvider;

  public final Provider<ConnectionInterceptor> connectionInterceptorProvider;

  public final Provider<ApiErrorTrackingInterceptor> apiErrorTrackingInterceptorProvider;

  /**
   * The Set arrives as one value next to the two named interceptors, so an empty set is still
   * passed on to the module.
   */
  public final Provider<Set<Interceptor>> interceptorsProvider;

  public VedettApiModule_ProvideUpdateAppRetrofit$coreFactory(VedettApiModule module,
      Provider<String> stringProvider, Provider<Gson> gsonProvider,
      Provider<ConnectionInterceptor> connectionInterceptorProvider,
      Provider<ApiErrorTrackingInterceptor> apiErrorTrackingInterceptorProvider,
      Provider<Set<Interceptor>> interceptorsProvider) {
    this.module = module;
    this.stringProvider = stringProvider;
    this.gsonProvider = gsonProvider;
    this.connectionInterceptorProvider = connectionInterceptorProvider;
    this.apiErrorTrackingInterceptorProvider = apiErrorTrackingInterceptorProvider;
    this.interceptorsProvider = interceptorsProvider;
  }

  @Override
  public Retrofit get() {
    // Providers are read in the module method's parameter order, and all of them are read again on
    // every call, so a new Retrofit is requested each time.
    return provideUpdateAppRetrofit$core(module, stringProvider.get(), gsonProvider.get(), connectionInterceptorProvider.get(), apiErrorTrackingInterceptorProvider.get(), interceptorsProvider.get());
  }

  public static VedettApiModule_ProvideUpdateAppRetrofit$coreFactory create(
      VedettApiModule module, Provider<String> stringProvider, Provider<Gson> gsonProvider,
      Provider<ConnectionInterceptor> connectionInterceptorProvider,
      Provider<ApiErrorTrackingInterceptor> apiErrorTrackingInterceptorProvider,
      Provider<Set<Interceptor>> interceptorsProvider) {
    return new VedettApiModule_ProvideUpdateAppRetrofit$coreFactory(module, stringProvider, gsonProvider, connectionInterceptorProvider, apiErrorTrackingInterceptorProvider, interceptorsProvider);
  }

  /**
   * Static, so callers holding all five values can reach the module directly. A null Retrofit from
   * the module throws a NullPointerException here.
   */
  public static Retrofit provideUpdateAppRetrofit$core(VedettApiModule instance,
      String baseUrl, Gson gson, ConnectionInterceptor connectionInterceptor,
      ApiErrorTrackingInterceptor apiErrorTrackingInterceptor, Set<Interceptor> interceptors) {
    return Preconditions.checkNotNullFromProvides(instance.provideUpdateAppRetrofit$core(baseUrl, gson, connectionInterceptor, apiErrorTrackingInterceptor, interceptors));
  }
}
