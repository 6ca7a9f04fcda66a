package com.telvarix.android.core.emv.processor

import android.content.Context
import com.telvarix.android.core.emv.command.EmvCommand
import com.telvarix.android.core.emv.command.FelicaCardDataCommand
import com.telvarix.android.core.emv.response.EmvResponse

/**
 * One phase of the terminal's life (initialisation, update, RKI, transactions, FeliCa). The
 * device forwards commands, responses and status notifications to the current processor.
 */
interface EmvProcessor {
    fun start(context: Context)

    fun processCommand(command: EmvCommand)

    fun initialize()
    fun onConnected()
    fun onDisconnected()
    fun startPolling()
    fun stopPolling()
    fun reset()
    fun stop()
    fun pause()
    fun onStop(context: Context)
    fun resume()
    val isRunning: Boolean
    fun release()
    fun close()

    /** The MPI announced it is restarting. */
    fun onRestart() = Unit

    fun felicaCancelCommand()
    fun felicaResetCancelCommand()
    fun processFeliCaCommand(feliCaCommand: FelicaCardDataCommand)
    fun handleFeliCaResponse(context: Context, response: EmvResponse)

    /** Unsolicited responses. */
    fun handleResponse(context: Context, response: EmvResponse)

    /** Solicited responses to the commands this processor sent. */
    fun handleErrorResponse(context: Context, response: EmvResponse)

    fun isFelicaSupported(): Boolean
}
