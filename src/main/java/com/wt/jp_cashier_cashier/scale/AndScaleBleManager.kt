/*
 * Drives a BLE weighing scale: it scans for advertisers whose name has a fixed prefix, remembers
 * one chosen address in shared preferences, connects, waits for bonding, enables notifications on
 * a receive characteristic, and polls by writing ASCII commands to a transmit characteristic. Each
 * GATT callback is re-posted to a main-looper handler, and is ignored unless its BluetoothGatt is
 * still the current `gatt`. The connection proceeds in order through connectDevice,
 * onConnectionStateChange, discoverWhenBonded, onServicesDiscovered and onDescriptorWrite, which
 * sets connected and starts the poll loop. Incoming bytes are split into CRLF lines, decoded into
 * ScaleWeight values and reported to the Listener. Timeouts and failures go through
 * failConnection, which tears down and schedules a reconnect to the bound address unless
 * disconnect was called.
 */
package com.wt.jp_cashier_cashier.scale

import android.Manifest
import android.annotation.SuppressLint
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCallback
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattDescriptor
import android.bluetooth.BluetoothManager
import android.bluetooth.BluetoothProfile
import android.bluetooth.BluetoothStatusCodes
import android.bluetooth.le.ScanCallback
import android.bluetooth.le.ScanResult
import android.bluetooth.le.ScanSettings
import android.content.Context
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.util.Log
import androidx.core.content.ContextCompat
import java.nio.charset.StandardCharsets
import java.util.Locale
import java.util.UUID

/**
 * Holds one GATT connection at a time; opening a new one closes the previous gatt, and the flags
 * below describe only the current connection.
 */
class AndScaleBleManager(private val context: Context) {
    /**
     * Decoded reading: grams is already signed and converted from kg, stable and overload come
     * from the frame's leading mode token, and timestamp is when decoding ran unless the caller
     * passes one.
     */
    data class ScaleWeight(
        val grams: Float,
        val stable: Boolean,
        val overload: Boolean,
        val timestamp: Long
    )

    /**
     * GATT-driven events reach these methods on the main thread; onConnectionState gets short
     * status strings such as "connecting", "connected", "weight_timeout" or a failure reason, and
     * teardown is followed by "disconnected".
     */
    interface Listener {
        fun onWeight(weight: ScaleWeight)
        fun onConnectionState(state: String, address: String)
        fun onDeviceFound(name: String, address: String)
        fun onDebug(message: String)
    }

    /**
     * Posts every GATT callback body and owns every timer: poll, response timeout, connection
     * timeout, reconnect and scan timeout.
     */
    private val handler = Handler(Looper.getMainLooper())
    private val bluetoothManager =
        context.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager
    /**
     * Read on each access; a null adapter makes the `isEnabled != true` checks below report
     * permission_required.
     */
    private val bluetoothAdapter: BluetoothAdapter? get() = bluetoothManager.adapter
    private val prefs: SharedPreferences = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
    /**
     * Collects notification text until a CRLF completes a line; it is cleared on each accepted
     * write and on teardown so a stale partial frame never joins a new reply.
     */
    private val response = StringBuilder()
    /**
     * Addresses already reported during the current scan, so each device is announced once per
     * scan.
     */
    private val seen = linkedSetOf<String>()
    private var listener: Listener? = null
    private var gatt: BluetoothGatt? = null
    private var rx: BluetoothGattCharacteristic? = null
    private var tx: BluetoothGattCharacteristic? = null
    private var scanning = false
    private var connected = false
    /**
     * Set after any accepted write; cleared when a complete line arrives or the response timeout
     * fires, and it blocks further writes meanwhile.
     */
    private var waitingForResponse = false
    /**
     * True only while an acknowledged write awaits onCharacteristicWrite.
     */
    private var writePending = false
    /**
     * Set when a poll is rejected, times out or yields an undecodable line; the next good reading
     * clears it and re-reports connected.
     */
    private var noWeight = false
    /**
     * Set by disconnect so posted callbacks and the reconnect task bail out; cleared when a scan
     * or bound connect starts.
     */
    private var intentionallyClosed = false
    private var responseTimeout: Runnable? = null
    private var reconnectTask: Runnable? = null
    /**
     * At most one stage timeout at a time; armConnectionTimeout replaces it at each connection
     * step.
     */
    private var connectionTimeout: Runnable? = null
    private val pollRunnable = Runnable { requestWeight() }
    private val scanTimeoutRunnable = Runnable { stopScan() }

    /**
     * Empty when nothing is bound; connectBound treats a blank value as not bound.
     */
    val boundAddress: String get() = prefs.getString(PREF_ADDRESS, "").orEmpty()
    val boundName: String get() = prefs.getString(PREF_NAME, "").orEmpty()
    val isConnected: Boolean get() = connected

    fun setListener(value: Listener) {
        listener = value
    }

    /**
     * From API 31 both scan and connect permissions are required; earlier versions check fine
     * location only.
     */
    fun hasPermissions(): Boolean {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            return ContextCompat.checkSelfPermission(
                context,
                Manifest.permission.BLUETOOTH_SCAN
            ) == PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(
                    context,
                    Manifest.permission.BLUETOOTH_CONNECT
                ) == PackageManager.PERMISSION_GRANTED
        }
        return ContextCompat.checkSelfPermission(
            context,
            Manifest.permission.ACCESS_FINE_LOCATION
        ) == PackageManager.PERMISSION_GRANTED
    }

    /**
     * Starts an unfiltered low-latency scan; results are narrowed by name in scanCallback, and the
     * scan stops itself after SCAN_TIMEOUT_MS (15 s).
     */
    fun scanForBinding() {
        if (!hasPermissions() || bluetoothAdapter?.isEnabled != true) {
            listener?.onConnectionState("permission_required", boundAddress)
            return
        }
        intentionallyClosed = false
        // Stops any running scan first so the same callback is not started twice.
        stopScan()
        seen.clear()
        scanning = true
        listener?.onConnectionState("scanning", "")
        val settings = ScanSettings.Builder()
            .setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY)
            .build()
        bluetoothAdapter?.bluetoothLeScanner?.startScan(null, settings, scanCallback)
        // Replaces an earlier timeout so a restarted scan gets the full 15 s.
        handler.removeCallbacks(scanTimeoutRunnable)
        handler.postDelayed(scanTimeoutRunnable, SCAN_TIMEOUT_MS)
    }

    /**
     * Connects to the stored address. If the current gatt already targets it, this re-reports
     * state and polls when connected, or returns silently while that attempt is still in progress.
     */
    fun connectBound() {
        val address = boundAddress
        if (address.isBlank()) {
            listener?.onConnectionState("not_bound", "")
            return
        }
        if (!hasPermissions() || bluetoothAdapter?.isEnabled != true) {
            listener?.onConnectionState("permission_required", address)
            return
        }
        intentionallyClosed = false
        val current = gatt
        if (current?.device?.address == address) {
            if (connected) {
                listener?.onConnectionState(
                    if (noWeight) "weight_timeout" else "connected",
                    address
                )
                requestWeight()
            }
            return
        }
        val device = bluetoothAdapter?.getRemoteDevice(address) ?: return
        connectDevice(device)
    }

    /**
     * Saves the address and name before connecting so that connectBound and the reconnect check
     * see the new binding; adapter state is checked inside connectBound.
     */
    fun bindAndConnect(address: String, name: String) {
        if (!hasPermissions()) {
            listener?.onConnectionState("permission_required", address)
            return
        }
        prefs.edit().putString(PREF_ADDRESS, address).putString(PREF_NAME, name).apply()
        stopScan()
        connectBound()
    }

    /**
     * Disconnects before clearing the preferences, so a pending reconnect both sees
     * intentionallyClosed and no longer matches boundAddress.
     */
    fun forgetBoundDevice() {
        disconnect()
        prefs.edit().remove(PREF_ADDRESS).remove(PREF_NAME).apply()
        listener?.onConnectionState("not_bound", "")
    }

    @Suppress("MissingPermission")
    private fun connectDevice(device: BluetoothDevice) {
        // Cancels pending reconnect and timeout tasks and drops the old gatt; nulling `gatt` first
        // makes late callbacks from the old object fail the `gatt != current` guard.
        reconnectTask?.let(handler::removeCallbacks)
        connectionTimeout?.let(handler::removeCallbacks)
        stopPolling()
        val current = gatt
        gatt = null
        if (current != null) {
            try {
                current.close()
            } catch (_: Exception) {
            }
        }
        connected = false
        rx = null
        tx = null
        response.clear()
        waitingForResponse = false
        listener?.onConnectionState("connecting", device.address)
        // Direct connect (autoConnect false) over LE; the 45 s timeout covers this step until
        // bonding or discovery replaces it.
        gatt = device.connectGatt(context, false, gattCallback, BluetoothDevice.TRANSPORT_LE)
        gatt?.let { armConnectionTimeout(it, CONNECT_TIMEOUT_MS) }
    }

    @Suppress("MissingPermission")
    fun disconnect() {
        intentionallyClosed = true
        reconnectTask?.let(handler::removeCallbacks)
        connectionTimeout?.let(handler::removeCallbacks)
        stopScan()
        stopPolling()
        connected = false
        val current = gatt
        gatt = null
        try {
            current?.disconnect()
        } catch (_: Exception) {
        }
        try {
            current?.close()
        } catch (_: Exception) {
        }
        rx = null
        tx = null
        response.clear()
        listener?.onConnectionState("disconnected", boundAddress)
    }

    fun release() {
        disconnect()
        listener = null
    }

    /**
     * Sends the Q poll. While a reply is outstanding it does nothing, because that reply or its
     * timeout reschedules the poll.
     */
    fun requestWeight() {
        if (!connected || waitingForResponse) {
            return
        }
        writeCommand("Q\r\n", expectResponse = true)
    }

    /**
     * Accepted writes here also set waitingForResponse, so the scale's echo line (T, Z or CT) or
     * the timeout frees the channel; when the channel is busy these return false without retrying.
     */
    fun tare(): Boolean = writeCommand("T\r\n")

    fun zero(): Boolean = writeCommand("Z\r\n")

    fun clearTare(): Boolean = writeCommand("CT\r\n")

    @SuppressLint("MissingPermission")
    private fun writeCommand(command: String, expectResponse: Boolean = false): Boolean {
        val current = gatt ?: return false
        val characteristic = tx ?: return false
        // When the channel is busy, a poll is re-queued one interval later so the loop keeps
        // running; other commands are just rejected.
        if (!connected || waitingForResponse || writePending) {
            if (expectResponse && connected) {
                schedulePoll(POLL_INTERVAL_MS)
            }
            return false
        }
        if (!hasPermissions()) {
            failConnection(current, "permission_required")
            return false
        }
        val bytes = command.toByteArray(StandardCharsets.US_ASCII)
        // Uses acknowledged writes when tx supports them and otherwise write-without-response;
        // onServicesDiscovered only accepts a tx that has at least one of the two.
        val writeType = if (characteristic.properties and
            BluetoothGattCharacteristic.PROPERTY_WRITE != 0
        ) {
            BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT
        } else {
            BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE
        }
        val accepted = try {
            // API 33+ returns a status code; older APIs set the type and value on the
            // characteristic object and return a boolean.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                current.writeCharacteristic(characteristic, bytes, writeType) ==
                    BluetoothStatusCodes.SUCCESS
            } else {
                @Suppress("DEPRECATION")
                characteristic.writeType = writeType
                @Suppress("DEPRECATION")
                characteristic.value = bytes
                @Suppress("DEPRECATION")
                current.writeCharacteristic(characteristic)
            }
        } catch (_: SecurityException) {
            failConnection(current, "permission_required")
            return false
        }
        if (accepted) {
            response.clear()
            // Only acknowledged writes wait for onCharacteristicWrite.
            writePending = writeType != BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE
            // Every accepted write arms the response timeout, not only Q polls.
            waitingForResponse = true
            responseTimeout?.let(handler::removeCallbacks)
            // After 1.5 s without a complete line, an acknowledged write that never completed is
            // treated as a broken link; otherwise polling resumes 280 ms later. The gatt check
            // discards a timer left from an older connection.
            responseTimeout = Runnable {
                if (gatt == current && waitingForResponse) {
                    waitingForResponse = false
                    response.clear()
                    noWeight = true
                    debug("Q response timeout")
                    listener?.onConnectionState("weight_timeout", boundAddress)
                    if (writePending) {
                        failConnection(current, "write_timeout")
                    } else {
                        schedulePoll(POLL_INTERVAL_MS)
                    }
                }
            }
            handler.postDelayed(responseTimeout!!, RESPONSE_TIMEOUT_MS)
        }
        // A rejected poll still reschedules, while rejected tare, zero or clear-tare commands only
        // return false.
        if (!accepted && expectResponse) {
            noWeight = true
            listener?.onConnectionState("write_failed", boundAddress)
            schedulePoll(POLL_INTERVAL_MS)
        }
        return accepted
    }

    /**
     * Clears stale flags and timers, then polls at once; called when a subscription completes.
     */
    private fun startPolling() {
        stopPolling()
        schedulePoll(0)
    }

    private fun schedulePoll(delay: Long) {
        handler.removeCallbacks(pollRunnable)
        handler.postDelayed(pollRunnable, delay)
    }

    /**
     * Also resets noWeight, so each connection starts with a clean weight status.
     */
    private fun stopPolling() {
        handler.removeCallbacks(pollRunnable)
        responseTimeout?.let(handler::removeCallbacks)
        responseTimeout = null
        waitingForResponse = false
        writePending = false
        noWeight = false
    }

    /**
     * Notifications arrive off the main thread; posting moves parsing onto the handler, and bytes
     * from an old gatt, from another characteristic, before connection or after disconnect are
     * dropped.
     */
    private fun receive(current: BluetoothGatt, characteristic: BluetoothGattCharacteristic, value: ByteArray) {
        handler.post {
            if (gatt != current || !connected || characteristic != rx || intentionallyClosed) {
                return@post
            }
            acceptBytes(value)
        }
    }

    /**
     * Example: chunks "ST,+0" and "00.50 kg\r\n". The first has no CRLF and the loop breaks; the
     * second completes "ST,+000.50 kg", which is removed with its two terminator chars.
     */
    private fun acceptBytes(bytes: ByteArray) {
        response.append(String(bytes, StandardCharsets.US_ASCII))
        while (true) {
            val end = response.indexOf("\r\n")
            if (end < 0) {
                break
            }
            val line = response.substring(0, end).trim()
            response.delete(0, end + 2)
            // Any complete line, even an empty one, ends the wait and schedules the next poll 280
            // ms later.
            waitingForResponse = false
            responseTimeout?.let(handler::removeCallbacks)
            // Empty lines are ignored and command echoes are accepted; any other line that does
            // not decode is reported as invalid_weight.
            if (line.isNotEmpty() && parseLine(line) == null &&
                line !in setOf("T", "Z", "CT")
            ) {
                noWeight = true
                listener?.onConnectionState("invalid_weight", boundAddress)
            }
            schedulePoll(POLL_INTERVAL_MS)
        }
        // An unterminated buffer past 512 chars is dropped, so text that never contains CRLF
        // cannot grow without limit.
        if (response.length > 512) {
            response.clear()
            debug("discard oversized incomplete weight frame")
        }
    }

    /**
     * Delivers a decoded reading; the first good reading after a failure re-reports connected
     * once.
     */
    internal fun parseLine(line: String): ScaleWeight? {
        val weight = decodeWeightLine(line) ?: run {
            debug("unparsed weight frame")
            return null
        }
        if (noWeight) {
            noWeight = false
            listener?.onConnectionState("connected", boundAddress)
        }
        listener?.onWeight(weight)
        return weight
    }

    /**
     * Uses the device's cached name and falls back to the advertised name; unnamed devices are
     * skipped.
     */
    private val scanCallback = object : ScanCallback() {
        override fun onScanResult(callbackType: Int, result: ScanResult) {
            val name = result.device.name ?: result.scanRecord?.deviceName ?: return
            if (!name.startsWith(DEVICE_NAME_PREFIX) || !seen.add(result.device.address)) {
                return
            }
            listener?.onDeviceFound(name, result.device.address)
        }

        override fun onScanFailed(errorCode: Int) {
            scanning = false
            debug("scan failed=$errorCode")
            listener?.onConnectionState("scan_failed", "")
        }
    }

    private val gattCallback = object : BluetoothGattCallback() {
        @SuppressLint("MissingPermission")
        override fun onConnectionStateChange(current: BluetoothGatt, status: Int, newState: Int) {
            handler.post {
                if (gatt != current || intentionallyClosed) {
                    return@post
                }
                // On success, bonding starts if none exists or is awaited if it is in progress,
                // and the 40 s pairing timeout replaces the connect timeout.
                if (newState == BluetoothProfile.STATE_CONNECTED && status == BluetoothGatt.GATT_SUCCESS) {
                    if (current.device.bondState != BluetoothDevice.BOND_BONDED) {
                        listener?.onConnectionState("pairing", current.device.address)
                        if (current.device.bondState == BluetoothDevice.BOND_NONE &&
                            !current.device.createBond()
                        ) {
                            failConnection(current, "pairing_failed")
                            return@post
                        }
                        armConnectionTimeout(current, PAIRING_TIMEOUT_MS)
                    }
                    discoverWhenBonded(current)
                } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                    failConnection(current, "disconnected")
                } else if (status != BluetoothGatt.GATT_SUCCESS) {
                    failConnection(current, "connection_failed")
                }
            }
        }

        @SuppressLint("MissingPermission")
        override fun onServicesDiscovered(current: BluetoothGatt, status: Int) {
            handler.post {
                if (gatt != current || intentionallyClosed) {
                    return@post
                }
                val service = current.getService(SERVICE_UUID)
                // rx and tx are assigned before validation; on failure failConnection clears them
                // again.
                rx = service?.getCharacteristic(RX_UUID)
                tx = service?.getCharacteristic(TX_UUID)
                if (status != BluetoothGatt.GATT_SUCCESS || rx == null || tx == null) {
                    failConnection(current, "service_missing")
                    return@post
                }
                val descriptor = rx?.getDescriptor(CCC_UUID)
                // Requires notify on rx, a write property on tx and the local notification switch;
                // the descriptor write that follows turns notifications on at the scale.
                if (descriptor == null ||
                    rx?.properties?.and(BluetoothGattCharacteristic.PROPERTY_NOTIFY) == 0 ||
                    (tx?.properties?.and(
                        BluetoothGattCharacteristic.PROPERTY_WRITE or
                            BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE
                    ) ?: 0) == 0 ||
                    !current.setCharacteristicNotification(rx, true)
                ) {
                    failConnection(current, "subscription_failed")
                    return@post
                }
                listener?.onConnectionState("subscribing", current.device.address)
                // Gives the descriptor write 15 s to be confirmed in onDescriptorWrite.
                armConnectionTimeout(current, SUBSCRIBE_TIMEOUT_MS)
                val accepted = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    current.writeDescriptor(
                        descriptor,
                        BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE
                    ) == BluetoothStatusCodes.SUCCESS
                } else {
                    @Suppress("DEPRECATION")
                    descriptor.value = BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE
                    @Suppress("DEPRECATION")
                    current.writeDescriptor(descriptor)
                }
                if (!accepted) {
                    failConnection(current, "subscription_failed")
                }
            }
        }

        override fun onDescriptorWrite(
            current: BluetoothGatt,
            descriptor: BluetoothGattDescriptor,
            status: Int
        ) {
            handler.post {
                // Only the first confirmed subscription write on the current gatt completes the
                // connection; the `connected` check ignores repeats.
                if (gatt != current || intentionallyClosed ||
                    descriptor != rx?.getDescriptor(CCC_UUID) || connected
                ) {
                    return@post
                }
                if (status != BluetoothGatt.GATT_SUCCESS) {
                    failConnection(current, "subscription_failed")
                    return@post
                }
                // Cancels the stage timeout; connected = true also makes any timer still armed a
                // no-op.
                connectionTimeout?.let(handler::removeCallbacks)
                connected = true
                listener?.onConnectionState("connected", current.device.address)
                startPolling()
            }
        }

        override fun onCharacteristicWrite(
            current: BluetoothGatt,
            characteristic: BluetoothGattCharacteristic,
            status: Int
        ) {
            handler.post {
                // Ends writePending for acknowledged writes; a failed write status tears the link
                // down.
                if (gatt != current || characteristic != tx || !connected) {
                    return@post
                }
                writePending = false
                if (status != BluetoothGatt.GATT_SUCCESS) {
                    failConnection(current, "write_failed")
                }
            }
        }

        // Pre-API 33 path: the value is read from the characteristic object and copied before the
        // posted block runs; a null value is skipped.
        @Deprecated("Deprecated in API 33")
        override fun onCharacteristicChanged(
            gatt: BluetoothGatt,
            characteristic: BluetoothGattCharacteristic
        ) {
            receive(gatt, characteristic, characteristic.value?.copyOf() ?: return)
        }

        // API 33+ path; the value is copied before being posted to the handler.
        override fun onCharacteristicChanged(
            gatt: BluetoothGatt,
            characteristic: BluetoothGattCharacteristic,
            value: ByteArray
        ) {
            receive(gatt, characteristic, value.copyOf())
        }
    }

    /**
     * Fires only if the same gatt is still current and the connection has not completed.
     */
    private fun armConnectionTimeout(current: BluetoothGatt, delay: Long) {
        connectionTimeout?.let(handler::removeCallbacks)
        connectionTimeout = Runnable {
            if (gatt == current && !connected) {
                failConnection(current, "connection_timeout")
            }
        }
        handler.postDelayed(connectionTimeout!!, delay)
    }

    @SuppressLint("MissingPermission")
    private fun failConnection(current: BluetoothGatt, reason: String) {
        if (gatt != current) {
            return
        }
        gatt = null
        connected = false
        rx = null
        tx = null
        response.clear()
        stopPolling()
        connectionTimeout?.let(handler::removeCallbacks)
        listener?.onConnectionState(reason, current.device.address)
        if (reason != "disconnected") {
            listener?.onConnectionState("disconnected", current.device.address)
        }
        try {
            current.disconnect()
        } catch (_: Exception) {
        }
        try {
            current.close()
        } catch (_: Exception) {
        }
        reconnectTask?.let(handler::removeCallbacks)
        val address = current.device.address
        // Reconnect automatically only to the bound device after an unexpected loss.
        if (!intentionallyClosed && address == boundAddress) {
            // Rechecks after 2.5 s that no other connection has started and that the binding is
            // unchanged.
            reconnectTask = Runnable {
                if (!intentionallyClosed && gatt == null && boundAddress == address) {
                    connectBound()
                }
            }
            handler.postDelayed(reconnectTask!!, RECONNECT_DELAY_MS)
        }
    }

    @SuppressLint("MissingPermission")
    private fun discoverWhenBonded(current: BluetoothGatt) {
        if (gatt != current || intentionallyClosed) {
            return
        }
        // Wait for bonding to finish before discovering services.
        if (current.device.bondState != BluetoothDevice.BOND_BONDED) {
            handler.postDelayed({ discoverWhenBonded(current) }, BOND_POLL_MS)
            return
        }
        listener?.onConnectionState("discovering", current.device.address)
        // Discovery has 15 s before the connection is failed.
        armConnectionTimeout(current, DISCOVERY_TIMEOUT_MS)
        if (!current.discoverServices()) {
            failConnection(current, "service_discovery_failed")
        }
    }

    @SuppressLint("MissingPermission")
    private fun stopScan() {
        if (!scanning) {
            return
        }
        scanning = false
        try {
            bluetoothAdapter?.bluetoothLeScanner?.stopScan(scanCallback)
        } catch (_: Exception) {
        }
    }

    /**
     * Logs the message and also forwards it to the listener.
     */
    private fun debug(message: String) {
        Log.d("AndScaleBle", message)
        listener?.onDebug(message)
    }

    companion object {
        const val SOURCE_AND = "and_ble"
        /**
         * Gap between a completed or rejected poll and the next Q command.
         */
        const val POLL_INTERVAL_MS = 280L
        const val DEVICE_NAME_PREFIX = "A&D_BT"
        private const val PREFS = "and_scale_ble"
        private const val PREF_ADDRESS = "bound_address"
        private const val PREF_NAME = "bound_name"
        private const val SCAN_TIMEOUT_MS = 15_000L
        private const val CONNECT_TIMEOUT_MS = 45_000L
        private const val PAIRING_TIMEOUT_MS = 40_000L
        private const val SUBSCRIBE_TIMEOUT_MS = 15_000L
        private const val DISCOVERY_TIMEOUT_MS = 15_000L
        private const val RESPONSE_TIMEOUT_MS = 1_500L
        private const val RECONNECT_DELAY_MS = 2_500L
        private const val BOND_POLL_MS = 250L
        /**
         * rx carries notifications from the scale and tx receives commands, both inside this
         * service.
         */
        val SERVICE_UUID: UUID = UUID.fromString("5699d362-0c53-11e7-93ae-92361f002671")
        val RX_UUID: UUID = UUID.fromString("5699d646-0c53-11e7-93ae-92361f002671")
        val TX_UUID: UUID = UUID.fromString("5699d772-0c53-11e7-93ae-92361f002671")
        /**
         * Standard configuration descriptor that is written to switch notifications on.
         */
        private val CCC_UUID = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb")

        /**
         * Accepts a mode (ST, US or OL, any case), a comma, a required sign, digits with optional
         * decimals, optional spaces and a kg or g unit. "ST,+001.250 kg" gives 1.25 × 1000 = 1250
         * g with stable true; "OL,-5g" gives -5 g with overload true; a missing sign returns null.
         */
        fun decodeWeightLine(line: String, timestamp: Long = System.currentTimeMillis()): ScaleWeight? {
            val match = Regex(
                "^(ST|US|OL),([+-])(\\d+(?:\\.\\d+)?)\\s*(kg|g)$",
                RegexOption.IGNORE_CASE
            ).matchEntire(line.trim()) ?: return null
            val mode = match.groupValues[1].uppercase(Locale.ROOT)
            val sign = if (match.groupValues[2] == "-") -1f else 1f
            val value = match.groupValues[3].toFloatOrNull() ?: return null
            val unit = match.groupValues[4].lowercase(Locale.ROOT)
            val grams = value * (if (unit == "kg") 1000f else 1f) * sign
            // Rejects digit strings too long for Float, which parse to infinity.
            if (!grams.isFinite()) return null
            return ScaleWeight(
                grams = grams,
                stable = mode == "ST",
                overload = mode == "OL",
                timestamp = timestamp
            )
        }
    }
}
