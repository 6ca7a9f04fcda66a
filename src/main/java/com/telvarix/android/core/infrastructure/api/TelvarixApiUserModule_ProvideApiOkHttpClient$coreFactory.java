/*
 * Assembles the OkHttpClient for calls tied to a user session. It holds eight providers: the
 * cache, five specific interceptors, a set of further interceptors and the UserSession. get()
 * resolves each of them in turn and passes the values through the static method to the module's
 * provideApiOkHttpClient$core, and the static method rejects a null client. The module method
 * decides which interceptors are added and in what order they run; this class only fixes the order
 * in which the inputs are fetched.
 */
package com.telvarix.android.core.infrastructure.api;

import com.telvarix.android.core.domain.model.usersession.UserSession;
import com.telvarix.android.core.infrastructure.api.interceptor.ApiErrorTrackingInterceptor;
import com.telvarix.android.core.infrastructure.api.interceptor.ConnectionInterceptor;
import com.telvarix.android.core.infrastructure.api.interceptor.HeadersInterceptor;
import com.telvarix.android.core.infrastructure.api.interceptor.SystemAvailabilityInterceptor;
import com.telvarix.android.core.infrastructure.api.interceptor.UserSessionInterceptor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import java.util.Set;

import okhttp3.Cache;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

public final class TelvarixApiUserModule_ProvideApiOkHttpClient$coreFactory implements Factory<OkHttpClient> {
  /**
   * The module whose provideApiOkHttpClient$core does the actual construction. It is fixed when
   * the factory is created and shared by every get() call.
   */
  public final TelvarixApiUserModule module;

  public final Provider<Cache> cacheProvider;

  public final Provider<ConnectionInterceptor> connectionInterceptorProvider;

  public final Provider<HeadersInterceptor> headersInterceptorProvider;

  public final Provider<UserSessionInterceptor> userSessionInterceptorProvider;

  public final Provider<SystemAvailabilityInterceptor> systemAvailabilityInterceptorProvider;

  public final Provider<ApiErrorTrackingInterceptor> apiErrorTrackingInterceptorProvider;

  /**
   * Further interceptors arrive as a Set. An empty set is accepted and forwarded as is.
   */
  public final Provider<Set<Interceptor>> interceptorsProvider;

  /**
   * The UserSession is resolved alongside the UserSessionInterceptor, so the module receives both
   * the session object and that interceptor.
   */
  public final Provider<UserSession> userSessionProvider;

  public TelvarixApiUserModule_ProvideApiOkHttpClient$coreFactory(TelvarixApiUserModule module,
      Provider<Cache> cacheProvider, Provider<ConnectionInterceptor> connectionInterceptorProvider,
      Provider<HeadersInterceptor> headersInterceptorProvider,
      Provider<UserSessionInterceptor> userSessionInterceptorProvider,
      Provider<SystemAvailabilityInterceptor> systemAvailabilityInterceptorProvider,
      Provider<ApiErrorTrackingInterceptor> apiErrorTrackingInterceptorProvider,
      Provider<Set<Interceptor>> interceptorsProvider,
      Provider<UserSession> userSessionProvider) {
    this.module = module;
    this.cacheProvider = cacheProvider;
    this.connectionInterceptorProvider = connectionInterceptorProvider;
    this.headersInterceptorProvider = headersInterceptorProvider;
    this.userSessionInterceptorProvider = userSessionInterceptorProvider;
    this.systemAvailabilityInterceptorProvider = systemAvailabilityInterceptorProvider;
    this.apiErrorTrackingInterceptorProvider = apiErrorTrackingInterceptorProvider;
    this.interceptorsProvider = interceptorsProvider;
    this.userSessionProvider = userSessionProvider;
  }

  @Override
  public OkHttpClient get() {
    // The eight provider calls happen left to right in constructor order, and an exception from
    // any of them stops the build before the module runs. Nothing is cached, so calling get()
    // twice resolves all inputs again and asks the module for another client.
    return provideApiOkHttpClient$core(module, cacheProvider.get(), connectionInterceptorProvider.get(), headersInterceptorProvider.get(), userSessionInterceptorProvider.get(), systemAvailabilityInterceptorProvider.get(), apiErrorTrackingInterceptorProvider.get(), interceptorsProvider.get(), userSessionProvider.get());
  }

  public static TelvarixApiUserModule_ProvideApiOkHttpClient$coreFactory create(
      TelvarixApiUserModule module, Provider<Cache> cacheProvider,
      Provider<ConnectionInterceptor> connectionInterceptorProvider,
      Provider<HeadersInterceptor> headersInterceptorProvider,
      Provider<UserSessionInterceptor> userSessionInterceptorProvider,
      Provider<SystemAvailabilityInterceptor> systemAvailabilityInterceptorProvider,
      Provider<ApiErrorTrackingInterceptor> apiErrorTrackingInterceptorProvider,
      Provider<Set<Interceptor>> interceptorsProvider,
      Provider<UserSession> userSessionProvider) {
    return new TelvarixApiUserModule_ProvideApiOkHttpClient$coreFactory(module, cacheProvider, connectionInterceptorProvider, headersInterceptorProvider, userSessionInterceptorProvider, systemAvailabilityInterceptorProvider, apiErrorTrackingInterceptorProvider, interceptorsProvider, userSessionProvider);
  }

  /**
   * Static form for callers that already hold every resolved dependency; it skips the providers
   * entirely.
   */
  public static OkHttpClient provideApiOkHttpClient$core(TelvarixApiUserModule instance, Cache cache,
      ConnectionInterceptor connectionInterceptor,
      HeadersInterceptor headersInterceptor,
      UserSessionInterceptor userSessionInterceptor,
      SystemAvailabilityInterceptor systemAvailabilityInterceptor,
      ApiErrorTrackingInterceptor apiErrorTrackingInterceptor,
      Set<Interceptor> interceptors, UserSession userSession) {
    // A null client triggers NullPointerException, so no consumer ever receives a null
    // OkHttpClient.
    return Preconditions.checkNotNullFromProvides(instance.provideApiOkHttpClient$core(cache, connectionInterceptor, headersInterceptor, userSessionInterceptor, systemAvailabilityInterceptor, apiErrorTrackingInterceptor, interceptors, userSession));
  }
}
