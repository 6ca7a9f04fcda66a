/*
 * Dagger module that builds one Retrofit instance, tagged with the RetrofitSDKAuthorization
 * qualifier, and creates the SdkApiClient from it. The base URL comes from a build field or a
 * fixed fallback host, and it feeds the Retrofit builder together with the shared cache, Gson and
 * interceptors. All three providers are singletons, so every injection shares one client.
 */
package com.telvarix.android.core.sdk.infrastructure

import com.telvarix.android.core.BuildConfig
import com.telvarix.android.core.infrastructure.api.interceptor.ApiErrorTrackingInterceptor
import com.telvarix.android.core.infrastructure.api.interceptor.ConnectionInterceptor
import com.telvarix.android.core.infrastructure.api.interceptor.HeadersInterceptor
import com.telvarix.android.core.infrastructure.api.qualifier.NetworkLogger
import com.telvarix.android.core.sdk.infrastructure.api.RetrofitSDKAuthorization
import com.telvarix.android.core.sdk.infrastructure.api.client.SdkApiClient
import com.google.gson.Gson
import dagger.Module
import dagger.Provides
import java.util.concurrent.TimeUnit
import javax.inject.Named
import javax.inject.Singleton
import okhttp3.Cache
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.create

@Module
internal class SDKApiBaseModule {

    @Provides
    @Singleton
    fun provideAuthorizationSDKApiClient(
        @RetrofitSDKAuthorization retrofit: Retrofit
    ): SdkApiClient = retrofit.create()

    @Provides
    @RetrofitSDKAuthorization
    @Singleton
    internal fun provideRetrofit(
        @Named("SDKApiBaseUrl") baseUrl: String,
        cache: Cache,
        gson: Gson,
        connectionInterceptor: ConnectionInterceptor,
        apiErrorTrackingInterceptor: ApiErrorTrackingInterceptor,
        headersInterceptor: HeadersInterceptor,
        @NetworkLogger loggingInterceptors: @JvmSuppressWildcards Set<Interceptor>
    ): Retrofit {
        val retrofitBuilder = Retrofit.Builder()
        val clientBuilder = OkHttpClient.Builder().apply {
            val unit = TimeUnit.SECONDS
            // callTimeout covers the whole call, including redirects and retries, so a call ends
            // after 80 seconds even when each phase stays within its own limit.
            callTimeout(80L, unit)
            connectTimeout(80L, unit)
            readTimeout(80L, unit)
            writeTimeout(80L, unit)
            addInterceptor(connectionInterceptor)
            addInterceptor(apiErrorTrackingInterceptor)
            // Network interceptors are skipped when the cache answers, and they see the request as
            // it is sent on the wire.
            addNetworkInterceptor(headersInterceptor)
            loggingInterceptors.forEach { addNetworkInterceptor(it) }
            cache(cache)
        }

        return retrofitBuilder
            .client(clientBuilder.build())
            .baseUrl(baseUrl)
            .addConverterFactory(GsonConverterFactory.create(gson))
            .build()
    }

    @Provides
    @Named("SDKApiBaseUrl")
    @Singleton
    internal fun provideSDKBaseUrl(): String = BuildConfig.LOCAL_SERVER_URL ?: "https://sdk-api.example/"
}
