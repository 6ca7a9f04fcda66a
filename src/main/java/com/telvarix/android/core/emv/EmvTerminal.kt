/*
 * Presents an EmvDeviceBase through the Terminal interface, holding it only by a weak reference so
 * this wrapper does not keep the device alive. Each property reads the device afresh and, once the
 * device is gone, falls back to false, null, "", the unknown charge value or the default model.
 * Adding a status listener also subscribes the terminal to the device, and onChanged forwards each
 * device change to every registered listener. Adding and removing listeners do nothing when the
 * device has been collected.
 */
package com.telvarix.android.core.emv

import com.telvarix.android.core.emv.device.EmvDeviceBase
import com.telvarix.android.core.emv.status.CardStatus
import com.telvarix.android.core.emv.status.EmvStatus
import java.lang.ref.WeakReference
import java.util.concurrent.CopyOnWriteArraySet

internal class EmvTerminal(device: EmvDeviceBase) :
    Terminal, EmvDeviceBase.DeviceListener {
    private val deviceRef: WeakReference<EmvDeviceBase> = WeakReference(device)
    /**
     * CopyOnWriteArraySet lets onChanged iterate while listeners are added or removed, and ignores
     * duplicate registrations.
     */
    private val listeners: MutableSet<Terminal.StatusChangedListener> = CopyOnWriteArraySet()

    override fun onChanged() {
        for (listener in this.listeners) {
            listener.onStatusChanged(this)
        }
    }

    override fun addStatusChangedListener(listener: Terminal.StatusChangedListener) {
        val device = this.deviceRef.get()
        if (device != null) {
            // The terminal subscribes itself on every add so that onChanged can forward device
            // changes.
            device.addListener(this)
            listeners.add(listener)
        }
    }

    override fun checkBattery(): Boolean {
        val device = this.deviceRef.get() ?: return false
        val battery = device.batteryStatus ?: return false
        // True means the battery is low: at or below the threshold. It is false when the device or
        // its battery status is unavailable.
        return battery.chargePercentage <= Terminal.BATTERY_LOW_THRESHOLD_PERCENTAGE
    }

    override fun checkStartContactlessTransactionEligible(): Boolean {
        val device = this.deviceRef.get()
        // Eligibility depends only on the device's auto-connect setting.
        return device != null && device.isAutoConnectEnabled
    }

    override val batteryChargePercentage: Int get() {
        val device = this.deviceRef.get() ?: return Terminal.BATTERY_CHARGE_PERCENTAGE_UNKNOWN
        val battery = device.batteryStatus ?: return Terminal.BATTERY_CHARGE_PERCENTAGE_UNKNOWN
        return battery.chargePercentage
    }

    override val canProcessTransactionsWithIcCard: Boolean get() {
        return cardInsertionStatus.isInserted
    }

    override val cardInsertionStatus: CardStatus get() {
        val device = this.deviceRef.get()
        if (device != null) {
            return device.cardStatus
        }
        return CardStatus.empty()
    }

    override val hasMulticolorLEDs: Boolean get() {
        val device = this.deviceRef.get()
        if (device != null) {
            return device.hasMulticoloredLEDs
        }
        return false
    }

    override val osUpdateAvailable: Boolean get() {
        val device = this.deviceRef.get()
        if (device != null) {
            return device.isOsVersionChanged
        }
        return false
    }

    override val serialNumber: String get() {
        val device = this.deviceRef.get()
        if (device != null) {
            return device.serialNumber.orEmpty()
        }
        return ""
    }

    override val shortTerminalConfigurationVersion: String? get() {
        val device = this.deviceRef.get()
        val version = device?.configurationVersion
        if (version != null && version.isNotEmpty()) {
            // Keeps only the text after the last hyphen, so "emv-cfg-7" gives "7". A version
            // without hyphens is returned whole, and an empty one gives null.
            return version.split("-").last()
        }
        return null
    }

    override val status: Terminal.Status get() {
        val device = this.deviceRef.get() ?: return Terminal.Status.Offline
        // Maps each EmvStatus to its Terminal.Status counterpart and carries the error for the
        // three failure states. The when expression must be exhaustive, so any new EmvStatus needs
        // a branch here.
        return when (val status = device.emvStatus) {
            EmvStatus.Offline -> Terminal.Status.Offline
            EmvStatus.Initialising -> Terminal.Status.Initialising
            is EmvStatus.InitialisingFailed -> Terminal.Status.InitialisationFailed(
                status.error
            )

            EmvStatus.Updating -> Terminal.Status.Updating
            is EmvStatus.UpdateFailed -> Terminal.Status.UpdateFailed(
                status.error
            )

            EmvStatus.PerformingRki -> Terminal.Status.PerformingRki
            is EmvStatus.RkiFailed -> Terminal.Status.RkiFailed(
                status.error
            )

            EmvStatus.ReadyForTransaction -> Terminal.Status.ReadyForTransaction
        }
    }

    override val terminalConfigurationVersion: String? get() {
        val device = this.deviceRef.get()
        if (device != null) {
            return device.configurationVersion
        }
        return null
    }

    override val terminalModel: EmvDeviceModel get() {
        return this.deviceRef.get()?.getDeviceModel() ?: EmvDeviceModel.DEFAULT
    }

    override val terminalMpiVersion: String? get() {
        val device = this.deviceRef.get() ?: return null
        return device.mpiVersion
    }

    override val terminalName: String get() {
        val device = this.deviceRef.get()
        if (device != null) {
            return device.getDeviceName()
        }
        return ""
    }

    override val terminalOsVersion: String? get() {
        val device = this.deviceRef.get()
        if (device != null) {
            return device.osVersion
        }
        return null
    }

    override val isPrinterDockSupported: Boolean get() {
        val device = this.deviceRef.get()
        // Dock support is reported as the device connection being ready.
        return device != null && device.isConnectionReady
    }

    override val isReadyForTransaction: Boolean get() {
        val device = this.deviceRef.get()
        // With no device, null is compared to ReadyForTransaction, which gives false.
        return device?.emvStatus == EmvStatus.ReadyForTransaction
    }

    override fun needsOSUpdate(minimumOsVersion: String): Boolean {
        val device = this.deviceRef.get()
        if (device == null) {
            // With no device, an update is reported as needed.
            return true
        }
        // Passes the reported OS version, possibly null, to the device's comparison against the
        // minimum.
        return !device.isOsVersionAtLeast(terminalOsVersion, minimumOsVersion)
    }

    override fun removeStatusChangedListener(listener: Terminal.StatusChangedListener) {
        val device = this.deviceRef.get()
        if (device != null) {
            listeners.remove(listener)
            // Unsubscribes from the device only after the last listener is removed; if the device
            // is already collected, the listener stays in the set.
            if (listeners.isEmpty()) {
                device.removeListener(this)
            }
        }
    }
}
