/*
 * Builds the app-wide dependency graph once from a client and swaps a per-user graph in and out as
 * the session changes. initialize must run first, on the main thread: it checks the client, stores
 * it, starts the broadcast manager and external device service, then has the client build the base
 * graph and runs its startup. setUserSession cancels the old user scope and then either drops the
 * user graph or has the client build a new one. The stored client is shared state read by every
 * later call, so none of them can run before initialize has assigned it.
 */
package com.telvarix.android.core.application

import android.app.Activity
import android.content.Context
import android.os.Looper
import com.telvarix.android.core.domain.model.usersession.UserSession
import com.telvarix.android.core.factory.BroadcastManagerHolder
import com.telvarix.android.core.infrastructure.api.TelvarixApiBaseModule
import com.telvarix.android.core.infrastructure.api.TelvarixApiModule
import com.telvarix.android.core.infrastructure.api.TelvarixApiUserModule
import com.telvarix.android.core.infrastructure.persistence.CoreBasePersistenceModule
import com.telvarix.android.core.infrastructure.persistence.CoreUserPersistenceModule
import com.telvarix.android.core.presentation.SharedUiDelegateInjector
import com.telvarix.android.core.service.ExternalDeviceService
import kotlinx.coroutines.cancel
import kotlin.jvm.JvmStatic

object CoreApplication {

    private lateinit var client: CoreClient

    private var initialized = false

    @JvmStatic
    lateinit var baseObjectGraph: CoreBaseComponent
        private set

    @JvmStatic
    var userObjectGraph: CoreUserComponent? = null
        private set

    @JvmStatic
    fun initialize(client: CoreClient) {
        // Repeat calls return silently. The flag is set only at the end, so if any step throws, a
        // later call runs every step again.
        if (initialized) return

        validateClient(client)
        // Assigned before the base graph is built because that graph's startup calls
        // setUserSession, which reads client.
        this.client = client

        val applicationContext = client.application.applicationContext

        initBroadcastManager(applicationContext)
        initExternalDeviceService(applicationContext)

        createBaseObjectGraph(client)

        initialized = true
    }

    @JvmStatic
    fun setUserSession(userSession: UserSession) {
        // Runs before the authentication check, so coroutines in the previous user's scope stop
        // whether the session ends or is replaced.
        userObjectGraph?.userSessionCoroutineScope()?.cancel()

        if (!userSession.isAuthenticated) {
            userObjectGraph = null
            client.clearUserObjectGraph()
            return
        }

        createUserObjectGraph(userSession)
    }

    private fun initExternalDeviceService(context: Context) {
        ExternalDeviceService.initialize(context)
    }

    private fun initBroadcastManager(context: Context) {
        BroadcastManagerHolder.initialize(context)
    }

    private fun validateClient(client: CoreClient?) {
        requireNotNull(client) { "Client instance cannot be null." }

        require(client.application != null) { "Client must provide application instance." }

        // Built before the thread check; the message names this class's initialize.
        val exception = RuntimeException("Calling ${CoreApplication::class.java.name}.initialize() off the main thread.")

        // On a thread with no looper, myLooper() returns null, which also fails this check.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw exception
        }
    }

    private fun createBaseObjectGraph(client: CoreClient) {
        baseObjectGraph = client.prepareBaseObjectGraph(
            CoreBaseModule(application = client.application),
            TelvarixApiModule(),
            TelvarixApiBaseModule(),
            CoreBasePersistenceModule(),
        )

        // This hook runs after baseObjectGraph is assigned but before startup, so the hook can
        // already read the graph.
        client.processBeforeBaseInitialize()

        baseObjectGraph.coreApplicationInitializer().startup()
    }

    /**
     * Delegates to the client; reading the lateinit client before initialize throws.
     */
    fun getSharedUiDelegateInjector(activity: Activity): SharedUiDelegateInjector? {
        return client.prepareSharedUiDelegateInjector(activity)
    }

    private fun createUserObjectGraph(userSession: UserSession) {
        userObjectGraph = client.prepareUserSessionObjectGraph(
            CoreUserModule(userSession),
            CoreUserPersistenceModule(),
            TelvarixApiUserModule(),
        )

        // The client hook runs between building the user graph and initializing it.
        client.processBeforeUserInitialize()

        userObjectGraph?.coreUserInitializer()?.initialize()
    }

}
