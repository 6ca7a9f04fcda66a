/*
 * Builds the networking graph for each user session. It makes one OkHttp client that carries the
 * session's token, device and shop identifiers, plus a default and a long-timeout Retrofit over
 * that client for the main API. A separate news Retrofit gets its own client, and the service
 * clients are created from these Retrofits. Every binding is @UserSessionScope, so each session
 * gets its own instances. Balance, deposit, EMV, revision and user-device clients keep the
 * 60-second default, while e-money, QR code, shop and transaction clients use 80-second limits.
 */
package com.telvarix.android.core.infrastructure.api

import com.telvarix.android.core.application.UserSessionScope
import com.telvarix.android.core.domain.model.usersession.UserSession
import com.telvarix.android.core.infrastructure.api.client.BalanceStatementClient
import com.telvarix.android.core.infrastructure.api.client.DepositClient
import com.telvarix.android.core.infrastructure.api.client.EmoneyClient
import com.telvarix.android.core.infrastructure.api.client.EmvClient
import com.telvarix.android.core.infrastructure.api.client.NewsClient
import com.telvarix.android.core.infrastructure.api.client.QrCodeTransactionClient
import com.telvarix.android.core.infrastructure.api.client.RevisionClient
import com.telvarix.android.core.infrastructure.api.client.ShopClient
import com.telvarix.android.core.infrastructure.api.client.TransactionApi
import com.telvarix.android.core.infrastructure.api.client.TransactionClient
import com.telvarix.android.core.infrastructure.api.client.UserDeviceApi
import com.telvarix.android.core.infrastructure.api.interceptor.ApiErrorTrackingInterceptor
import com.telvarix.android.core.infrastructure.api.interceptor.ConnectionInterceptor
import com.telvarix.android.core.infrastructure.api.interceptor.HeadersInterceptor
import com.telvarix.android.core.infrastructure.api.interceptor.NewsApiInterceptor
import com.telvarix.android.core.infrastructure.api.interceptor.SystemAvailabilityInterceptor
import com.telvarix.android.core.infrastructure.api.interceptor.UserSessionInterceptor
import com.telvarix.android.core.infrastructure.api.qualifier.LongTimeoutRetrofit
import com.telvarix.android.core.infrastructure.api.qualifier.NetworkLogger
import com.telvarix.android.core.infrastructure.api.qualifier.RetrofitForDefault
import com.telvarix.android.core.infrastructure.api.qualifier.RetrofitNews
import com.google.gson.Gson
import dagger.Module
import dagger.Provides
import java.util.concurrent.TimeUnit
import javax.inject.Named
import okhttp3.Cache
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

@Suppress("FunctionMaxLength")
@Module
class TelvarixApiUserModule {
    @UserSessionScope
    @Provides
    @Named("apiOkHttpClient")
    internal fun provideApiOkHttpClient(
        cache: Cache,
        connectionInterceptor: ConnectionInterceptor,
        headersInterceptor: HeadersInterceptor,
        userSessionInterceptor: UserSessionInterceptor,
        systemAvailabilityInterceptor: SystemAvailabilityInterceptor,
        apiErrorTrackingInterceptor: ApiErrorTrackingInterceptor,
        @NetworkLogger loggingInterceptors: Set<@JvmSuppressWildcards Interceptor>,
        userSession: UserSession
    ): OkHttpClient {
        return OkHttpClient.Builder().apply {
            // Session values are passed to HeadersInterceptor's setters here, once for each scoped
            // client creation, before any request built on this client can run.
            headersInterceptor.apply {
                setDeviceToken(userSession.authenticationTokenPayload)
                setDeviceIdentifier(userSession.authenticationTokenIdentifier)
                setShopIdentifier(userSession.shopIdentifier)
            }
            // These are the same 60-second limits as the authentication client;
            // provideLongTimeoutRetrofit derives its 80-second variant from this client.
            callTimeout(60, TimeUnit.SECONDS)
            connectTimeout(60, TimeUnit.SECONDS)
            readTimeout(60, TimeUnit.SECONDS)
            writeTimeout(60, TimeUnit.SECONDS)
            // ConnectionInterceptor, SystemAvailabilityInterceptor and ApiErrorTrackingInterceptor
            // run in this order on the way out and in reverse on the way back, each once per call,
            // even for cache hits.
            addInterceptor(connectionInterceptor)
            addInterceptor(systemAvailabilityInterceptor)
            addInterceptor(apiErrorTrackingInterceptor)
            // Network interceptors see each network attempt with headers first, then the user
            // session, so a response served from the cache skips both.
            addNetworkInterceptor(headersInterceptor)
            addNetworkInterceptor(userSessionInterceptor)

            // Each @NetworkLogger interceptor is added after the session interceptors, so it sees
            // requests with their headers already applied.
            for (interceptor in loggingInterceptors) {
                addNetworkInterceptor(interceptor)
            }

            cache(cache)
        }.build()
    }

    @UserSessionScope
    @Provides
    fun provideBalanceStatementApiClient(@RetrofitForDefault retrofit: Retrofit): BalanceStatementClient =
        retrofit.create(BalanceStatementClient::class.java)

    @UserSessionScope
    @Provides
    fun provideDepositApiClient(@RetrofitForDefault retrofit: Retrofit): DepositClient =
        retrofit.create(DepositClient::class.java)

    @UserSessionScope
    @Provides
    fun provideEmoneyApiClient(@LongTimeoutRetrofit retrofit: Retrofit): EmoneyClient =
        retrofit.create(EmoneyClient::class.java)

    @UserSessionScope
    @Provides
    fun provideEmvApiClient(@RetrofitForDefault retrofit: Retrofit): EmvClient =
        retrofit.create(EmvClient::class.java)

    @UserSessionScope
    @LongTimeoutRetrofit
    @Provides
    internal fun provideLongTimeoutRetrofit(
        @Named("apiBaseUrl") baseUrl: String,
        @Named("apiOkHttpClient") okHttpClient: OkHttpClient,
        gson: Gson
    ): Retrofit {
        // newBuilder keeps the session client's interceptors, cache and connection pool and
        // changes only the four timeouts, so long calls still carry the session headers.
        val httpClient = okHttpClient.newBuilder()
            .callTimeout(80, TimeUnit.SECONDS)
            .connectTimeout(80, TimeUnit.SECONDS)
            .readTimeout(80, TimeUnit.SECONDS)
            .writeTimeout(80, TimeUnit.SECONDS)
            .build()

        return Retrofit.Builder()
            .client(httpClient)
            .baseUrl(baseUrl)
            .addConverterFactory(GsonConverterFactory.create(gson))
            .build()
    }

    @UserSessionScope
    @Provides
    fun provideNewsApiClient(@RetrofitNews retrofit: Retrofit): NewsClient =
        retrofit.create(NewsClient::class.java)

    @UserSessionScope
    @Provides
    fun provideQRCodeApiClient(@LongTimeoutRetrofit retrofit: Retrofit): QrCodeTransactionClient =
        retrofit.create(QrCodeTransactionClient::class.java)

    @UserSessionScope
    @RetrofitForDefault
    @Provides
    internal fun provideRetrofitForDefault(
        @Named("apiBaseUrl") baseUrl: String,
        @Named("apiOkHttpClient") okHttpClient: OkHttpClient,
        gson: Gson
    ): Retrofit {
        // Uses the session client unchanged, so these calls keep its 60-second limits.
        return Retrofit.Builder()
            .client(okHttpClient)
            .baseUrl(baseUrl)
            .addConverterFactory(GsonConverterFactory.create(gson))
            .build()
    }

    @UserSessionScope
    @RetrofitNews
    @Provides
    internal fun provideRetrofitForNews(
        @Named("newsApiBaseUrl") baseUrl: String,
        cache: Cache,
        gson: Gson,
        connectionInterceptor: ConnectionInterceptor,
        apiErrorTrackingInterceptor: ApiErrorTrackingInterceptor,
        newApiInterceptor: NewsApiInterceptor,
        @NetworkLogger loggingInterceptors: Set<@JvmSuppressWildcards Interceptor>
    ): Retrofit {
        val retrofitBuilder = Retrofit.Builder()
        // Built fresh instead of from the session client, this client has no headers, session or
        // system-availability interceptors and adds NewsApiInterceptor instead. It keeps OkHttp's
        // default timeouts: 10 seconds for connect, read and write, and no call timeout.
        val okHttpBuilder = OkHttpClient.Builder().apply {
            addInterceptor(connectionInterceptor)
            addInterceptor(apiErrorTrackingInterceptor)
            addNetworkInterceptor(newApiInterceptor)

            for (interceptor in loggingInterceptors) {
                addNetworkInterceptor(interceptor)
            }

            // Shares the application disk cache with the main API clients; entries are keyed by
            // URL, so the different base URLs do not collide.
            cache(cache)
        }

        return retrofitBuilder.client(okHttpBuilder.build())
            .baseUrl(baseUrl)
            .addConverterFactory(GsonConverterFactory.create(gson))
            .build()
    }

    @UserSessionScope
    @Provides
    fun provideRevisionApiClient(@RetrofitForDefault retrofit: Retrofit): RevisionClient =
        retrofit.create(RevisionClient::class.java)

    @UserSessionScope
    @Provides
    fun provideShopApiClient(@LongTimeoutRetrofit retrofit: Retrofit): ShopClient =
        retrofit.create(ShopClient::class.java)

    @UserSessionScope
    @Provides
    fun provideTransactionApiClient(@LongTimeoutRetrofit retrofit: Retrofit): TransactionClient =
        retrofit.create(TransactionClient::class.java)

    @UserSessionScope
    @Provides
    fun provideTransactionProcessApiClient(@LongTimeoutRetrofit retrofit: Retrofit): TransactionApi =
        retrofit.create(TransactionApi::class.java)

    @UserSessionScope
    @Provides
    fun provideUserApiClient(@RetrofitForDefault retrofit: Retrofit): UserDeviceApi =
        retrofit.create(UserDeviceApi::class.java)
}
