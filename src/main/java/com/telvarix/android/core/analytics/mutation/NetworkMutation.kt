/*
 * Adds three booleans to event properties, telling whether the active network uses Wi-Fi, cellular
 * or Ethernet transport. All three are false when no capabilities can be read.
 */
package com.telvarix.android.core.analytics.mutation

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import androidx.core.content.ContextCompat
import com.telvarix.android.core.application.ForApplication
import javax.inject.Inject

class NetworkMutation @Inject constructor(
    @ForApplication private val context: Context
) : AnalyticsMutation {

    /**
     * Looked up once per instance; it may be null, and mutate then treats that as no connection.
     */
    private val connectivityManager = ContextCompat.getSystemService(
        context,
        ConnectivityManager::class.java
    )

    override fun mutate(properties: Map<String, Any?>): Map<String, Any?> {
        val network = connectivityManager?.activeNetwork
        // Reached when the manager is absent or returns no capabilities. The early return keeps
        // all three keys present in every result.
        val connection = connectivityManager?.getNetworkCapabilities(network) ?: run {
            return properties + mapOf(
                "isConnectedToWiFi" to false,
                "isConnectedToCellular" to false,
                "isConnectedToEthernet" to false
            )
        }
        val isConnectedToWiFi = connection.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)
        val isConnectedToCellular = connection.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)
        val isConnectedToEthernet = connection.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)
        // Each key here overwrites any key of the same name already in the properties.
        return properties + mapOf(
            "isConnectedToWiFi" to isConnectedToWiFi,
            "isConnectedToCellular" to isConnectedToCellular,
            "isConnectedToEthernet" to isConnectedToEthernet
        )
    }
}
