/*
 * Builds the application-wide @RetrofitAuthenticate Retrofit and creates the authentication client
 * from it. Its OkHttp client applies 60-second limits and runs the connection and error-tracking
 * interceptors at application level. Headers and logging run as network interceptors, and
 * responses are backed by the shared disk cache.
 */
package com.telvarix.android.core.infrastructure.api

import com.telvarix.android.core.infrastructure.api.client.AuthenticationClient
import com.telvarix.android.core.infrastructure.api.interceptor.ApiErrorTrackingInterceptor
import com.telvarix.android.core.infrastructure.api.interceptor.ConnectionInterceptor
import com.telvarix.android.core.infrastructure.api.interceptor.HeadersInterceptor
import com.telvarix.android.core.infrastructure.api.qualifier.NetworkLogger
import com.telvarix.android.core.infrastructure.api.qualifier.RetrofitAuthenticate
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

@Suppress("FunctionMaxLength")
@Module
class TelvarixApiBaseModule {
    @Singleton
    @Provides
    fun provideAuthenticationApiClient(@RetrofitAuthenticate retrofit: Retrofit): AuthenticationClient =
        retrofit.create(AuthenticationClient::class.java)

    @RetrofitAuthenticate
    @Singleton
    @Provides
    internal fun provideRetrofit(
        @Named("apiBaseUrl") baseUrl: String,
        cache: Cache,
        gson: Gson,
        connectionInterceptor: ConnectionInterceptor,
        apiErrorTrackingInterceptor: ApiErrorTrackingInterceptor,
        headersInterceptor: HeadersInterceptor,
        @NetworkLogger loggingInterceptors: Set<@JvmSuppressWildcards Interceptor>
    ): Retrofit {
        val retrofitBuilder = Retrofit.Builder()
        val okHttpBuilder = OkHttpClient.Builder().apply {
            // callTimeout bounds the whole call, including redirects and retries, while the other
            // three bound the individual connect, read and write phases.
            callTimeout(60, TimeUnit.SECONDS)
            connectTimeout(60, TimeUnit.SECONDS)
            readTimeout(60, TimeUnit.SECONDS)
            writeTimeout(60, TimeUnit.SECONDS)
            // Application interceptors run once per call in the order added, before the cache and
            // outside redirects and retries, so ConnectionInterceptor wraps
            // ApiErrorTrackingInterceptor.
            addInterceptor(connectionInterceptor)
            addInterceptor(apiErrorTrackingInterceptor)
            // Network interceptors run for each attempt that reaches the network, so a response
            // served wholly from the cache skips the headers and logging interceptors.
            addNetworkInterceptor(headersInterceptor)

            for (interceptor in loggingInterceptors) {
                addNetworkInterceptor(interceptor)
            }

            cache(cache)
        }

        return retrofitBuilder.client(okHttpBuilder.build())
            .baseUrl(baseUrl)
            .addConverterFactory(GsonConverterFactory.create(gson))
            .build()
    }
}
