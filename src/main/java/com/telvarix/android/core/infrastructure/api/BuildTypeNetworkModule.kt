/*
 * Contributes an OkHttp logging interceptor to the @NetworkLogger set, which each client builder
 * adds as a network interceptor; its level is NONE, so it logs nothing.
 */
package com.telvarix.android.core.infrastructure.api

import com.telvarix.android.core.infrastructure.api.qualifier.NetworkLogger
import dagger.Module
import dagger.Provides
import dagger.multibindings.IntoSet
import javax.inject.Singleton
import okhttp3.Interceptor
import okhttp3.logging.HttpLoggingInterceptor

@Suppress("FunctionMaxLength")
@Module
class BuildTypeNetworkModule {
    @IntoSet
    @NetworkLogger
    @Provides
    @Singleton
    fun provideNetworkLogger(): Interceptor {
        return HttpLoggingInterceptor().apply {
            level = HttpLoggingInterceptor.Level.NONE
        }
    }
}
