/*
 * Keeps one process-wide pool of Bluetooth accessories. startService adds each bonded supported
 * device as pending and connects it. Connector broadcasts then move devices to connected or out of
 * the pool, and stopService disconnects and clears everything. initialize must run first, because
 * it stores the context and registers the receiver; until then startService returns at once. The
 * card terminal is looked up in the pool on each call, and its Terminal wrapper is cached per
 * device object.
 */
package com.telvarix.android.core.service

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import com.telvarix.android.core.bluetooth.ExternalDevice
import com.telvarix.android.core.emv.EmvTerminal
import com.telvarix.android.core.emv.Terminal
import com.telvarix.android.core.emv.command.EmvCommand
import com.telvarix.android.core.emv.command.FelicaCardDataCommand
import com.telvarix.android.core.emv.device.EmvDeviceBase
import com.telvarix.android.core.emv.device.ExternalDevicePool
import com.telvarix.android.core.emv.processor.operation.CutType
import com.telvarix.android.core.emv.status.DeviceCommand
import com.telvarix.android.core.emv.status.FelicaStatus
import com.telvarix.android.core.factory.BroadcastManagerHolder
import com.telvarix.android.core.utils.Logger2
import java.io.File
import java.io.Serializable
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Finds the bonded Bluetooth accessories (card terminal, receipt printers), connects to them and
 * keeps them in [externalDevicePool]. Connection and service state changes are broadcast on
 * "com.telvarix.core.bluetooth.connection" and "com.telvarix.core.bluetooth.service_state".
 */
object ExternalDeviceService {

    /**
     * Sent as a Serializable extra on the connection broadcasts; the receiver reads it back the
     * same way.
     */
    enum class ConnectionState : Serializable {
        CONNECTED,
        DISCONNECTED,
        CONNECTING,
        ERROR
    }

    enum class ServiceState : Serializable {
        STARTED,
        SEARCHING,
        IDLE,
        STOPPED
    }

    /**
     * Set by initialize; startService checks that it is initialized before using it.
     */
    private lateinit var context: Context

    val externalDevicePool = ExternalDevicePool()

    /** While set, terminals are neither searched for nor connected. */
    val emvConnectingDisabled = AtomicBoolean(false)

    /**
     * Volatile, so isSearching sees state written on other threads.
     */
    @Volatile
    private var serviceState = ServiceState.STOPPED

    /**
     * Cache of the terminal wrapper and the device it wraps. It is cleared when the terminal
     * disconnects or the service stops.
     */
    private var emvTerminal: Terminal? = null
    private var emvTerminalDevice: EmvDeviceBase? = null

    /**
     * Follows the connection state of every connector (DeviceConnectionTracker broadcasts).
     */
    private val connectionReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // Intents without an address or a ConnectionState are ignored.
            val address = intent.getStringExtra("device_address") ?: return
            @Suppress("DEPRECATION")
            val state = intent.getSerializableExtra("connection_state") as? ConnectionState ?: return
            onConnectionStateChanged(address, state)
        }
    }

    fun initialize(context: Context) {
        // Keeps the application context so this object holds no activity, and falls back to the
        // given context if that is null.
        this.context = context.applicationContext ?: context
        BroadcastManagerHolder.instance.register(
            connectionReceiver,
            IntentFilter("com.telvarix.android.bluetooth.internal_state")
        )
    }

    /** The connected card terminal, or null. */
    val connectedEmvTerminal: Terminal?
        get() {
            val device = connectedEmvDevice() ?: return null
            // A new wrapper is built only when the connected device object changes (by identity),
            // so callers get the same Terminal for one connection.
            if (emvTerminalDevice !== device) {
                emvTerminal = EmvTerminal(device)
                emvTerminalDevice = device
            }
            return emvTerminal
        }

    fun getBluetoothAdapter(context: Context?): BluetoothAdapter? =
        context?.getSystemService(BluetoothManager::class.java)?.adapter

    /**
     * A missing Bluetooth permission counts as disabled.
     */
    fun isBluetoothEnabled(context: Context?): Boolean =
        try {
            getBluetoothAdapter(context)?.isEnabled == true
        } catch (e: SecurityException) {
            false
        }

    fun isConnectedTo(deviceType: ExternalDevice.DeviceType): Boolean =
        synchronized(externalDevicePool) { externalDevicePool.findConnectedDeviceOfType(deviceType) != null }

    fun isSearching(): Boolean = serviceState == ServiceState.SEARCHING

    /**
     * Connects to every supported bonded device that is not yet connected or connecting.
     */
    fun startService() {
        // Returns before initialize or with Bluetooth off, and the service state stays as it was.
        if (!::context.isInitialized || !isBluetoothEnabled(context)) return
        setServiceState(ServiceState.SEARCHING)
        val bonded = try {
            getBluetoothAdapter(context)?.bondedDevices.orEmpty()
        } catch (e: SecurityException) {
            emptySet()
        }
        bonded.forEach { bluetoothDevice ->
            if (externalDevicePool.containsDevice(bluetoothDevice.address)) return@forEach
            val device = ExternalDevice.of(bluetoothDevice) ?: return@forEach
            // Terminals are skipped while connecting is disabled or while a terminal is already
            // connected, so this loop does not start a second terminal.
            if (device.deviceType == ExternalDevice.DeviceType.EMV &&
                (emvConnectingDisabled.get() || isConnectedTo(ExternalDevice.DeviceType.EMV))
            ) return@forEach
            connectToDevice(device)
        }
        // The state is STARTED while any connection is pending, otherwise IDLE. For example, two
        // bonded printers both pending give STARTED, and onConnectionStateChanged later moves it
        // to IDLE.
        setServiceState(if (externalDevicePool.hasPendingDevice()) ServiceState.STARTED else ServiceState.IDLE)
    }

    fun stopService(delayDisconnectIfWorking: Boolean = false) {
        // Copies both maps under their own locks before clearing, so the disconnect calls run
        // outside the locks.
        val devices = synchronized(externalDevicePool.connectedDevices) { externalDevicePool.connectedDevices.values.toList() } +
            synchronized(externalDevicePool.pendingDevices) { externalDevicePool.pendingDevices.values.toList() }
        externalDevicePool.clearAll()
        devices.forEach {
            // Each device gets its DISCONNECTED broadcast here directly, after the pool has been
            // cleared.
            it.disconnect(delayDisconnectIfWorking)
            sendConnectionBroadcast(it, ConnectionState.DISCONNECTED)
        }
        // Drops the cached terminal wrapper so a later connection builds a new one.
        emvTerminal = null
        emvTerminalDevice = null
        setServiceState(ServiceState.STOPPED)
    }

    fun connectToDevice(device: ExternalDevice) {
        // Added as pending before connecting, so containsDevice and hasPendingDevice in
        // startService already see it. The lambda given to connect only logs a warning.
        externalDevicePool.addPendingDevice(device)
        sendConnectionBroadcast(device, ConnectionState.CONNECTING)
        device.connect {
            Logger2.logWarning("Connection to ${device.address} could not be established.")
        }
    }

    /** Connects to the terminal again when none is connected. */
    fun reconnectToEmv() {
        // Does a full startService pass, which may also connect printers that are not yet
        // connected.
        if (!isConnectedTo(ExternalDevice.DeviceType.EMV)) startService()
    }

    /** Drops the terminal connection and keeps terminals from connecting until re-enabled. */
    fun disableEmvConnecting() {
        // The flag stays set until someone sets it false; startService skips terminals while it is
        // true.
        emvConnectingDisabled.set(true)
        connectedEmvDevice()?.disconnect(false)
    }

    suspend fun sendEmvCommand(command: EmvCommand) {
        // This and the terminal calls below do nothing when no terminal is connected.
        connectedEmvDevice()?.sendCommand(command)
    }

    suspend fun sendFelicaCommand(command: FelicaCardDataCommand) {
        connectedEmvDevice()?.sendCommand(command)
    }

    fun changeFelicaState(command: DeviceCommand) {
        val device = connectedEmvDevice() ?: return
        // Maps each command to a status: Start to Idle, ReleaseDevice to Restart with its
        // skipResetDisplay, Stop to Cancel, and Restart to ResetCancel.
        device.onFelicaStatusChanged(
            when (command) {
                DeviceCommand.Start -> FelicaStatus.Idle
                is DeviceCommand.ReleaseDevice -> FelicaStatus.Restart(command.skipResetDisplay)
                DeviceCommand.Stop -> FelicaStatus.Cancel
                DeviceCommand.Restart -> FelicaStatus.ResetCancel
            }
        )
    }

    fun printImage(file: File, cutType: CutType) {
        connectedEmvDevice()?.printImage(file, cutType)
    }

    suspend fun requestTerminalUpdate() {
        connectedEmvDevice()?.sendManualUpdateRequest()
    }

    suspend fun requestTerminalUpdateCancel() {
        connectedEmvDevice()?.sendUpdateCancel()
    }

    private fun connectedEmvDevice(): EmvDeviceBase? =
        synchronized(externalDevicePool) {
            // A connected EMV-type device that is not an EmvDeviceBase counts as no terminal.
            externalDevicePool.findConnectedDeviceOfType(ExternalDevice.DeviceType.EMV) as? EmvDeviceBase
        }

    private fun onConnectionStateChanged(address: String, state: ConnectionState) {
        // Unknown addresses are ignored; only the first device found for the address is updated.
        val device = synchronized(externalDevicePool) { externalDevicePool.findDevices(address).firstOrNull() } ?: return
        when (state) {
            // Moves the device from pending to connected in one locked step.
            ConnectionState.CONNECTED -> synchronized(externalDevicePool) {
                externalDevicePool.removeDevice(address)
                externalDevicePool.addConnectedDevice(device)
            }
            ConnectionState.DISCONNECTED, ConnectionState.ERROR -> {
                // On loss or error the device leaves the pool. A terminal is also told to
                // disconnect and its cached wrapper is dropped, so connectedEmvTerminal builds a
                // new one next time.
                externalDevicePool.removeDevice(address)
                if (device is EmvDeviceBase) {
                    device.disconnect(false)
                    emvTerminal = null
                    emvTerminalDevice = null
                }
            }
            ConnectionState.CONNECTING -> Unit
        }
        // Every handled state, CONNECTING included, is sent again on the public action with the
        // device's details.
        sendConnectionBroadcast(device, state)
        // CONNECTING never changes the service state; once no device is pending, STARTED becomes
        // IDLE. For example, with two pending printers, the first CONNECTED keeps STARTED and a
        // later ERROR for the second gives IDLE.
        if (state != ConnectionState.CONNECTING && serviceState == ServiceState.STARTED && !externalDevicePool.hasPendingDevice()) {
            setServiceState(ServiceState.IDLE)
        }
    }

    private fun sendConnectionBroadcast(device: ExternalDevice, state: ConnectionState) {
        // Listeners get the type, state, address, display name and auto-cut flag of the device in
        // one intent.
        BroadcastManagerHolder.instance.send(
            Intent("com.telvarix.core.bluetooth.connection")
                .putExtra("device_type", device.deviceType)
                .putExtra("connection_state", state)
                .putExtra("device_address", device.address)
                .putExtra("device_name", device.displayName)
                .putExtra("auto_cut_setting", device.hasAutoCut())
        )
    }

    private fun setServiceState(state: ServiceState) {
        serviceState = state
        // Sends one broadcast per device type, each with the same state, so every listener
        // filtering by device_type receives it.
        ExternalDevice.DeviceType.values().forEach { type ->
            BroadcastManagerHolder.instance.send(
                Intent("com.telvarix.core.bluetooth.service_state")
                    .putExtra("device_type", type)
                    .putExtra("service_state", state)
            )
        }
    }
}
