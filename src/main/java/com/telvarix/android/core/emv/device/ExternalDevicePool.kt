package com.telvarix.android.core.emv.device

import com.telvarix.android.core.bluetooth.ExternalDevice
import java.util.Collections

/**
 * Pool of all known external devices, organized by state (connected, pending and scanned),
 * each kept in a synchronized map.
 */
class ExternalDevicePool {
    /**
     * All three maps are keyed by device address. Adding a device whose address is already present
     * replaces the earlier entry in that map.
     */
    val connectedDevices: MutableMap<String, ExternalDevice> =
        Collections.synchronizedMap(mutableMapOf())

    val pendingDevices: MutableMap<String, ExternalDevice> =
        Collections.synchronizedMap(mutableMapOf())

    val scannedDevices: MutableMap<String, ExternalDevice> =
        Collections.synchronizedMap(mutableMapOf())

    /**
     * Looks up a device by address in both connected and pending maps, returned as a set.
     */
    fun findDevices(deviceAddress: String): Set<ExternalDevice> {
        // A connected entry takes precedence over a pending one for the same address, so the
        // returned set holds at most one device.
        val device = connectedDevices[deviceAddress] ?: pendingDevices[deviceAddress]
        return if (device != null) setOf(device) else emptySet()
    }

    fun addConnectedDevice(device: ExternalDevice) {
        connectedDevices[device.address] = device
    }

    fun addPendingDevice(device: ExternalDevice) {
        pendingDevices[device.address] = device
    }

    /**
     * Scanned devices are not touched here; clearScannedDevices is the only way to drop them.
     */
    fun removeDevice(deviceAddress: String) {
        connectedDevices.remove(deviceAddress)
        pendingDevices.remove(deviceAddress)
    }

    fun hasPendingDevice(): Boolean = pendingDevices.isNotEmpty()

    /** Applies [operation] to each connected device. */
    fun forEachConnected(operation: (ExternalDevice) -> Unit) {
        synchronized(connectedDevices) { connectedDevices.values.toList() }.forEach(operation)
    }

    /** Applies [operation] to each pending device. */
    fun forEachPending(operation: (ExternalDevice) -> Unit) {
        synchronized(pendingDevices) { pendingDevices.values.toList() }.forEach(operation)
    }

    /**
     * Matches on type across all pending devices, whatever their addresses.
     */
    fun hasPendingDevice(deviceType: ExternalDevice.DeviceType): Boolean =
        synchronized(pendingDevices) { pendingDevices.values.any { it.deviceType == deviceType } }

    /**
     * Finds any connected device of the given type (regardless of address).
     */
    fun findConnectedDeviceOfType(deviceType: ExternalDevice.DeviceType): ExternalDevice? =
        synchronized(connectedDevices) { connectedDevices.values.firstOrNull { it.deviceType == deviceType } }

    fun containsDevice(deviceAddress: String): Boolean =
        deviceAddress in connectedDevices || deviceAddress in pendingDevices

    fun pendingDeviceCount(): Int = pendingDevices.size

    fun getPendingDevice(deviceAddress: String): ExternalDevice? =
        pendingDevices[deviceAddress]

    /**
     * Finds a connected device by exact address and type. Returns null if the device
     * is not connected or its type doesn't match.
     */
    fun findConnectedDevice(deviceAddress: String, deviceType: ExternalDevice.DeviceType): ExternalDevice? {
        val device = connectedDevices[deviceAddress] ?: return null
        // If the address matches but the type differs, the result is null; there is no fallback to
        // another device of that type.
        return device.takeIf { it.deviceType == deviceType }
    }

    fun addScannedDevice(device: ExternalDevice) {
        scannedDevices[device.address] = device
    }

    /** Applies [operation] to each scanned device. */
    fun forEachScanned(operation: (ExternalDevice) -> Unit) {
        scannedDevices.values.forEach(operation)
    }

    fun clearScannedDevices() {
        scannedDevices.clear()
    }

    /** Clears all device maps. */
    fun clearAll() {
        // Scanned devices are cleared too, unlike removeDevice.
        connectedDevices.clear()
        pendingDevices.clear()
        scannedDevices.clear()
    }
}
