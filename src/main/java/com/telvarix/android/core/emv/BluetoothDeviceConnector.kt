/*
 * Connects to a Bluetooth device over an RFCOMM serial socket and exchanges raw bytes with it.
 * start launches one IO coroutine that opens the socket and then passes incoming chunks to the
 * response callback. It launches a second coroutine that writes data queued by write onto the
 * socket. Every state change goes to both connectionState and the address-keyed tracker.
 * disconnect cancels both coroutines and closes the socket, and atomic flags limit start and the
 * socket close to once per instance.
 */
package com.telvarix.android.core.emv

import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothSocket
import android.os.SystemClock
import android.system.ErrnoException
import com.telvarix.android.core.application.CoreApplication
import com.telvarix.android.core.emv.device.DeviceConnectionTracker
import com.telvarix.android.core.service.ExternalDeviceService.ConnectionState
import com.telvarix.android.core.utils.Logger2
import java.io.IOException
import java.util.UUID
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

class BluetoothDeviceConnector(private val plainBluetoothDevice: BluetoothDevice): TerminalConnection {
    val deviceConnectionTracker: DeviceConnectionTracker =
        DeviceConnectionTracker(plainBluetoothDevice.address)
    /**
     * Set by the first start call and never cleared, so an instance connects at most once, even
     * after disconnect.
     */
    private val connectStarted = AtomicBoolean(false)
    /**
     * Guards closeSocket so the socket is closed at most once.
     */
    private val closed = AtomicBoolean(false)
    override var connectionState: ConnectionState = ConnectionState.DISCONNECTED
        private set

    override val bluetoothDevice: BluetoothDevice?
        get() = plainBluetoothDevice
    override val address: String
        get() = plainBluetoothDevice.address
    override val name: String
        get() = plainBluetoothDevice.name ?: ""

    /**
     * SupervisorJob keeps a failure in one child from cancelling the other, and IO dispatch suits
     * the blocking connect, read and write calls.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    private var socket: BluetoothSocket? = null
    private var connectJob: Job? = null
    private var connectStartTime = 0L
    /**
     * Queue between write and the output coroutine; with no replay and an unbounded extra buffer,
     * tryEmit never lacks space.
     */
    private val outgoingData = MutableSharedFlow<ByteArray>(extraBufferCapacity = Int.MAX_VALUE)
    private var outputJob: Job? = null

    override fun start(onConnectionEstablishFailed: () -> Unit, handleResponseData: (data: ByteArray) -> Unit) {
        val firstTimeStart = !connectStarted.getAndSet(true)
        if (!firstTimeStart) return
        connectStartTime = SystemClock.uptimeMillis()
        connectJob?.cancel()
        connectJob = scope.launch {
            setConnectionState(ConnectionState.CONNECTING)
            try {
                socket = plainBluetoothDevice.createRfcommSocketToServiceRecord(SERIAL_PORT_UUID)
                socket?.connect()
            } catch (ex: IOException) {
                onConnectionEstablishFailed.invoke()
                closeSocket()
                handleConnectionError()
                return@launch
            }
            // Connected, mark device as connected
            setConnectionState(ConnectionState.CONNECTED)
            // Listen for incoming data
            val bytes = ByteArray(1024)
            val inputStream = socket?.inputStream ?: return@launch
            try {
                while (true) {
                    val readtotal = inputStream.read(bytes)
                    // read returns -1 at end of stream, when the remote side has closed, so the
                    // connection is torn down.
                    if (readtotal <= -1) {
                        disconnect()
                        break
                    }

                    // Stops before delivering data if this job was cancelled while read was
                    // blocked.
                    ensureActive()

                    // The buffer is reused across reads, so only the bytes just read are copied. A
                    // 12-byte read hands a 12-byte array to the callback, and no callback gets
                    // more than 1024 bytes.
                    val data = bytes.copyOfRange(0, readtotal)
                    handleResponseData(data)
                }
            } catch (ex: IOException) {
                disconnect()
            }
        }
        outputJob?.cancel()
        // Write queued outgoing data to the socket
        outputJob = outgoingData.onEach { data ->
            try {
                // While no socket exists, queued data is dropped without error. Write and flush
                // failures become error events and do not end the collector.
                val outputStream = socket?.outputStream
                if (outputStream != null) {
                    outputStream.write(data)
                    outputStream.flush()
                }
            } catch (e: IOException) {
                reportError(e)
            } catch (e: ErrnoException) {
                reportError(e)
            }
        }.launchIn(scope)
    }

    override fun disconnect() {
        connectJob?.cancel()
        connectJob = null
        outputJob?.cancel()
        outputJob = null
        closeSocket()
        socket = null
        setConnectionState(ConnectionState.DISCONNECTED)
    }

    override fun write(byteArray: ByteArray?) {
        // Before start or after disconnect, outputJob is null and the data is ignored.
        if (byteArray == null || outputJob == null) return
        val emitted = outgoingData.tryEmit(byteArray)
        if (!emitted) Logger2.logDebug("tryEmit failed!")
    }

    private fun closeSocket() {
        // Skips when no socket was created or it is already closed.
        if (socket == null || closed.getAndSet(true)) return

        try {
            socket?.close()
        } catch (e: IOException) {
            // no way to handle that
        }
    }

    private fun handleConnectionError() {
        setConnectionState(ConnectionState.ERROR)
        cancelConnectJob()
    }

    private fun cancelConnectJob() {
        connectJob?.cancel()
        connectJob = null
    }

    private fun setConnectionState(value: ConnectionState) {
        connectionState = value
        deviceConnectionTracker.updateConnectionState(value)
    }

    private fun reportError(throwable: Throwable) {
        CoreApplication.baseObjectGraph.applicationEventService().postErrorEvent(
            throwable,
            "BluetoothDeviceConnector: outputStream write/flush failed"
        )
    }

    companion object {
        /**
         * The Bluetooth Serial Port Profile service UUID.
         */
        private val SERIAL_PORT_UUID: UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB")
    }
}
