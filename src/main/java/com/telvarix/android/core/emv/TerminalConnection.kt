package com.telvarix.android.core.emv

import android.bluetooth.BluetoothDevice
import com.telvarix.android.core.service.ExternalDeviceService

/**
 * The response callback of start receives only the bytes actually read.
 */
interface TerminalConnection {
    /**
     * Null means no Bluetooth device is available for this connection.
     */
    val bluetoothDevice: BluetoothDevice?

    /**
     * Connects to the EMV terminal for data exchange.
     * @param onConnectionEstablishFailed code block to execute if connection to the device could
     * not be established
     */
    fun start(
        onConnectionEstablishFailed: () -> Unit,
        handleResponseData: (data: ByteArray) -> Unit
    )

    /**
     * Disconnects from the EMV terminal
     */
    fun disconnect()

    val address: String

    val name: String

    val connectionState: ExternalDeviceService.ConnectionState

    fun write(byteArray: ByteArray?)
}
