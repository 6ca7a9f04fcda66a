/*
 * Dagger module that builds a separate Retrofit stack for UpdateAppClient, kept apart from other
 * stacks by @Named qualifiers. provideUpdateAppRetrofit puts together the base URL, a Gson set up
 * for snake_case fields with its own SemanticVersion deserializer, and an OkHttp client with
 * connection, error-tracking and logging interceptors. Every provider is @Singleton, so one
 * instance of each is shared within the component.
 */
package com.telvarix.android.core.infrastructure.api

import com.telvarix.android.core.BuildConfig
import com.telvarix.android.core.domain.model.update.SemanticVersion
import com.telvarix.android.core.domain.model.update.UpdateAppClient
import com.telvarix.android.core.infrastructure.api.dto.SemanticVersionNameDeserializer
import com.telvarix.android.core.infrastructure.api.interceptor.ApiErrorTrackingInterceptor
import com.telvarix.android.core.infrastructure.api.interceptor.ConnectionInterceptor
import com.telvarix.android.core.infrastructure.api.qualifier.NetworkLogger
import com.google.gson.FieldNamingPolicy
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import dagger.Module
import dagger.Provides
import javax.inject.Named
import javax.inject.Singleton
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

@Module
class VedettApiModule {
    /**
     * A non-null BuildConfig.LOCAL_SERVER_URL overrides the fixed default host.
     */
    @Provides
    @Singleton
    @Named("vedetteBaseUrl")
    internal fun provideVedetteBaseUrl(): String = BuildConfig.LOCAL_SERVER_URL ?: "https://app-updates.example"

    @Provides
    @Singleton
    internal fun provideUpdateAppClient(
        @Named("updateAppRetrofit") retrofit: Retrofit
    ): UpdateAppClient = retrofit.create(UpdateAppClient::class.java)

    @Provides
    @Singleton
    @Named("updateAppGson")
    internal fun provideUpdateAppGson(): Gson {
        // LOWER_CASE_WITH_UNDERSCORES maps a field such as latestVersion to the JSON key
        // latest_version. SemanticVersion values go through SemanticVersionNameDeserializer
        // instead of reflection.
        return GsonBuilder()
            .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
            .registerTypeAdapter(SemanticVersion::class.java, SemanticVersionNameDeserializer())
            .create()
    }

    @Provides
    @Singleton
    @Named("updateAppRetrofit")
    internal fun provideUpdateAppRetrofit(
        @Named("vedetteBaseUrl") baseUrl: String,
        @Named("updateAppGson") gson: Gson,
        connectionInterceptor: ConnectionInterceptor,
        apiErrorTrackingInterceptor: ApiErrorTrackingInterceptor,
        @NetworkLogger loggingInterceptors: Set<@JvmSuppressWildcards Interceptor>,
    ): Retrofit {
        return Retrofit.Builder()
            .client(
                OkHttpClient.Builder()
                    .also { okhttp ->
                        okhttp.addInterceptor(connectionInterceptor)
                        // OkHttp runs application interceptors in the order they are added, so
                        // connectionInterceptor sees each call before apiErrorTrackingInterceptor
                        // does.
                        okhttp.addInterceptor(apiErrorTrackingInterceptor)
                        loggingInterceptors.forEach {
                            // As network interceptors, the loggers see each request as sent on the
                            // wire, including redirects and headers that OkHttp adds; an empty set
                            // adds none.
                            okhttp.addNetworkInterceptor(it)
                        }
                    }
                    .build()
            )
            .baseUrl(baseUrl)
            .addConverterFactory(GsonConverterFactory.create(gson))
            .build()
    }
}
