package com.telvarix.android.core.utils

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import com.telvarix.android.core.application.ForApplication
import java.util.Collections
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow

/**
 * Whether the device has a network, now ([isConnected]) and as it changes ([statusFlow]).
 */
@Singleton
class NetworkConnectivity @Inject constructor(
    @ForApplication private val context: Context,
    private val scope: CoroutineScope
) {

    sealed class Status {
        object Connected : Status()
        object Disconnected : Status()
    }

    /**
     * Networks seen available and not yet lost, kept by ConnectivityCallback.
     */
    internal val activeNetworks: MutableSet<Network> = Collections.synchronizedSet(mutableSetOf())

    private val connectivityManager: ConnectivityManager?
        get() = context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager

    fun isConnected(): Boolean {
        val manager = connectivityManager ?: return false
        val capabilities = manager.getNetworkCapabilities(manager.activeNetwork) ?: return false
        return capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
    }

    /**
     * Network callbacks replace the platform connectivity broadcast on every supported release.
     */
    fun needsConnectivityReceiver(): Boolean = false

    /**
     * Connected when the first network appears, Disconnected when the last one is lost; null when
     * the system has no connectivity service.
     */
    fun statusFlow(): Flow<Status>? {
        val manager = connectivityManager ?: return null
        return callbackFlow {
            val callback = ConnectivityCallback(this@NetworkConnectivity, this)
            manager.registerDefaultNetworkCallback(callback)
            awaitClose { manager.unregisterNetworkCallback(callback) }
        }
    }
}
