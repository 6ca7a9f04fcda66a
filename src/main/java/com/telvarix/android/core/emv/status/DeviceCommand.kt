/*
 * Closed set of device commands; only ReleaseDevice carries data.
 */
package com.telvarix.android.core.emv.status

sealed interface DeviceCommand {

    data class ReleaseDevice(val skipResetDisplay: Boolean) : DeviceCommand

    object Restart : DeviceCommand

    object Start : DeviceCommand

    object Stop : DeviceCommand
}
