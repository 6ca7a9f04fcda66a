/*
 * Read-only description of an EMV device's identity, firmware, charging and readiness.
 */
package com.telvarix.android.core.emv.device

interface EmvDeviceInfo {
    val manufacturer: String
    val serialNumber: String?

    val firmwareVersion: String

    fun isCharging(): Boolean
    val isReady: Boolean
}
