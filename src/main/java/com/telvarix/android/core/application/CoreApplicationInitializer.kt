/*
 * Runs the one-time app startup sequence. CoreApplication.initialize calls startup right after the
 * base graph is built. Startup wires the event bus, lifecycle callbacks, the API listener,
 * notification channels and terminal and printer monitoring. It then restores the stored session
 * and hands it to CoreApplication, registers for later session changes, and finishes with file
 * cleanup, migrations and event tracking.
 */
package com.telvarix.android.core.application

import android.app.Application
import android.content.Context
import android.content.IntentFilter
import android.net.ConnectivityManager.CONNECTIVITY_ACTION
import com.telvarix.android.core.analytics.ApplicationEventTracker
import com.telvarix.android.core.analytics.monitor.usecase.CoreApiUseCaseMonitor
import com.telvarix.android.core.emv.TelvarixTerminalEventSource
import com.telvarix.android.core.emv.TelvarixTerminalMonitor
import com.telvarix.android.core.event.ApplicationEventSubscriber
import com.telvarix.android.core.infrastructure.service.api.TelvarixApiService
import com.telvarix.android.core.infrastructure.service.emoney.EmoneyInitializationLaunchOperator
import com.telvarix.android.core.infrastructure.service.googleplay.GooglePlayCheckService
import com.telvarix.android.core.infrastructure.service.usersession.UserSessionManager
import com.telvarix.android.core.presentation.common.TelvarixNotificationManager
import com.telvarix.android.core.printer.service.BluetoothPrinterMonitor
import com.telvarix.android.core.utils.NetworkConnectivity
import javax.inject.Inject
import javax.inject.Singleton
import org.greenrobot.eventbus.EventBus

@Singleton
class CoreApplicationInitializer @Inject constructor(

    private val application: Application,

    private val printerPreferencesMigration: PrinterPreferencesMigration,
    private val activityLifecycleCallbacks: CoreApplicationActivityLifecycleCallbacks,

    private val terminalMonitor: TelvarixTerminalMonitor,
    private val printerMonitor: BluetoothPrinterMonitor,
    private val terminalEventSource: TelvarixTerminalEventSource,
    private val notificationManager: TelvarixNotificationManager,

    private val networkStabilityMonitor: NetworkStabilityMonitor,

    @ForApplication private val context: Context,

    private val userSessionManager: UserSessionManager,
    private val userSessionChangeHandler: UserSessionChangeHandler,

    private val eventBus: EventBus,
    private val eventSubscriber: ApplicationEventSubscriber,
    private val googlePlayCheckService: GooglePlayCheckService,
    private val networkConnectivity: NetworkConnectivity,
    private val emoneyLaunchOperator: EmoneyInitializationLaunchOperator,
    private val visibilityObserver: ApplicationVisibilityObserver,

    private val telvarixApiService: TelvarixApiService,
    private val apiUseCaseMonitor: CoreApiUseCaseMonitor,
    private val deleteRealmFiles: DeleteRealmFiles,
    private val legacyPreferencesMigration: LegacyPreferencesMigration,
    private val eventTracker: ApplicationEventTracker,

    ) {

    fun startup() {

        // Registered first, so events posted by the later steps can reach the subscriber.
        eventBus.register(eventSubscriber)


        // Must come before the session is handed to CoreApplication below, which reads
        // activeUserSession.
        userSessionManager.restoreUserSessionIfAvailable()

        printerPreferencesMigration.migrateIfNeeded()

        // Registering here is what starts the foreground and background counting in
        // CoreApplicationActivityLifecycleCallbacks.
        application.registerActivityLifecycleCallbacks(
            activityLifecycleCallbacks
        )
        application.registerActivityLifecycleCallbacks(
            visibilityObserver
        )

        telvarixApiService.addListener(apiUseCaseMonitor)
        notificationManager.createNotificationChannels()

        terminalEventSource.start()
        terminalMonitor.startMonitoring()
        printerMonitor.register()

        // The receiver is registered on the application context for CONNECTIVITY_ACTION only when
        // needsConnectivityReceiver returns true; otherwise networkStabilityMonitor gets no
        // broadcasts.
        if (networkConnectivity.needsConnectivityReceiver()) {
            context.registerReceiver(
                networkStabilityMonitor, IntentFilter(CONNECTIVITY_ACTION)
            )
        }


        googlePlayCheckService.updateSecurityProvider()


        // CoreApplication's client is already set here, though its initialized flag is still
        // false. An authenticated restored session builds the user graph, and any other session
        // clears it.
        CoreApplication.setUserSession(userSessionManager.activeUserSession)

        // Registered after the initial session is applied, so userSessionChangeHandler sees only
        // later changes.
        userSessionManager.registerListener(userSessionChangeHandler)


        emoneyLaunchOperator.observeTerminal()


        // Realm file deletion and the legacy preference migration run after the session and user
        // graph are set up.
        deleteRealmFiles.deleteRealmFiles()

        legacyPreferencesMigration.migrate()

        eventTracker.register()

    }

}
