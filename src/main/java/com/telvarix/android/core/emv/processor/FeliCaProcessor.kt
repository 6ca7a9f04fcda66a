/*
 * Passes each outgoing command to the listener, and wraps FeliCa card-data requests and stops in
 * EmvCommand.Felica. Each FeliCa answer becomes a local broadcast through EmvBroadcastHelper, and
 * solicited answers are only checked for battery data. TransactionProcessor extends it and calls
 * back into these methods.
 */
package com.telvarix.android.core.emv.processor

import android.content.Context
import android.content.Intent
import com.telvarix.android.core.emv.BatteryInformation
import com.telvarix.android.core.emv.broadcast.EmvBroadcastHelper
import com.telvarix.android.core.emv.command.EmvCommand
import com.telvarix.android.core.emv.command.FelicaCardDataCommand
import com.telvarix.android.core.emv.response.EmvResponse
import com.telvarix.commonmpi.CMCommand

/**
 * The processor of a ready terminal: passes commands on and relays FeliCa card exchanges. Each
 * FeliCa answer (the card's response frame) is broadcast as
 * "com.telvarix.core.emv.felica.command_result".
 */
internal open class FeliCaProcessor(
    protected val processorListener: EmvProcessorListener,
    protected val emvBroadcastHelper: EmvBroadcastHelper,
) : EmvCallbackAdapter() {

    /**
     * Starting sends nothing, unlike TransactionProcessor.start.
     */
    override fun start(context: Context) = Unit

    override fun processCommand(command: EmvCommand) {
        // Printer dock commands take their own listener path; all others go through sendCommand.
        if (command is EmvCommand.PrinterDockControl) {
            processorListener.sendPrinterDockControl(command)
        } else {
            processorListener.sendCommand(command)
        }
    }

    /**
     * The caller's command bytes and timeout go unchanged into the FeliCa card-data command.
     */
    override fun processFeliCaCommand(feliCaCommand: FelicaCardDataCommand) {
        processorListener.sendCommand(
            EmvCommand.Felica(CMCommand.createFelicaCardData(feliCaCommand.command, feliCaCommand.timeout))
        )
    }

    override fun felicaCancelCommand() {
        processorListener.sendCommand(EmvCommand.Felica(CMCommand.createStopFelicaCardData()))
    }

    /** The answer to a battery refresh updates the terminal's battery; other answers are ignored. */
    override fun handleErrorResponse(context: Context, response: EmvResponse) {
        BatteryInformation.parse(response)?.let { processorListener.onBatteryUpdate(it.level, it.status) }
    }

    override fun handleFeliCaResponse(context: Context, response: EmvResponse) {
        // A failed answer still sends the broadcast, with a null data extra, so a receiver learns
        // of the failure too.
        emvBroadcastHelper.sendIntent(
            Intent("com.telvarix.core.emv.felica.command_result")
                .putExtra("com.telvarix.core.emv.extra.felica.response_data", if (response.isSuccess) response.bodyBytes else null)
        )
    }

    override fun isFelicaSupported(): Boolean = true
}
