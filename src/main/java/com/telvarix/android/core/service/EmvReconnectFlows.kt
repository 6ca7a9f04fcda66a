package com.telvarix.android.core.service

import com.telvarix.android.core.utils.NetworkConnectivity
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filter

// Passes only a transition from maintenance back to available.
internal val Flow<Pair<ServiceStatus, ServiceStatus>>.filterMaintenanceToAvailable
    get() = filter {
        // These are type checks, so a Maintenance status matches whatever error it carries. For
        // example, (Maintenance, Available) passes, but (Available, Available) does not.
        it.first is ServiceStatus.Maintenance &&
            it.second is ServiceStatus.Available
    }

// Shifts the pair so it holds the previous and the new status.
internal fun swapWithStatus(state: Pair<ServiceStatus, ServiceStatus>, status: ServiceStatus) =
    state.second to status

/**
 * This reconnects for every value it receives. Only the upstream filter decides when that happens.
 */
internal fun reconnectEmvOnRecovery(state: Pair<ServiceStatus, ServiceStatus>) {
    ExternalDeviceService.reconnectToEmv()
}

/**
 * Only Connected passes. Every other connectivity status is dropped.
 */
internal val Flow<NetworkConnectivity.Status>.filterConnected
    get() = filter { it == NetworkConnectivity.Status.Connected }

internal fun reconnectEmvOnNetwork(status: NetworkConnectivity.Status) {
    ExternalDeviceService.reconnectToEmv()
}
