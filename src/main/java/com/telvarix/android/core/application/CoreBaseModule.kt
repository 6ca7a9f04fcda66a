/*
 * Supplies the application-wide Dagger bindings: the Application and its context, shared
 * singletons such as the event bus, main-thread handler, dispatcher provider and player
 * controller, and named strings and flags that describe the device, the locale and the client
 * build. The module is built with the running Application, and every context-based provider
 * reaches it through the @ForApplication Context binding. The included API, persistence, use-case,
 * repository, SDK and analytics modules add their bindings to the same graph. Every provider here
 * is @Singleton, so each value is computed once per component and later changes, such as a new
 * default locale, are not picked up.
 */
package com.telvarix.android.core.application

import android.app.Application
import android.app.NotificationManager
import android.content.ContentResolver
import android.content.Context
import android.os.Build
import android.os.Handler
import android.os.Looper
import com.telvarix.android.core.Configuration
import com.telvarix.android.core.analytics.AnalyticsModule
import com.telvarix.android.core.domain.model.usersession.UserSessionFactory
import com.telvarix.android.core.domain.usecase.CoreBaseUseCaseModule
import com.telvarix.android.core.emv.command.EmvCommandProxy
import com.telvarix.android.core.emv.command.FlexEmvCommandProxyImpl
import com.telvarix.android.core.emv.command.M010EmvCommandProxyImpl
import com.telvarix.android.core.event.ApplicationEventService
import com.telvarix.android.core.factory.BroadcastManagerHolder
import com.telvarix.android.core.infrastructure.api.TelvarixApiBaseModule
import com.telvarix.android.core.infrastructure.api.TelvarixApiModule
import com.telvarix.android.core.infrastructure.api.VedettApiModule
import com.telvarix.android.core.infrastructure.persistence.CoreBasePersistenceModule
import com.telvarix.android.core.infrastructure.repository.CoreBaseRepositoryModule
import com.telvarix.android.core.infrastructure.service.usersession.UserSessionManager
import com.telvarix.android.core.infrastructure.service.usersession.UserSessionRepository
import com.telvarix.android.core.presentation.PlayerController
import com.telvarix.android.core.sdk.domain.SDKBaseModule
import com.telvarix.android.core.sdk.infrastructure.SDKApiBaseModule
import com.telvarix.android.core.utils.coroutines.DefaultDispatcherProvider
import com.telvarix.android.core.utils.coroutines.DispatcherProvider
import dagger.Module
import dagger.Provides
import java.util.Locale
import javax.inject.Named
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import org.greenrobot.eventbus.EventBus

@Module(
    includes = [
        TelvarixApiModule::class,
        VedettApiModule::class,
        TelvarixApiBaseModule::class,
        CoreBasePersistenceModule::class,
        CoreBaseUseCaseModule::class,
        CoreBaseRepositoryModule::class,
        SDKApiBaseModule::class,
        SDKBaseModule::class,
        AnalyticsModule::class
    ]
)
class CoreBaseModule(internal val application: Application) {

    @Provides
    @Singleton
    fun provideApplication(): Application {
        return application
    }

    @ForApplication
    @Provides
    @Singleton
    fun provideApplicationContext(): Context {
        return application.applicationContext
    }

    @ForApplication
    @Provides
    @Singleton
    fun provideApplicationCoroutineScope(): CoroutineScope {
        // SupervisorJob stops one failing child coroutine from cancelling the rest of this
        // app-wide scope. No dispatcher is set, so coroutines launched here run on
        // Dispatchers.Default unless the caller names another. Nothing in this module cancels the
        // scope.
        return CoroutineScope(SupervisorJob())
    }

    @Provides
    @Singleton
    fun provideBroadcastManager(): BroadcastManagerHolder.BroadcastRegistry {
        return BroadcastManagerHolder.instance
    }

    @Provides
    @Singleton
    fun provideContentResolver(@ForApplication context: Context): ContentResolver {
        return context.contentResolver
    }

    @Provides
    @Singleton
    fun provideCoroutineDispatchersProvider(): DispatcherProvider = DefaultDispatcherProvider()

    @Provides
    @Singleton
    fun provideTelvarixExoPlayerWrapper(@ForApplication context: Context): PlayerController {
        return PlayerController(context)
    }

    @Provides
    @Singleton
    fun provideEventBus(): EventBus {
        // Events posted with no subscriber are neither logged nor re-posted as a
        // NoSubscriberEvent, so unhandled events are dropped silently.
        return EventBus.builder().logNoSubscriberMessages(false).sendNoSubscriberEvent(false).build()
    }

    @Provides
    @Singleton
    fun provideLocale(): Locale {
        return Locale.getDefault()
    }

    @Provides
    @Named("localeInformation")
    @Singleton
    fun provideLocaleInformation(locale: Locale): String {
        // Builds a lowercase, hyphenated tag from the locale string. For example, a Japan locale
        // gives "ja_JP", which becomes "ja-jp". Lowercasing with Locale.US keeps the result the
        // same when the device language has its own casing rules.
        return locale.toString().lowercase(Locale.US).replace("_", "-")
    }

    @Provides
    @Named("mainThreadHandler")
    @Singleton
    fun provideMainThreadHandler(): Handler {
        // Bound to the main looper, so work posted through this handler runs on the UI thread
        // whatever thread posts it.
        return Handler(Looper.getMainLooper())
    }

    /**
     * The cast is non-null, so the provider throws if the system service lookup returns null.
     */
    @Provides
    @Singleton
    fun provideNotificationManager(@ForApplication context: Context): NotificationManager =
        context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

    @Provides
    @Singleton
    fun provideUserSessionManager(
        userSessionFactory: UserSessionFactory,
        userSessionRepository: UserSessionRepository,
        applicationEventService: ApplicationEventService
    ): UserSessionManager {
        // initialize has to run before getInstance, and this provider does both, so the manager it
        // returns is already set up with the injected factory, repository and event service.
        // Because the binding is @Singleton, the initialization runs only once per component.
        UserSessionManager.initialize(
            userSessionFactory = userSessionFactory,
            userSessionRepository = userSessionRepository,
            applicationEventService = applicationEventService
        )
        return UserSessionManager.getInstance()
    }

    @Provides
    @Named("buildType")
    @Singleton
    fun provideBuildType(): String {
        // This is a fixed literal and is not read from the build configuration.
        return "release"
    }

    @Provides
    @Named("androidVersion")
    @Singleton
    fun provideAndroidVersion(): String {
        // This is the user-visible OS version string, for example "14".
        return Build.VERSION.RELEASE
    }

    @Provides
    @Named("clientName")
    @Singleton
    fun provideClientName(): String {
        return Configuration.getClientName()
    }

    @Provides
    @Named("clientVersion")
    @Singleton
    fun provideClientVersion(): String {
        return Configuration.getClientVersion()
    }

    @Provides
    @Named("deviceManufacturer")
    @Singleton
    fun provideDeviceManufacturer(): String {
        return Build.MANUFACTURER
    }

    @Provides
    @Named("deviceModel")
    @Singleton
    fun provideDeviceModel(): String {
        return Build.MODEL
    }

    @Provides
    @Named("isClientLibrary")
    @Singleton
    fun provideIsClientLibrary(): Boolean {
        return Configuration.isClientLibrary()
    }

    @Provides
    @Named("isSTORESApp")
    @Singleton
    fun provideIsSTORESApp(): Boolean {
        return Configuration.isSTORESApp()
    }

    @Provides
    @Named("flex")
    @Singleton
    fun provideFlexEmvCommandProxy(
        @Suppress("LocalVariableName") flexEmvCommandProxy: FlexEmvCommandProxyImpl
    ): EmvCommandProxy {
        // The Flex implementation is passed through unchanged. This binding only exposes it under
        // the interface type and the "flex" name.
        return flexEmvCommandProxy
    }

    @Provides
    @Named("M010")
    @Singleton
    fun provideM010EmvCommandProxy(
        @Suppress("LocalVariableName") m010EmvCommandProxy: M010EmvCommandProxyImpl
    ): EmvCommandProxy {
        // The M010 implementation is exposed the same way under the "M010" name.
        return m010EmvCommandProxy
    }
}
