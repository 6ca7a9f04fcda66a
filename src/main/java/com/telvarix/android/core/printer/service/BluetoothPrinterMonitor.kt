/*
 * Turns external-device service broadcasts into a PrinterState flow and a list of connected
 * printers. register subscribes to the two actions, onReceive dispatches by action, and broadcasts
 * for other device types are dropped before updateServiceState or updateConnection change state
 * and the printer list. Bluetooth being off clears the list and reports Disabled. findPrinter
 * looks up a connected driver in the shared device pool under that pool's lock.
 */
package com.telvarix.android.core.printer.service

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import com.telvarix.android.core.application.ForApplication
import com.telvarix.android.core.bluetooth.ExternalDevice
import com.telvarix.android.core.bluetooth.ExternalDevice.DeviceType
import com.telvarix.android.core.factory.BroadcastManagerHolder.BroadcastRegistry
import com.telvarix.android.core.service.ExternalDeviceService
import com.telvarix.android.core.service.ExternalDeviceService.ConnectionState
import com.telvarix.android.core.service.ExternalDeviceService.ServiceState
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

@Singleton
class BluetoothPrinterMonitor @Inject constructor(
    @ForApplication private val context: Context,
    private val broadcastManager: BroadcastRegistry
) : BroadcastReceiver() {

    /**
     * Disabled, Search and NotFound come from Bluetooth or service state; the rest come from one
     * device's connection broadcast and carry its address and name as sent.
     */
    sealed interface PrinterState {
        data object Disabled : PrinterState {
            override fun toString() = "BluetoothDisabled"
        }
        data object Search : PrinterState {
            override fun toString() = "Search"
        }

        data object NotFound : PrinterState {
            override fun toString() = "NotFound"
        }

        data class Disconnected(val printerAddress: String?) : PrinterState
        data class Connecting(val printerAddress: String?, val printerName: String?) : PrinterState
        data class Connected(val printerAddress: String?, val printerName: String?) : PrinterState
        data class Error(val printerAddress: String?, val printerName: String?) : PrinterState
    }

    /**
     * Holds Disconnected(null) until a broadcast arrives, unless register sees Bluetooth off
     * first.
     */
    private val mutableState = MutableStateFlow<PrinterState>(PrinterState.Disconnected(null))
    val state: StateFlow<PrinterState> = mutableState

    /**
     * Holds at most one entry per address, since addPrinter drops any earlier entry with the same
     * address.
     */
    private val mutablePrinters = MutableStateFlow<List<ConnectedPrinter>>(emptyList())
    val printers: StateFlow<List<ConnectedPrinter>> = mutablePrinters

    fun findPrinter(printerAddress: String): PrinterDriver? {
        val externalDevicePool = ExternalDeviceService.externalDevicePool
        // Synchronizing on the pool object keeps this lookup from interleaving with other code
        // that locks the same pool; the result is null when no connected device matches or it is
        // not a PrinterDriver.
        synchronized(externalDevicePool) {
            val device = externalDevicePool.findConnectedDevice(printerAddress, ExternalDevice.DeviceType.PRINTER)
            return device as? PrinterDriver
        }
    }

    override fun onReceive(context: Context, intent: Intent) {
        // Any other action is ignored; register's filter only asks for these two.
        when (intent.action) {
            "com.telvarix.core.bluetooth.service_state" -> handleServiceStateBroadcast(context, intent)
            "com.telvarix.core.bluetooth.connection" -> handleDeviceConnectionBroadcast(intent)
            else -> Unit
        }
    }

    private fun handleServiceStateBroadcast(context: Context, intent: Intent) {
        // Check if the Bluetooth device has been enabled/disabled.
        if (!ExternalDeviceService.isBluetoothEnabled(context)) {
            clearPrinters()
            mutableState.value = PrinterState.Disabled
            return
        }

        // API 33 and later use the typed getSerializableExtra; the safe cast turns a missing or
        // differently typed extra into null.
        val serialDeviceType = (if (Build.VERSION.SDK_INT >= 33) {
            intent.getSerializableExtra("device_type", DeviceType::class.java)
        } else {
            @Suppress("DEPRECATION")
            intent.getSerializableExtra("device_type") as DeviceType?
        }) as? DeviceType

        val serviceState = (if (Build.VERSION.SDK_INT >= 33) {
            intent.getSerializableExtra("service_state", ServiceState::class.java)
        } else {
            @Suppress("DEPRECATION")
            intent.getSerializableExtra("service_state") as ServiceState?
        }) as? ServiceState

        // Non-printer broadcasts stop here, after the extras are read.
        if (serialDeviceType != DeviceType.PRINTER) return
        updateServiceState(serviceState)
    }

    private fun handleDeviceConnectionBroadcast(intent: Intent) {
        val serialDeviceType = (if (Build.VERSION.SDK_INT >= 33) {
            intent.getSerializableExtra("device_type", DeviceType::class.java)
        } else {
            @Suppress("DEPRECATION")
            intent.getSerializableExtra("device_type")
        }) as DeviceType?

        val connectionState = (if (Build.VERSION.SDK_INT >= 33) {
            intent.getSerializableExtra("connection_state", ConnectionState::class.java)
        } else {
            @Suppress("DEPRECATION")
            intent.getSerializableExtra("connection_state")
        }) as ConnectionState?

        val deviceAddress = intent.getStringExtra("device_address")
        val deviceName = intent.getStringExtra("device_name")
        // A missing auto_cut_setting extra counts as false.
        val hasAutoCutSetting = intent.getBooleanExtra("auto_cut_setting", false)
        if (serialDeviceType != DeviceType.PRINTER) return
        updateConnection(connectionState, deviceAddress, deviceName, hasAutoCutSetting)
    }

    fun updateServiceState(serviceState: ServiceState?) {
        // A null state leaves both flows unchanged.
        serviceState ?: return
        // The when covers every ServiceState value, so a new value needs a branch here.
        mutableState.value = when(serviceState) {
            ServiceState.STARTED,
            ServiceState.SEARCHING -> PrinterState.Search
            ServiceState.IDLE -> PrinterState.NotFound
            // STOPPED clears the printer list as well as reporting Disconnected with no address.
            ServiceState.STOPPED -> {
                clearPrinters()
                PrinterState.Disconnected(null)
            }
        }
    }

    fun updateConnection(
        connectionState: ConnectionState?,
        deviceAddress: String?,
        deviceName: String?,
        hasAutoCutSetting: Boolean
    ) {
        connectionState ?: return
        // Each non-null state overwrites the single state value, so with several printers it shows
        // only the latest broadcast.
        mutableState.value = when (connectionState) {
            ConnectionState.CONNECTED -> {
                // Only CONNECTED and DISCONNECTED touch the printer list; CONNECTING and ERROR
                // change state alone.
                addPrinter(deviceAddress, deviceName, hasAutoCutSetting)
                PrinterState.Connected(deviceAddress, deviceName)
            }
            ConnectionState.CONNECTING -> PrinterState.Connecting(deviceAddress, deviceName)
            ConnectionState.DISCONNECTED -> {
                removePrinter(deviceAddress, deviceName, hasAutoCutSetting)
                PrinterState.Disconnected(deviceAddress)
            }
            ConnectionState.ERROR -> PrinterState.Error(deviceAddress, deviceName)
        }
    }

    fun addPrinter(deviceAddress: String?, deviceName: String?, hasAutoCutSetting: Boolean) {
        // A printer without an address or name is not listed, though the state above is still
        // updated.
        deviceAddress ?: return
        deviceName ?: return
        val newPrinter = ConnectedPrinter.Bluetooth(deviceAddress, deviceName, hasAutoCutSetting)
        // Matching is by address alone. If the list holds A named X and A reconnects as Y, the
        // list becomes A named Y, moved to the end.
        mutablePrinters.value = (mutablePrinters.value.filter { it.address != deviceAddress } + newPrinter)
    }

    fun removePrinter(deviceAddress: String?, deviceName: String?, hasAutoCutSetting: Boolean) {
        deviceAddress ?: return
        deviceName ?: return
        val toRemove = ConnectedPrinter.Bluetooth(deviceAddress, deviceName, hasAutoCutSetting)
        // List minus removes the first entry equal to a value built from all three fields, unlike
        // addPrinter's address-only match.
        mutablePrinters.value = (mutablePrinters.value - toRemove)
    }

    fun clearPrinters() {
        // Called when Bluetooth turns off and when the service stops.
        mutablePrinters.value = emptyList()
    }

    /** Searches the bonded printers again and connects to those found. */
    fun refresh() {
        // Results reach this monitor only through the broadcasts handled in onReceive.
        ExternalDeviceService.startService()
    }

    fun register() {
        // Check if the Bluetooth device is enabled
        if (!ExternalDeviceService.isBluetoothEnabled(context)) {
            mutableState.value = PrinterState.Disabled
        }

        val intentFilter = IntentFilter().apply {
            addAction("com.telvarix.core.bluetooth.connection")
            addAction("com.telvarix.core.bluetooth.service_state")
        }

        // Broadcasts reach onReceive only after this registration.
        broadcastManager.register(this, intentFilter)
    }

    fun unregister() {
        // NOOP
    }
}
