package com.telvarix.android.core.emv.device

import android.content.Intent
import android.os.SystemClock
import com.telvarix.android.core.factory.BroadcastManagerHolder
import com.telvarix.android.core.service.ExternalDeviceService

/**
 * Per-device connection state tracker that broadcasts each actual state change once.
 */
class DeviceConnectionTracker(private val deviceAddress: String) {
    @Volatile
    private var connectionState: ExternalDeviceService.ConnectionState =
        ExternalDeviceService.ConnectionState.DISCONNECTED

    /** Uptime in milliseconds at which the connection was established. */
    var connectedAtMillis = 0L

    @Synchronized
    fun updateConnectionState(newState: ExternalDeviceService.ConnectionState) {
        // Only real transitions are broadcast. Repeated states are dropped, so listeners see each
        // change once.
        if (connectionState == newState) return // no-op for duplicate state from same device

        val intent = Intent("com.telvarix.android.bluetooth.internal_state")
            .putExtra("connection_state", newState)
            .putExtra("device_address", deviceAddress)

        if (connectionState == ExternalDeviceService.ConnectionState.CONNECTED &&
            newState == ExternalDeviceService.ConnectionState.DISCONNECTED
        ) {
            // The duration is attached only on CONNECTED to DISCONNECTED. For example,
            // connectedAtMillis 5,000 and uptime 65,000 give 60,000 ms.
            intent.putExtra("connection_time", SystemClock.uptimeMillis() - connectedAtMillis)
        }

        // Single broadcast for every actual state transition.
        BroadcastManagerHolder.instance.send(intent)

        // The state is updated after the broadcast but still inside the lock.
        connectionState = newState
    }
}
