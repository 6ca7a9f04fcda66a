/*
 * Turns the EmvCommandProxy calls for the M010 terminal into ExternalDeviceService calls. Reader
 * commands built by MiuraMpi go into an unbounded channel. One coroutine, launched on the injected
 * scope when the object is built, drains that channel, so those commands reach the service one at
 * a time and in call order. FeliCa state changes run at once on the calling thread. FeliCa
 * commands and terminal-update requests each start their own coroutine, so they are not ordered
 * against the queue.
 */
package com.telvarix.android.core.emv.command

import android.util.Base64
import com.telvarix.android.core.application.ForApplication
import com.telvarix.android.core.emv.processor.operation.CutType
import com.telvarix.android.core.emv.status.DeviceCommand
import com.telvarix.android.core.service.ExternalDeviceService
import com.telvarix.android.core.utils.Logger2
import java.io.File
import java.util.Calendar
import java.util.concurrent.CancellationException
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.launch

/**
 * [EmvCommandProxy] for the M010 terminal. EMV commands are queued and sent one by one through
 * [ExternalDeviceService]; FeliCa state changes, FeliCa commands and terminal-update requests go to it directly.
 * Peripheral, printer and Android-control operations are no-ops.
 */
class M010EmvCommandProxyImpl @Inject constructor(
    @ForApplication private val scope: CoroutineScope
) : EmvCommandProxy {

    // Single FIFO channel for outbound EMV commands; a worker coroutine sends them in order.
    private val commandChannel = Channel<EmvCommand>(Channel.UNLIMITED).also { channel ->
        scope.launch {
            // The finally block closes the channel whenever the loop ends, including when the
            // scope is cancelled; after that, every enqueueCommand call fails and is only logged.
            try {
                for (command in channel) {
                    // Each send is awaited before the next command is taken, so one slow send
                    // holds back every later command.
                    sendCommandSafely(command)
                }
            } finally {
                // Structured concurrency: the worker owns the channel, so coroutine cancellation must release it.
                channel.close()
            }
        }
    }

    private fun enqueueCommand(command: EmvCommand) {
        // Non-blocking enqueue; a failed send is only logged.
        val sendResult = commandChannel.trySend(command)
        // With UNLIMITED capacity, trySend fails only once the channel is closed; the command is
        // then dropped with no retry, and the caller is not told.
        if (sendResult.isFailure) {
            Logger2.logWarning(
                "M010EmvCommandProxyImpl: enqueue failed type=0x" +
                    Integer.toHexString(command.type),
                sendResult.exceptionOrNull()
            )
        }
    }

    /**
     * Catching ordinary exceptions here keeps the worker loop alive, so one failing command does
     * not stop the commands queued after it.
     */
    private suspend fun sendCommandSafely(command: EmvCommand) {
        try {
            ExternalDeviceService.sendEmvCommand(command)
        } catch (e: CancellationException) {
            // Cancellation is rethrown so the worker stops when the scope is cancelled; otherwise
            // the loop would treat it as a failed send and keep reading.
            throw e
        } catch (e: Exception) {
            Logger2.logError("M010EmvCommandProxyImpl: sendEmvCommand failed", e)
        }
    }

    /**
     * Runs on the caller's thread and skips the queue, so it can take effect before commands
     * queued earlier have been sent.
     */
    private fun applyFelicaStatus(felicaStatus: DeviceCommand) {
        ExternalDeviceService.changeFelicaState(felicaStatus)
    }

    // region EMV / FeliCa commands ----------------------------------------------------------------------------------

    override fun startTransaction(amount: Double) {
        // The Calendar is read when the command is built and queued, not when the worker sends it.
        enqueueCommand(MiuraMpi.startTransaction(amount, Calendar.getInstance()))
    }

    override fun startContactlessTransaction(amount: Double) {
        enqueueCommand(MiuraMpi.startContactlessTransaction(amount, Calendar.getInstance()))
    }

    override fun abortTransaction() {
        enqueueCommand(MiuraMpi.abortTransaction())
    }

    override fun continueTransaction(issuerResponse: ByteArray) {
        enqueueCommand(MiuraMpi.continueTransaction(issuerResponse))
    }

    override fun continueTransactionOfflineDeclined() {
        // Passes a fixed built-in payload where continueTransaction would take the issuer
        // response, and queues it the same way.
        enqueueCommand(MiuraMpi.continueTransaction(Base64.decode("igJaMw==", Base64.DEFAULT)))
    }

    override fun refreshBatteryStatus() {
        enqueueCommand(MiuraMpi.getBatteryStatus(false))
    }

    override fun illuminateLED(red: Boolean, green: Boolean, blue: Boolean, white: Boolean) {
        enqueueCommand(MiuraMpi.illuminateLed(red, green, blue, white))
    }

    /**
     * Each call launches its own coroutine, so two quick FeliCa commands have no guaranteed order
     * between them or against queued EMV commands.
     */
    override fun sendFelicaCommand(feliCaCardDataCommand: FelicaCardDataCommand) {
        // Sent directly, not through the command queue.
        scope.launch {
            ExternalDeviceService.sendFelicaCommand(feliCaCardDataCommand)
        }
    }

    /**
     * Fire-and-forget: this returns before the service call runs, and nothing is reported back to
     * the caller.
     */
    override fun requestTerminalUpdate() {
        scope.launch {
            ExternalDeviceService.requestTerminalUpdate()
        }
    }

    override fun requestTerminalUpdateCancel() {
        scope.launch {
            ExternalDeviceService.requestTerminalUpdateCancel()
        }
    }

    override fun felicaClaimDevice() {
        applyFelicaStatus(DeviceCommand.Start)
    }

    override fun felicaCancelCommand() {
        applyFelicaStatus(DeviceCommand.Stop)
    }

    override fun felicaReleaseDevice(skipResetDisplay: Boolean) {
        applyFelicaStatus(DeviceCommand.ReleaseDevice(skipResetDisplay))
    }

    override fun felicaResetCancelCommand() {
        applyFelicaStatus(DeviceCommand.Restart)
    }

    override fun openNfc() {
        enqueueCommand(MiuraMpi.openNfc())
    }

    override fun stopNfc() {
        enqueueCommand(MiuraMpi.stopNfc())
    }

    // endregion

    // region display commands and no-op operations ------------------------------------------------------------------

    override fun flexScreenDisplay(command: DisplayCommand) {
    }

    /**
     * Printing, launcher, Android-control, power-button and printer-dock calls have empty bodies
     * on this terminal and ignore their arguments.
     */
    override fun printImage(file: File, cutType: CutType) {
    }

    override fun setMASPLauncherApp(packageName: String, applicationMainClass: String) {
    }

    override fun displayText(text: List<String>) {
        this.enqueueCommand(MiuraMpi.displayText(text))
    }

    override fun displayImage(image: EmvImage) {
        this.enqueueCommand(MiuraMpi.displayImage(image.fileName))
    }

    override fun displayImageWithText(image: EmvImage, line1: String, line2: String, shouldBlink: Boolean) {
        this.enqueueCommand(MiuraMpi.displayImageWithText(image.fileName, line1, line2, shouldBlink))
    }

    /**
     * The idle screen reuses the USER_ACTION_REQUIRED image and passes fixed option values through
     * the image-with-options command.
     */
    override fun displayIdleScreen() {
        this.enqueueCommand(
            MiuraMpi.displayImageWithOptions(
                EmvImage.USER_ACTION_REQUIRED.fileName,
                0x00,
                0x08
            )
        )
    }

    override fun androidUiControl(
        disableExpandingStatusBar: Boolean,
        disableNotificationAlerts: Boolean,
        hideNavigationControls: Boolean
    ) {
    }

    override fun getPairedPrinterDocks() {
    }

    override fun selectDefaultPrinterDock(bluetoothAddress: String) {
    }

    override fun unpairPrinterDock(bluetoothAddress: String) {
    }

    override fun launchAndroidApp(packageName: String, params: String, closeConnection: Boolean) {
    }

    override fun disablePowerButton() {
    }

    override fun enablePowerButton() {
    }

    /**
     * The spool methods also do nothing, so any text or image given to them is discarded and
     * spoolPrint prints nothing.
     */
    override fun spoolText(text: String) {}

    override fun spoolImage(fileName: String, folder: MiuraMpi.SpoolImage) {}

    override fun spoolPrint() {}

    override fun clearSpool() {}

    // endregion
}
