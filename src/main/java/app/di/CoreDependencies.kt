package app.di

import android.app.Application
import com.telvarix.android.core.analytics.FirebaseAnalyticsContract
import com.telvarix.android.core.analytics.FirebaseCrashlyticsContract
import com.telvarix.android.core.application.FirebaseRemoteConfigManager
import com.telvarix.android.core.infrastructure.service.googleplay.GooglePlayCheckService
import dagger.internal.Provider

/**
 * What the base graph takes from the host app: remote config, the screen tracker's analytics, the
 * Google Play check and the crash logger's reporting. DefaultAppModule supplies them.
 */
interface CoreDependencies {
    fun firebaseRemoteConfigManager(): FirebaseRemoteConfigManager

    fun firebaseAnalyticsContract(): FirebaseAnalyticsContract

    fun googlePlayCheckService(application: Provider<Application>): GooglePlayCheckService

    fun firebaseCrashlyticsContract(): FirebaseCrashlyticsContract
}

/**
 * Adapters that let CoreComponentImpl read each dependency as a provider; the component caches them.
 */
class FirebaseRemoteConfigManagerProvider(private val dependencies: CoreDependencies) : Provider<FirebaseRemoteConfigManager> {
    override fun get(): FirebaseRemoteConfigManager = dependencies.firebaseRemoteConfigManager()
}

class CoreScreenTrackerDependencyProvider(private val dependencies: CoreDependencies) : Provider<FirebaseAnalyticsContract> {
    override fun get(): FirebaseAnalyticsContract = dependencies.firebaseAnalyticsContract()
}

class GooglePlayCheckServiceProvider(
    private val dependencies: CoreDependencies,
    private val application: Provider<Application>,
) : Provider<GooglePlayCheckService> {
    override fun get(): GooglePlayCheckService = dependencies.googlePlayCheckService(application)
}

class CrashLoggerDependencyProvider(private val dependencies: CoreDependencies) : Provider<FirebaseCrashlyticsContract> {
    override fun get(): FirebaseCrashlyticsContract = dependencies.firebaseCrashlyticsContract()
}
