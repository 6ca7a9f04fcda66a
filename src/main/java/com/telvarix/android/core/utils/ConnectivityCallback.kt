/*
 * Turns network callbacks into Connected and Disconnected events on a producer scope, tracking
 * available networks in the connectivity object's shared collection.
 */
package com.telvarix.android.core.utils

import android.net.ConnectivityManager
import android.net.Network
import kotlinx.coroutines.channels.ProducerScope

internal class ConnectivityCallback(
    private val connectivity: NetworkConnectivity,
    private val scope: ProducerScope<NetworkConnectivity.Status>
) : ConnectivityManager.NetworkCallback() {

    override fun onAvailable(network: Network) {
        super.onAvailable(network)
        connectivity.activeNetworks.add(network)
        // Only the first available network emits Connected, so further networks emit nothing.
        if (connectivity.activeNetworks.size == 1) {
            scope.trySend(element = NetworkConnectivity.Status.Connected)
        }
    }

    override fun onLost(network: Network) {
        super.onLost(network)
        connectivity.activeNetworks.remove(network)
        // Disconnected is sent only after the last tracked network is lost. trySend does not
        // suspend the callback if delivery fails.
        if (connectivity.activeNetworks.isEmpty()) {
            scope.trySend(element = NetworkConnectivity.Status.Disconnected)
        }
    }

}
