package com.telvarix.android.core.emv.device

/**
 * Read-only identity and readiness queries for an EMV terminal.
 */
interface EmvDeviceInfo {
    fun getManufacturer(): String
    fun getSerialNumber(): String

    fun getFirmwareVersion(): String

    fun isCharging(): Boolean
    fun isReady(): Boolean
}
