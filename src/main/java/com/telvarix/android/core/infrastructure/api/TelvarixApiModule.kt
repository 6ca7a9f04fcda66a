/*
 * Supplies application-wide networking singletons: the server environment, the API and news base
 * URLs, the news API key, a disk cache and the shared Gson. The environment from
 * provideEnvironment feeds every URL and key provider. A non-null build-time LOCAL_SERVER_URL
 * overrides both base URLs. BuildTypeNetworkModule is included so that its logging interceptor set
 * can be injected into client builders.
 */
package com.telvarix.android.core.infrastructure.api

import android.content.Context
import com.telvarix.android.core.BuildConfig
import com.telvarix.android.core.application.ForApplication
import com.telvarix.android.core.domain.model.login.ServerConfig
import com.telvarix.android.core.infrastructure.api.dto.DateTimeDeserializer
import com.telvarix.android.core.infrastructure.api.dto.response.transaction.TransactionAuthoriseWithArqcResponse
import com.telvarix.android.core.infrastructure.preferences.ApplicationPreferences
import com.telvarix.android.core.utils.AppDistributionChecker
import com.google.gson.FieldNamingPolicy
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import dagger.Module
import dagger.Provides
import java.io.File
import javax.inject.Named
import javax.inject.Singleton
import okhttp3.Cache
import org.joda.time.DateTime

@Suppress("FunctionMaxLength")
@Module(
    includes = [BuildTypeNetworkModule::class]
)
class TelvarixApiModule {
    @Named("apiBaseUrl")
    @Singleton
    @Provides
    internal fun provideApiBaseUrl(environment: ServerConfig): String {
        // A null LOCAL_SERVER_URL falls back to the environment's URL; any non-null value takes
        // precedence.
        return BuildConfig.LOCAL_SERVER_URL ?: environment.apiBaseUrl
    }

    @Singleton
    @Provides
    internal fun provideEnvironment(
        applicationPreferences: ApplicationPreferences,
        @ForApplication context: Context
    ): ServerConfig {
        // Only an app-distributed build honours the environment stored in preferences; every other
        // build is fixed to ProductServer.
        return if (AppDistributionChecker.isAppDistributed(context)) {
            applicationPreferences.getEnvironment()
        } else {
            ServerConfig.ProductServer
        }
    }

    @Named("newsApiBaseUrl")
    @Singleton
    @Provides
    internal fun provideNewsApiBaseUrl(environment: ServerConfig): String {
        return BuildConfig.LOCAL_SERVER_URL ?: environment.environment.newsApiBaseUrl
    }

    @Named("newsApiKey")
    @Singleton
    @Provides
    internal fun provideNewsApiKey(environment: ServerConfig): String {
        // Unlike the URLs, the key has no local override and always comes from the environment.
        return environment.environment.newsApiKey
    }

    @Singleton
    @Provides
    internal fun providesCache(@ForApplication context: Context): Cache {
        val cacheDir = File(context.cacheDir, "retrofit")
        // 20L * 1024L * 1024L = 20,971,520 bytes; OkHttp evicts older entries once the cache grows
        // past this size.
        return Cache(cacheDir, 20L * 1024L * 1024L) // 20Mb
    }

    @Singleton
    @Provides
    internal fun providesGson(): Gson {
        return GsonBuilder()
            .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
            .registerTypeAdapter(DateTime::class.java, DateTimeDeserializer())
            .registerTypeAdapterFactory(TransactionAuthoriseWithArqcResponse.TypeAdapterFactory)
            .create()
    }
}
