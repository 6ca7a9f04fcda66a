/*
 * Supplies the Retrofit binding by collecting a base URL, an HTTP cache, Gson, three named
 * interceptors and a set of extra interceptors, then delegating to
 * SDKApiBaseModule.provideRetrofit$core. The factory itself assembles nothing: get() resolves all
 * seven providers and passes them, along with the module instance, to the module method, which
 * decides how they are combined. The result is checked against null before it is returned, so a
 * module that yields null fails as soon as Retrofit is requested.
 */
package com.telvarix.android.core.sdk.infrastructure;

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

public final class SDKApiBaseModule_ProvideRetrofit$coreFactory implements Factory<Retrofit> {
    public final SDKApiBaseModule module;

    /**
     * Plain String provider; its value is passed to the module method as the sdkApiUrl parameter.
     */
    public final Provider<String> baseUrlProvider;

    public final Provider<Cache> cacheProvider;

    public final Provider<Gson> gsonProvider;

    public final Provider<ConnectionInterceptor> connectionInterceptorProvider;

    public final Provider<ApiErrorTrackingInterceptor> apiErrorTrackingInterceptorProvider;

    public final Provider<HeadersInterceptor> headersInterceptorProvider;

    /**
     * A Set provider, so any number of further interceptors can be contributed, including none. An
     * empty set is handed to the module like any other.
     */
    public final Provider<Set<Interceptor>> interceptorsProvider;

    public SDKApiBaseModule_ProvideRetrofit$coreFactory(SDKApiBaseModule module,
            Provider<String> baseUrlProvider, Provider<Cache> cacheProvider,
            Provider<Gson> gsonProvider,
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
        // Every get() resolves all providers again and asks the module for a new Retrofit. Whether
        // instances are reused across calls depends on how the binding is scoped outside this
        // class.
        return provideRetrofit$core(module, baseUrlProvider.get(), cacheProvider.get(), gsonProvider.get(), connectionInterceptorProvider.get(), apiErrorTrackingInterceptorProvider.get(), headersInterceptorProvider.get(), interceptorsProvider.get());
    }

    public static SDKApiBaseModule_ProvideRetrofit$coreFactory create(SDKApiBaseModule module,
            Provider<String> baseUrlProvider, Provider<Cache> cacheProvider,
            Provider<Gson> gsonProvider,
            Provider<ConnectionInterceptor> connectionInterceptorProvider,
            Provider<ApiErrorTrackingInterceptor> apiErrorTrackingInterceptorProvider,
            Provider<HeadersInterceptor> headersInterceptorProvider,
            Provider<Set<Interceptor>> interceptorsProvider) {
        return new SDKApiBaseModule_ProvideRetrofit$coreFactory(module, baseUrlProvider, cacheProvider, gsonProvider, connectionInterceptorProvider, apiErrorTrackingInterceptorProvider, headersInterceptorProvider, interceptorsProvider);
    }

    /**
     * The parameter order is base URL, cache, Gson, then the connection, error-tracking and
     * headers interceptors, then the extra set. The three interceptor types differ, so a swapped
     * pair would not compile.
     */
    public static Retrofit provideRetrofit$core(SDKApiBaseModule instance, String sdkApiUrl,
            Cache cache, Gson gson, ConnectionInterceptor connectionInterceptor,
            ApiErrorTrackingInterceptor apiErrorTrackingInterceptor,
            HeadersInterceptor headersInterceptor, Set<Interceptor> interceptors) {
        return Preconditions.checkNotNullFromProvides(instance.provideRetrofit$core(sdkApiUrl, cache, gson, connectionInterceptor, apiErrorTrackingInterceptor, headersInterceptor, interceptors));
    }
}
