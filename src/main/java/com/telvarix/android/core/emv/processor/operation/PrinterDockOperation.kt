/*
 * Runs printer dock work on a background coroutine scope. That work is either control commands
 * (listing paired docks, selecting a default, unpairing) or image printing, which transfers a file
 * to the device and then sends a fixed spool command sequence. Two atomic flags allow at most one
 * control job and one image job at a time, and control commands are refused while an image is
 * printing. Each job reports its outcome to the event repository as a printer dock event.
 * cancelJobs bumps a generation counter under a lock, so the finally block of a cancelled job
 * cannot clear a flag now owned by a newer job.
 */
package com.telvarix.android.core.emv.processor.operation

import com.telvarix.android.core.domain.model.emv.EmvEventRepository
import com.telvarix.android.core.domain.model.emv.EmvState.PrinterDockEvent
import com.telvarix.android.core.domain.model.emv.PrintFailedEvent
import com.telvarix.android.core.domain.model.emv.PrintSucceededEvent
import com.telvarix.android.core.emv.command.EmvCommand
import com.telvarix.android.core.emv.command.MiuraMpi
import com.telvarix.android.core.emv.device.EmvCommandSender
import com.telvarix.android.core.emv.processor.transfer.MpiFileTransfer
import com.telvarix.android.core.emv.response.EmvResponse
import com.telvarix.android.core.emv.response.PrinterDockResponse
import com.telvarix.android.core.utils.Logger2
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import java.io.File
import java.io.IOException
import java.util.concurrent.atomic.AtomicBoolean

internal class PrinterDockOperation(
    private val eventRepository: EmvEventRepository,
    private val commandSender: EmvCommandSender,
    private val scope: CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.Default),
) {
    private val fileTransfer = MpiFileTransfer(commandSender)
    private val imagePrinting = AtomicBoolean(false)
    private val controlProcessing = AtomicBoolean(false)
    private var imageJob: Job? = null
    private var controlJob: Job? = null
    private val lock = Any()
    /**
     * Each job captures this value at launch and clears its busy flag only if the value is still
     * the same when it finishes.
     */
    private var jobGeneration = 0

    @Volatile
    private var pendingCommand: String? = null

    /**
     * Cancels both jobs and bumps the generation under the lock, then resets the flags directly so
     * new requests are accepted at once, even if a cancelled coroutine's finally block runs later.
     */
    fun cancelJobs() {
        synchronized(lock) {
            controlJob?.cancel()
            controlJob = null
            imageJob?.cancel()
            imageJob = null
            jobGeneration++
        }
        imagePrinting.set(false)
        controlProcessing.set(false)
        pendingCommand = null
    }

    private fun sendPendingCommand() {
        val command = pendingCommand ?: return
        // Cleared before sending, so a stored command goes out at most once.
        pendingCommand = null
        commandSender.send(MiuraMpi.fromPendingCommand(command))
    }

    fun request(command: EmvCommand.PrinterDockControl) {
        if (imagePrinting.get()) {
            Logger2.logWarning("Rejecting printer dock control command during image printing")
            return
        }
        // The compare-and-set claims the control slot atomically, so of two concurrent callers
        // only one proceeds.
        if (!controlProcessing.compareAndSet(false, true)) {
            Logger2.logWarning("Rejecting control command: another control command is already processing")
            return
        }

        // The generation is captured and controlJob is stored inside the lock, so a concurrent
        // cancelJobs either cancels this job or runs before its generation is taken.
        synchronized(lock) {
            val generation = jobGeneration
            controlJob = scope.launch {
                try {
                    // The label carries the command type in hex; for example, a type of 26 gives
                    // "control:0x1a".
                    val key = "control:0x${Integer.toHexString(command.type)}"
                    val response = commandSender.sendAndAwait(command, key, COMMAND_TIMEOUT_MS)
                    val message = when {
                        response == null -> {
                            Logger2.logError("Printer dock control command timeout")
                            // -2 reports a missing response
                            command.toErrorEvent(-2)
                        }

                        // Any response that is not a success passes its own status to the error
                        // event.
                        response.isSuccess -> command.toSuccessEvent(response)
                        else -> command.toErrorEvent(response.status)
                    }
                    eventRepository.onPrinterDock(message)
                } finally {
                    synchronized(lock) {
                        // For example, if cancelJobs ran while this job waited, the captured value
                        // 3 no longer matches the current 4, so the flag is left alone.
                        if (generation == jobGeneration) controlProcessing.set(false)
                    }
                }
            }
        }
    }

    fun cancel() {
        // Resets jobs and flags first, then cancels the whole scope, which ends all other work
        // launched on it.
        cancelJobs()
        scope.cancel()
    }

    fun printImage(file: File, cutType: CutType) {
        // A second print request while one is running returns without emitting any event.
        if (!imagePrinting.compareAndSet(false, true)) return
        synchronized(lock) {
            val generation = jobGeneration
            imageJob = scope.launch {
                val fileName = file.name
                try {
                    // The stream is closed by use once the transfer returns. Any result other than
                    // Completed is reported as failure -2, and spooling is skipped.
                    if (file.inputStream().use { fileTransfer.transfer(fileName, it, file.length(), null) } != MpiFileTransfer.TransferResult.Completed) {
                        eventRepository.onPrinterDock(PrintFailedEvent(-2))
                        return@launch
                    }

                    // executeSpoolSequence emits its own success or failure event, so nothing more
                    // is reported here.
                    if (!executeSpoolSequence(fileName, cutType)) return@launch
                } catch (e: IOException) {
                    Logger2.logError("Printer dock image transfer failed: $fileName", e)
                    eventRepository.onPrinterDock(PrintFailedEvent(-2))
                } finally {
                    // The temporary file is removed on every outcome, including failure and
                    // cancellation.
                    deleteTempFile(file)
                    synchronized(lock) {
                        if (generation == jobGeneration) imagePrinting.set(false)
                    }
                }
            }
        }
    }

    /**
     * Sends clear spool, spool image, spool cut text and print, in that order, and stops at the
     * first failure. For example, if spoolText returns status 0x9F02, the event carries 0x9F02 and
     * print is never sent.
     */
    private suspend fun executeSpoolSequence(fileName: String, cutType: CutType): Boolean {
        listOf(
            MiuraMpi.clearSpool(),
            MiuraMpi.spoolImage(fileName, MiuraMpi.SpoolImage.STORAGE),
            MiuraMpi.spoolText(cutType.spoolText),
            MiuraMpi.spoolPrint(),
        ).forEach { command ->
            val response = commandSender.sendAndAwait(
                command = command,
                label = "spool:0x${Integer.toHexString(command.type)}",
                timeoutMs = COMMAND_TIMEOUT_MS,
            )
            if (response == null || !response.isSuccess) {
                // -2 reports a missing response
                eventRepository.onPrinterDock(PrintFailedEvent(response?.status ?: -2))
                return false
            }
        }
        eventRepository.onPrinterDock(PrintSucceededEvent)
        return true
    }

    /**
     * A false return from delete is ignored; only a SecurityException is caught and logged.
     */
    private fun deleteTempFile(file: File) {
        try {
            if (file.exists()) {
                file.delete()
            }
        } catch (e: SecurityException) {
            Logger2.logWarning("Failed to delete temporary file: ${file.name}", e)
        }
    }

    /**
     * This when has no else branch, so a new control variant needs a branch here and in
     * toErrorEvent before the code compiles.
     */
    private fun EmvCommand.PrinterDockControl.toSuccessEvent(response: EmvResponse): PrinterDockEvent =
        when (this) {
            is EmvCommand.PrinterDockControl.GetPairedPrinterDocks ->
                PrinterDockEvent.PrinterDockSearch.Success(PrinterDockResponse.parseList(response))

            is EmvCommand.PrinterDockControl.SelectDefault ->
                PrinterDockEvent.PrinterOpenResult.Success

            is EmvCommand.PrinterDockControl.Unpair ->
                PrinterDockEvent.PrinterAddressResult.Success(address)
        }

    private fun EmvCommand.PrinterDockControl.toErrorEvent(errorCode: Int): PrinterDockEvent =
        when (this) {
            is EmvCommand.PrinterDockControl.GetPairedPrinterDocks ->
                PrinterDockEvent.PrinterDockSearch.Error(errorCode)

            is EmvCommand.PrinterDockControl.SelectDefault ->
                PrinterDockEvent.PrinterOpenResult.Error(errorCode)

            is EmvCommand.PrinterDockControl.Unpair ->
                PrinterDockEvent.PrinterAddressResult.Error(address, errorCode)
        }

    companion object {
        /**
         * The timeout applies to each command separately, so the four-step spool sequence can wait
         * up to 40 seconds.
         */
        private const val COMMAND_TIMEOUT_MS = 10_000L

        /**
         * Turns device status codes into readable labels; other codes, such as the local -2,
         * become "unknown (code=-2)".
         */
        fun describeErrorCode(code: Int): String = when (code) {
            0x9F01 -> "operationFailed (0x9F01)"
            0x9F02 -> "invalidText (0x9F02)"
            0x6A88 -> "invalidParameter (0x6A88)"
            else -> "unknown (code=$code)"
        }
    }
}
