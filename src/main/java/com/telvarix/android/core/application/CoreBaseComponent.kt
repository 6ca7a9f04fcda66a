/*
 * Declares the app-wide singleton Dagger graph built from CoreBaseModule and
 * CoreExternalToolsModule. Its provision methods let code outside injection, such as
 * CoreApplication, pull shared services from baseObjectGraph.
 */
package com.telvarix.android.core.application

import android.content.Context
import com.telvarix.android.core.analytics.AnalyticsTracker
import com.telvarix.android.core.domain.usecase.login.LogoutUseCase
import com.telvarix.android.core.emv.TelvarixTerminalMonitor
import com.telvarix.android.core.event.ApplicationEventService
import com.telvarix.android.core.event.DeviceEventService
import com.telvarix.android.core.infrastructure.preferences.ApplicationPreferences
import com.telvarix.android.core.infrastructure.service.usersession.UserSessionManager
import com.telvarix.android.core.presentation.CoreBaseUiComponent
import com.telvarix.android.core.presentation.sound.PaymentSound
import com.telvarix.android.core.service.SystemAvailabilityMonitor
import com.telvarix.android.core.utils.NetworkConnectivity
import dagger.Component
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineScope

@Singleton
@Component(
    modules = [
        CoreBaseModule::class,

        CoreExternalToolsModule::class
    ]
)
interface CoreBaseComponent {
    /**
     * The ForApplication qualifier selects the application Context binding, the same one
     * CoreApplicationInitializer receives.
     */
    @ForApplication
    fun applicationContext(): Context

    /**
     * This app-wide scope is separate from the per-user scope that CoreApplication cancels on
     * every session change.
     */
    @ForApplication
    fun applicationCoroutineScope(): CoroutineScope

    fun paymentSound(): PaymentSound

    fun mixpanelAnalyticsContract(): AnalyticsTracker

    fun userSessionManager(): UserSessionManager

    fun logoutUseCase(): LogoutUseCase

    /**
     * CoreApplication fetches this once after the graph is built and calls startup on it.
     */
    fun coreApplicationInitializer(): CoreApplicationInitializer

    fun deviceEventService(): DeviceEventService

    fun applicationEventService(): ApplicationEventService

    fun applicationPreferences(): ApplicationPreferences

    fun firebaseRemoteConfigManager(): FirebaseRemoteConfigManager

    fun systemAvailabilityMonitor(): SystemAvailabilityMonitor

    /**
     * Returns a builder for the UI component, so each caller builds its own instance from this
     * graph.
     */
    fun coreBaseUiComponentBuilder(): CoreBaseUiComponent.Builder

    fun telvarixTerminalMonitor(): TelvarixTerminalMonitor

    fun networkConnectivity(): NetworkConnectivity

}
