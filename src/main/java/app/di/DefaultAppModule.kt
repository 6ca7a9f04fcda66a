package app.di

import android.app.Application
import dagger.Module
import dagger.internal.Provider

/**
 * Holds no Dagger bindings; AppCoreClient creates one directly as the base graph's CoreDependencies,
 * which it fills from this module's factories.
 */
@Module
class DefaultAppModule : CoreDependencies {
    override fun firebaseRemoteConfigManager() = FirebaseRemoteConfigManagerFactory(this).get()

    override fun firebaseAnalyticsContract() = EmptyFirebaseAnalyticsFactory(this).get()

    override fun googlePlayCheckService(application: Provider<Application>) =
        GooglePlayCheckServiceFactory(this, application).get()

    override fun firebaseCrashlyticsContract() = EmptyFirebaseCrashlyticsFactory(this).get()
}
