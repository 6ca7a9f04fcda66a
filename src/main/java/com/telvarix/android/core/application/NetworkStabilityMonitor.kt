/*
 * Turns connectivity broadcasts into an Unstable event on eventFlow when disconnections pile up.
 * Each onReceive compares NetworkConnectivity's current state with the state stored on the last
 * call, and counts connected-to-disconnected transitions. Counting restarts after a minute without
 * a reset or first disconnect. The tracking fields are plain vars with no locking.
 */
package com.telvarix.android.core.application

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.SystemClock
import com.telvarix.android.core.utils.NetworkConnectivity
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow

/**
 * Counts connected-to-disconnected transitions and emits Unstable on the third within the
 * tracking window, at most once per five minutes.
 */
@Singleton
class NetworkStabilityMonitor @Inject constructor(
    private val connectivity: NetworkConnectivity
) : BroadcastReceiver() {

    sealed class NetworkEvent {
        object Unstable : NetworkEvent()
    }

    /**
     * The extra buffer of one lets the non-suspending tryEmit succeed while a slow collector
     * catches up.
     */
    private val events = MutableSharedFlow<NetworkEvent>(extraBufferCapacity = 1)
    val eventFlow: SharedFlow<NetworkEvent> = events.asSharedFlow()

    private var lastChangeTime = SystemClock.uptimeMillis()
    private var hasNetworkConnection = connectivity.isConnected()
    private var disconnectCount = 0
    /**
     * A value of -1 means no cooldown, because uptime is never negative.
     */
    private var cooldownUntil = -1L

    private fun resetTracking(timeStamp: Long, hasConnection: Boolean) {
        lastChangeTime = timeStamp
        disconnectCount = 0
        hasNetworkConnection = hasConnection
    }

    override fun onReceive(context: Context, intent: Intent) {
        val currentTime = SystemClock.uptimeMillis()
        // Reset tracking as it has been more than 1min with no network change
        if (lastChangeTime < currentTime - 60_000) resetTracking(currentTime, hasNetworkConnection)

        val wasConnected = hasNetworkConnection
        hasNetworkConnection = connectivity.isConnected()

        if (!hasNetworkConnection && wasConnected) {
            // For example, disconnects at 0s, 20s and 40s give counts 1, 2 and 3: the first
            // records the time, the second does nothing, and the third emits. The window runs from
            // the first disconnect.
            when (++disconnectCount) {
                1 -> lastChangeTime = currentTime
                in 3..Int.MAX_VALUE -> {
                    if (currentTime > cooldownUntil) {
                        events.tryEmit(NetworkEvent.Unstable)
                        // The cooldown lasts five minutes, so a third disconnect within it resets
                        // the count without emitting.
                        cooldownUntil = SystemClock.uptimeMillis() + (5 * 60_000)
                    }
                    resetTracking(currentTime, hasNetworkConnection)
                }
            }
        }
    }
}
