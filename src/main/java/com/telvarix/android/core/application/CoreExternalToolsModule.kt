/*
 * Binds the analytics, crash reporting, Google Play check and remote config contracts to
 * do-nothing implementations, one shared instance each. A component built with this module
 * therefore gets no-op behaviour for these services. The remote config manager, for example, only
 * logs and returns the default the caller passes in.
 */
package com.telvarix.android.core.application

import com.telvarix.android.core.analytics.EmptyFirebaseAnalyticsContract
import com.telvarix.android.core.analytics.EmptyFirebaseCrashlyticsContract
import com.telvarix.android.core.analytics.FirebaseAnalyticsContract
import com.telvarix.android.core.analytics.FirebaseCrashlyticsContract
import com.telvarix.android.core.infrastructure.service.googleplay.GooglePlayCheckService
import com.telvarix.android.core.infrastructure.service.googleplay.NullGooglePlayCheckService
import dagger.Module
import dagger.Provides
import javax.inject.Singleton

@Module
class CoreExternalToolsModule {

    @Provides
    @Singleton
    fun provideFirebaseAnalyticsContract(): FirebaseAnalyticsContract {
        return EmptyFirebaseAnalyticsContract()
    }

    @Provides
    @Singleton
    fun provideFirebaseCrashlyticsContract(): FirebaseCrashlyticsContract {
        return EmptyFirebaseCrashlyticsContract()
    }

    @Provides
    @Singleton
    fun provideGooglePlayCheckService(): GooglePlayCheckService {
        return NullGooglePlayCheckService()
    }

    @Provides
    @Singleton
    fun provideRemoteConfigManager(): FirebaseRemoteConfigManager {
        // The manager returned here ignores every key and always hands back the caller's default
        // value.
        return CoreFirebaseRemoteConfigManager()
    }
}
