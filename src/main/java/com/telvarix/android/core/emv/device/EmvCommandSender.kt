package com.telvarix.android.core.emv.device

import com.telvarix.android.core.emv.command.EmvCommand
import com.telvarix.android.core.emv.response.EmvResponse

/**
 * Interface for sending EMV commands to an external device and awaiting a response.
 */
interface EmvCommandSender {
    /**
     * Send a command to the terminal and await the response.
     */
    suspend fun sendAndAwait(command: EmvCommand, label: String, timeoutMs: Long,
                             duringAwait: suspend () -> Unit = {}): EmvResponse?

    /**
     * Send raw bytes to the terminal without going through a processor.
     */
    fun sendRaw(bytes: ByteArray)

    /** Send a command to the terminal without waiting for a response. */
    fun send(command: EmvCommand)

    /** Whether the terminal connection is currently active. */
    val isConnected: Boolean
}
