package com.telvarix.android.core.emv

import android.bluetooth.BluetoothDevice
import com.telvarix.android.core.service.ExternalDeviceService

/**
 * The response callback of connect takes a nullable ByteArray, so implementations may pass null
 * and handlers must accept it.
 */
interface TerminalConnection {
    /**
     * Null means no Bluetooth device is available for this connection.
     */
    fun getBluetoothDevice(): BluetoothDevice?

    /**
     * Connects to the EMV terminal for data exchange.
     * @param onConnectionEstablishFailed code block to execute if connection to the device could
     * not be established
     */
    fun connect(
        onConnectionEstablishFailed: () -> Unit,
        handleResponseData: (ByteArray?) -> Unit
    )

    /**
     * Disconnects from the EMV terminal
     */
    fun disconnect()

    fun getAddress(): String

    fun getName(): String

    fun getConnectionState(): ExternalDeviceService.ConnectionState

    fun write(byteArray: ByteArray)
}
