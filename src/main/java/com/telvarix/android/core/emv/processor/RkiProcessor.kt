package com.telvarix.android.core.emv.processor

import android.content.Context
import android.content.Intent
import android.util.Base64
import com.telvarix.android.core.R
import com.telvarix.android.core.analytics.monitor.usecase.CrashLogger
import com.telvarix.android.core.domain.model.Result
import com.telvarix.android.core.domain.model.emv.EmvEventRepository
import com.telvarix.android.core.domain.model.error.Error
import com.telvarix.android.core.domain.model.statusCodeOrNull
import com.telvarix.android.core.domain.usecase.emv.RequestEmvRkiUseCase
import com.telvarix.android.core.emv.broadcast.EmvBroadcast
import com.telvarix.android.core.emv.broadcast.EmvBroadcastHelper
import com.telvarix.android.core.emv.command.EmvCommand
import com.telvarix.android.core.emv.command.MiuraMpi
import com.telvarix.android.core.emv.device.EmvDeviceInfo
import com.telvarix.android.core.emv.device.RemoteTerminalSettings
import com.telvarix.android.core.emv.notification.EmvUpdateNotifier
import com.telvarix.android.core.emv.processor.analytics.MPIInitializationLogger
import com.telvarix.android.core.emv.processor.transfer.ChunkBuffer
import com.telvarix.android.core.emv.processor.transfer.ChunkedMd5Reader
import com.telvarix.android.core.emv.response.EmvResponse
import com.telvarix.android.core.emv.status.EmvStatus
import com.telvarix.android.core.emv.telemetry.EmvProcessorStateDriftException
import com.telvarix.android.core.event.MPIInitializationProcessEvent.Step
import com.telvarix.android.core.utils.Logger2
import com.google.gson.JsonObject
import java.io.IOException
import java.security.NoSuchAlgorithmException
import kotlin.experimental.and
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * EMV processor that handles the retrieval and download of Remote Key Injection (RKI) files
 * required for enabling point-to-point encryption (P2PE).
 *
 * ## RKI Process Overview
 * The RKI process consists of several sequential steps:
 * 1. Check if RKI is already performed
 * 2. Initialize P2PE files (if necessary)
 * 3. Read existing P2PE files from terminal
 * 4. Validate P2PE files
 * 5. Download remotely generated files
 * 6. Transfer files to terminal
 * 7. Import files into P2PE environment
 */
class RkiProcessor(
    private val emvDevice: EmvDeviceInfo,
    private val processorListener: EmvProcessorListener,
    private val requestEmvRkiUseCase: RequestEmvRkiUseCase,
    private val remoteTerminalSettings: RemoteTerminalSettings,
    private val emvBroadcastHelper: EmvBroadcastHelper,
    private val emvEventRepository: EmvEventRepository,
    private val emvEventServiceHelper: EmvUpdateNotifier,
    private val coroutineScope: CoroutineScope,
    private val logger: MPIInitializationLogger,
    private val forceP2PEInitialisation: Boolean,
    private val crashLogger: CrashLogger,
) : EmvCallbackAdapter() {
    private companion object {
        /**
         * GetP2PFileStep looks these names up as keys in fileTransfers, so renaming one here also
         * means changing that lookup.
         */
        private val REQUIRED_FILE_NAMES: List<String> = listOf(
            "suggested-iksn.txt",
            "prod-sign.crt",
            "terminal.crt",
            "temp-keyload.crt",
        )
    }

    /**
     * Null until start runs the first step. Afterwards it still holds the last step, even after a
     * failure, so fail can log which step failed.
     */
    private var currentStep: EmvResponseHandler? = null
    /**
     * Stays 0x00 until CheckP2PEStatusStep has read it. InitialiseP2PEStep reads it, so that step
     * must keep running after the status check.
     */
    private var p2peStatus: Byte = 0x00 // Last retrieved P2PE status

    // The P2PE steps as an ordered sequence of steps
    private val stepIterator: Iterator<EmvResponseHandler> = listOf(
        CheckP2PEStatusStep(),
        InitialiseP2PEStep(),
        ReadP2PEFilesStep(),
        ValidateP2PEFilesStep(),
        GetP2PFileStep(),
        TransferP2PEFileStep(),
        WriteP2PFileStep(),
    ).iterator()

    // A map containing the data for files read from the Miura device
    private val fileTransfers: MutableMap<String, ChunkBuffer> = HashMap()

    // A list containing the files data retrieved from the back-end to be written to the Miura device
    private val remoteFileTransfers: MutableList<ChunkedMd5Reader> = mutableListOf()

    /**
     * stepIterator can only be consumed once. Calling start again after the last step goes
     * straight to the completion broadcast, and after a failure it resumes at the step after the
     * failed one.
     */
    override fun start(context: Context) {
        runNextStep(context)
    }

    override fun processCommand(command: EmvCommand) {
        // Commands from outside are only logged. This processor only sends its own commands.
        Logger2.logWarning("Rki processor received an external command but does not process these.")
    }

    /**
     * The terminal marks the end of a file read with 0x6A88, which is not a success status, so
     * this check has to come before the isSuccess check. It advances the whole current step, not
     * just the current file.
     */
    override fun handleErrorResponse(context: Context, response: EmvResponse) {
        // The terminal signals the end of a file being read with status 0x6A88.
        if (response.status == 0x6A88) {
            Logger2.logInfo("Finished reading file.")
            advanceStep(context)
            return
        }
        if (!response.isSuccess) {
            Logger2.logWarning(
                "Response received with non-success status '${Integer.toHexString(response.status)}' received.",
            )
            // sw2 is masked to its unsigned value, so a byte of 0xFF is reported as 255, not -1.
            fail(error = null, rkiError = mapStatusWordToError(response.sw2.toInt() and 0xff))
            return
        }
        val step = currentStep
        if (step == null) {
            Logger2.logError("Cannot handle response data when there is no active processor step.")
            // A response that arrives with no active step is recorded as a state drift for the
            // crash log.
            crashLogger.recordException(EmvProcessorStateDriftException("processor=Rki"))
            fail(error = null, rkiError = P2peStepResult.NoActiveStep)
            return
        }
        step.onResponse(context, response)
    }

    /**
     * Notifies the listener that this processor has finished.
     */
    private fun finishRki() {
        notifyListenerFinished()
    }

    private fun notifyListenerFinished() {
        processorListener.onProcessingComplete()
    }

    /**
     * Reports a failure of a P2PE step.
     * @param error the encountered error, if available.
     * @param rkiError [P2peStepResult] describing the failed step.
     */
    private fun reportError(error: Error? = null, rkiError: P2peStepResult) {
        fail(error, rkiError)
    }

    /**
     * Notifies any clients of the failure to retrieve the required files.
     * @param error the encountered error which caused the failure of this processor, if available for logging and
     *   user notification purposes.
     * @param rkiError [P2peStepResult] with the related [error] and any additional step info.
     */
    private fun fail(error: Error? = null, rkiError: P2peStepResult) {
        // Reports the failure to the listener, broadcast receivers, the event repository, the user
        // notification and the logger. It does not move the step iterator.
        processorListener.onStatusChanged(EmvStatus.RkiFailed(error))
        emvBroadcastHelper.sendError(EmvBroadcast.ErrorType.RKI_FAILED)
        emvEventRepository.onError(EmvBroadcast.ErrorType.RKI_FAILED, error)
        emvEventServiceHelper.showNotification(R.string.cy__notifications_emv_update_failed_description)
        logger.logRkiFailed(emvDevice.serialNumber, rkiError)
        logger.logInitializationFailed(currentStep?.step)
    }

    /**
     * Maps a status word to [P2peStepResult] instance which states the error and additionally
     * the [EmvResponseHandler.step].
     * @param sw2 The final status byte of the [EmvResponse] as an unsigned value.
     * @return The semantic [P2peStepResult] to further handle the [fail]ure of this processor.
     */
    private fun mapStatusWordToError(sw2: Int): P2peStepResult = when (currentStep) {
        is CheckP2PEStatusStep -> P2peStepResult.CheckP2PEStatus(sw2 = sw2)
        is InitialiseP2PEStep -> P2peStepResult.InitialiseP2PE(sw2 = sw2)
        is ReadP2PEFilesStep -> P2peStepResult.ReadP2PEFile(sw2 = sw2)
        is ValidateP2PEFilesStep -> P2peStepResult.ReadP2PEFile(sw2 = sw2)
        is GetP2PFileStep -> P2peStepResult.ProcessRkiResponse(sw2 = sw2)
        is TransferP2PEFileStep -> P2peStepResult.TransferP2PEFile(sw2 = sw2)
        is WriteP2PFileStep -> P2peStepResult.ImportP2PEFile(sw2 = sw2)
        else -> P2peStepResult.NoActiveStep
    }

    /**
     * Continues the sequential RKI procedure.
     * This method should be called whenever the current P2PE step has been completed successfully.
     *
     * @param context the Context from which to access the required resources and services.
     */
    private fun advanceStep(context: Context) {
        runNextStep(context)
    }

    /**
     * Moves to the next processor step in this [RkiProcessor] or finishes the process by calling
     * [notifyListenerFinished].
     *
     * @param context the Context from which to access the required resources and services.
     */
    private fun runNextStep(context: Context) {
        if (stepIterator.hasNext()) {
            val step = stepIterator.next()
            currentStep = step
            step.onContext(context)
            return
        }

        // The completion broadcast, repository event and log entry all happen before the listener
        // is told the processor has finished.
        emvBroadcastHelper.sendIntent(Intent("com.telvarix.core.emv.rki_complete"))
        emvEventRepository.onRkiCompleted()
        logger.logRkiCompleted(emvDevice.serialNumber)
        notifyListenerFinished()
    }

    /**
     * An [EmvResponseHandler] responsible for retrieving P2PE data from the terminal to determine
     * the P2PE state and necessity for RKI files.
     */
    inner class CheckP2PEStatusStep : EmvResponseHandler() {
        override val step: Step = Step.CheckP2PEStatusStep

        /** Requests the P2PE status from the terminal. */
        override fun onContext(context: Context) {
            Logger2.logInfo("Checking P2PE status.")
            processorListener.sendCommand(MiuraMpi.p2peStatus())
        }

        override fun onResponse(context: Context, response: EmvResponse) {
            // checkNotNull throws IllegalStateException when the response has no 0xE1 template,
            // instead of reporting an RKI failure.
            val statusTlv = checkNotNull(response.getFirstTlv(0xE1))
            // 0xDFAE01 holds the P2PE status.
            if (!statusTlv.hasChild(0xDFAE01)) {
                Logger2.logError("Expected data (P2PE status) not included in response.")
                reportError(null, P2peStepResult.CheckP2PEStatus("P2PE_STATUS tag missing"))
                return
            }
            val p2pe = statusTlv.getFirstChild(0xDFAE01)
            p2peStatus = p2pe.valueAsByte
            Logger2.logInfo(
                "P2PE status: $p2peStatus.",
            )
            if (isRkiAlreadyPerformed) {
                Logger2.logInfo("RKI already successfully performed.")
                // When RKI is already done, only the listener is notified. No rki_complete
                // broadcast or completion log entry is sent.
                finishRki()
                return
            }
            Logger2.logInfo("RKI required.")
            logger.logRkiStart(emvDevice.serialNumber, forceP2PEInitialisation)
            notifyRkiRequired()
            advanceStep(context)
        }

        private val isRkiAlreadyPerformed: Boolean
            /**
             * Checks the retrieved P2PE status field to determine wherever RKI was performed or not.
             * @return true if RKI already performed on device.
             */
            get() = p2peStatus and 0x04 == 0x04.toByte()
    }

    /**
     * Notifies the listener, broadcast receivers, the event repository and the user that RKI is required.
     */
    private fun notifyRkiRequired() {
        processorListener.onStatusChanged(EmvStatus.PerformingRki)
        emvBroadcastHelper.sendIntent(Intent("com.telvarix.core.emv.rki_required"))
        emvEventRepository.onRkiRequired()
        emvEventServiceHelper.showNotification(R.string.cy__notifications_emv_update_required_description)
    }

    /**
     * An [EmvResponseHandler] that initialises P2PE component of terminal.
     * This step is skipped when the P2PE status shows that the files are already initialised,
     * unless the initialisation is forced.
     */
    private inner class InitialiseP2PEStep : EmvResponseHandler() {
        override val step: Step = Step.InitialiseP2PEStep

        override fun onContext(context: Context) {
            if (isFileInitialised) {
                // If the P2PE files are already initialised skip this step.
                Logger2.logInfo("File initialised for RKI process.")
                advanceStep(context)
                return
            }
            Logger2.logInfo("Initialising P2PE files.")
            processorListener.sendCommand(MiuraMpi.p2peInitialise())
        }

        override fun onResponse(context: Context, response: EmvResponse) {
            // Non-success statuses are handled in handleErrorResponse before they reach a step, so
            // any response that gets here counts as success.
            advanceStep(context)
        }

        /**
         * Checks the P2PE status to determine whether the files are already initialised or not.
         * @return true if the files are already initialised.
         */
        private val isFileInitialised: Boolean
            get() = p2peStatus and 0x01 == 0x01.toByte() && !forceP2PEInitialisation
    }

    /**
     * An [EmvResponseHandler] responsible to read the contents of the P2PE files
     * [suggested-iksn.txt, prod-sign.crt, terminal.crt, temp-keyload.crt] from the terminal.
     *
     * Each file is selected first; the response contains the FCI template with the file size,
     * after which the file data is read until the file is complete.
     */
    private inner class ReadP2PEFilesStep : EmvResponseHandler() {
        override val step: Step = Step.ReadP2PEFileState

        /**
         * Both lateinit fields are assigned in onContext, so a response that arrives before that
         * throws.
         */
        lateinit var fileTransfersIterator: Iterator<ChunkBuffer>
        lateinit var currentFileTransfer: ChunkBuffer

        /**
         * Executes the block of code required to start off the [ReadP2PEFilesStep]. A buffer is created
         * for each of the [REQUIRED_FILE_NAMES] and the first file is selected on the terminal.
         * @param context the Context from which to access the required resources and services.
         */
        override fun onContext(context: Context) {
            Logger2.logInfo("Reading P2PE files from terminal.")
            REQUIRED_FILE_NAMES.forEach { fileName: String ->
                fileTransfers[fileName] = ChunkBuffer(fileName)
            }
            // HashMap iteration order does not follow REQUIRED_FILE_NAMES, so files are read in an
            // unspecified order. Later steps look files up by name, so the order does not matter
            // to them.
            fileTransfersIterator = fileTransfers.values.iterator()
            // REQUIRED_FILE_NAMES is never empty, so this first next() cannot throw. Each run
            // replaces the buffers under the same keys.
            currentFileTransfer = fileTransfersIterator.next()
            Logger2.logInfo("Reading file ${currentFileTransfer.fileName} from terminal.")
            processorListener.sendCommand(MiuraMpi.selectFile(currentFileTransfer.fileName, MiuraMpi.SelectFile.APPEND))
        }

        /**
         * Appends the read data to the current file and either reads more data, selects the next file
         * or advances to the next step.
         * @param context the Context from which to access the required resources and services.
         * @param response containing the raw data read from the current P2PE file.
         */
        private fun handleFileReadResponse(context: Context, response: EmvResponse) {
            currentFileTransfer.append(response.bodyBytes)
            if (currentFileTransfer.isComplete()) {
                if (fileTransfersIterator.hasNext()) {
                    currentFileTransfer = fileTransfersIterator.next()
                    Logger2.logInfo("Reading file ${currentFileTransfer.fileName} from terminal.")
                    processorListener.sendCommand(
                        MiuraMpi.selectFile(currentFileTransfer.fileName, MiuraMpi.SelectFile.APPEND),
                    )
                    return
                }
                // The last required file is complete, so the step ends.
                advanceStep(context)
            } else {
                // The file is not complete yet, so more data is requested.
                processorListener.sendCommand(MiuraMpi.readBinary(currentFileTransfer.getSize()))
            }
        }

        /**
         * Iteratively retrieves data for the required RKI files & analyzes the FCI template for these files.
         * @param context the Context from which to access the required resources and services.
         * @param response containing either the FCI template of a selected file or the read file data.
         */
        override fun onResponse(context: Context, response: EmvResponse) {
            // A buffer without an expected size is still waiting for its FCI template. Once the
            // size is set, every response is file data.
            if (currentFileTransfer.hasExpectedSize()) {
                return handleFileReadResponse(context, response)
            }
            // 0x6F is the FCI template.
            if (response.hasTag(0x6F)) {
                return handleFciTemplate(response)
            }
            // Unknown response received.
            reportError(null, P2peStepResult.ReadP2PEFile("FCI_TEMPLATE missing"))
        }

        /**
         * Extracts the expected file size from the FCI template and requests the file data.
         * @param response the response containing the FCI template.
         */
        private fun handleFciTemplate(response: EmvResponse) {
            val fciTemplate = checkNotNull(response.getFirstTlv(0x6F))
            val fileSize = fciTemplate.getFirstChild(0x81)
            val size: Int = when {
                // A size tag with no value bytes is treated as a file size of 0.
                fileSize.length == 0 -> 0
                else -> fileSize.valueAsInt
            }
            currentFileTransfer.expectedSize = size
            processorListener.sendCommand(MiuraMpi.readBinary(currentFileTransfer.getSize()))
        }
    }

    /**
     * An [EmvResponseHandler] responsible to write the files in [remoteFileTransfers], fetched from the back-end,
     * to the Miura device.
     *
     * Each file is selected for writing and its data is streamed to the Miura device. The MD5 checksum
     * reported by the terminal is compared to the locally calculated one; on a mismatch this step fails.
     */
    private inner class TransferP2PEFileStep : EmvResponseHandler() {
        override val step: Step = Step.TransferP2PEFileStep

        lateinit var fileTransfersIterator: Iterator<ChunkedMd5Reader>
        lateinit var currentFileTransfer: ChunkedMd5Reader

        /**
         * Executes the block of code required to start the [remoteFileTransfers]
         * data transfer by selecting the first file.
         * @param context the Context from which to access the required resources and services.
         */
        override fun onContext(context: Context) {
            Logger2.logInfo("Writing remote P2PE files to terminal.")
            fileTransfersIterator = remoteFileTransfers.iterator()
            // If the back end returned no files, nothing is written and the step moves directly to
            // the import step.
            if (!fileTransfersIterator.hasNext()) {
                return advanceStep(context)
            }
            currentFileTransfer = fileTransfersIterator.next()
            selectFileForWrite()
        }

        /**
         * Writes the [currentFileTransfer] to the Miura device in chunks.
         * Errors during the transfer are reported as a failure of this step.
         */
        private fun streamFileChunks() {
            // Command the Miura terminal to start receiving the file to be streamed.
            processorListener.sendCommand(
                MiuraMpi.streamBinary(
                    currentFileTransfer.bytesRead,
                    currentFileTransfer.fileSize,
                    MiuraMpi.StreamBinary.MD5SUM,
                ),
            )
            try {
                // All chunks are sent synchronously in this loop, right after the stream command.
                // The terminal's MD5 answer arrives later as an 0xE1 response.
                while (currentFileTransfer.hasMoreChunks()) {
                    if (!emvDevice.isReady) {
                        Logger2.logInfo("The file transfer to the terminal was canceled because it was disconnected.")
                        reportError(null, P2peStepResult.TransferP2PEFile("device disconnected"))
                        return
                    }
                    processorListener.sendRawBytes(currentFileTransfer.readChunk())
                }
            } catch (ex: IOException) {
                Logger2.logError("Error encountered while transferring file to terminal.")
                reportError(null, P2peStepResult.TransferP2PEFile("IOException: ${ex.message ?: "no message"}"))
            } catch (ex: IllegalStateException) {
                Logger2.logError("Error encountered while transferring file to terminal.")
                reportError(null, P2peStepResult.TransferP2PEFile("IllegalStateException: ${ex.message ?: "no message"}"))
            }
        }

        /**
         * Selects the [currentFileTransfer] on the Miura device so that it is truncated
         * and ready to be written to.
         */
        private fun selectFileForWrite() {
            // TRUNCATE clears the existing file on the terminal, and the FCI reply triggers
            // streaming in onResponse.
            processorListener.sendCommand(MiuraMpi.selectFile(currentFileTransfer.fileName, MiuraMpi.SelectFile.TRUNCATE))
        }

        /**
         * Selects the next file for transfer to the Miura device if there are any left.
         * Otherwise, [advanceStep] is called to proceed to the next P2PE file step.
         * @param context the Context from which to access the required resources and services.
         */
        private fun transferNextFile(context: Context) {
            if (fileTransfersIterator.hasNext()) {
                currentFileTransfer = fileTransfersIterator.next()
                selectFileForWrite()
                return
            }
            advanceStep(context)
        }

        /**
         * Starts streaming the file data once the file is selected, and verifies the MD5 checksum
         * reported by the terminal once the file has been written.
         *
         * @param context the Context from which to access the required resources and services.
         * @param response containing either the FCI template of the selected file or the MD5 checksum
         *   of the written file.
         */
        override fun onResponse(context: Context, response: EmvResponse) {
            // 0x6F is the FCI template.
            if (response.hasTag(0x6F)) {
                // Start file transfer (streaming file data chunks to the Miura device).
                return streamFileChunks()
            }
            if (response.hasTag(0xE1)) {
                val mpi = checkNotNull(response.getFirstTlv(0xE1))
                // The terminal's checksum only covers a complete file, so an answer that arrives
                // while chunks are still pending is treated as a failure.
                if (currentFileTransfer.hasMoreChunks()) {
                    Logger2.logError("Response received from terminal but file transfer has not been completed.")
                    reportError(null, P2peStepResult.TransferP2PEFile("incomplete transfer"))
                    return
                }
                // 0xDFA304 holds the MD5 checksum calculated by the terminal.
                val md5Hash = mpi.getFirstChild(0xDFA304).value
                // Only a matching MD5 moves on to the next file. A mismatch stops the whole
                // transfer, including any files after this one.
                if (!currentFileTransfer.verifyChecksum(md5Hash)) {
                    // Cannot verify file is valid because MD5 Check is invalid.
                    Logger2.logError(
                        "MD5 checksum of ${currentFileTransfer.fileName} on the terminal does not match the locally calculated MD5 checksum.",
                    )
                    reportError(
                        null,
                        P2peStepResult.TransferP2PEFile("MD5 checksum mismatch for ${currentFileTransfer.fileName}"),
                    )
                    return
                }
                transferNextFile(context)
            }
        }
    }

    /**
     * An [EmvResponseHandler] responsible to validate the contents of the P2PE files.
     *
     * If any of the P2PE files read from the terminal are empty, this step fails when the initialisation
     * is forced, otherwise the remote terminal settings are applied again.
     */
    private inner class ValidateP2PEFilesStep : EmvResponseHandler() {
        override val step: Step = Step.ValidateP2PEFilesStep

        /**
         * Executes the block of code necessary to start the [ValidateP2PEFilesStep].
         * @param context the Context from which to access the required resources and services.
         */
        override fun onContext(context: Context) {
            // Collect the files read from the terminal that are empty.
            val emptyFiles = fileTransfers.filterValues(ChunkBuffer::hasPendingChunks)
            val emptyFileNames = emptyFiles.keys
            if (emptyFileNames.isNotEmpty()) {
                Logger2.logWarning("Empty P2PE files detected: $emptyFileNames")
                // Without forced initialisation, the remote settings are reapplied and the
                // processor stays on this step without advancing, finishing or failing.
                if (!forceP2PEInitialisation) {
                    // Apply the remote terminal settings again unless the initialisation is forced.
                    processorListener.applyRemoteSettings(remoteTerminalSettings, true)
                    logger.logRkiRetry(emvDevice.serialNumber)
                    return
                }
                // With forced initialisation, initialisation has just run, so empty files are
                // reported as a failure.
                return fail(error = null, rkiError = P2peStepResult.ReadP2PEFileIsEmpty(emptyFileNames))
            }

            // All checks passed
            advanceStep(context)
        }
    }

    /**
     * An [EmvResponseHandler] that executes the import command on the Miura device
     * for the written P2PE files.
     */
    private inner class WriteP2PFileStep : EmvResponseHandler() {
        override val step: Step = Step.WriteP2P2FileStep

        /**
         * Executes the block of code necessary to start the [WriteP2PFileStep]:
         * tells the terminal to import the written P2PE files.
         * @param context the Context from which to access the required resources and services.
         */
        override fun onContext(context: Context) {
            Logger2.logInfo("Importing written P2PE files.")
            // Any response to the import command advances the step, and with no steps left the RKI
            // process is complete.
            processorListener.sendCommand(MiuraMpi.p2peImport())
        }

        /**
         * Any response to the import command advances to the next step.
         * @param context the Context from which to access the required resources and services.
         */
        override fun onResponse(context: Context, response: EmvResponse) {
            advanceStep(context)
        }
    }

    /**
     * An [EmvResponseHandler] responsible to request the remote generated file data from the back-end to be written to the Miura device.
     *
     * The files read from the terminal are sent to the back-end, which returns the terminal files necessary for a P2PE session.
     *
     * When the terminal file data is successfully retrieved from the back-end it is stored in [remoteFileTransfers]
     * and the next step is started.
     */
    private inner class GetP2PFileStep : EmvResponseHandler() {
        override val step: Step = Step.GetP2PFileStep

        /**
         * Launches a [requestEmvRkiUseCase] request operation to obtain data necessary for the terminal.
         * @param context the Context from which to access the required resources and services.
         */
        override fun onContext(context: Context) {
            val prodSign = fileTransfers["prod-sign.crt"]?.getData()
            val terminal = fileTransfers["terminal.crt"]?.getData()
            val tempKeyload = fileTransfers["temp-keyload.crt"]?.getData()
            val suggestedIksn = fileTransfers["suggested-iksn.txt"]?.getData()
            Logger2.logInfo("Getting remotely generated P2PE files.")
            // Every file was created in ReadP2PEFilesStep, so this only returns when a buffer has
            // no data. In that case the step neither advances nor fails.
            if (prodSign == null || suggestedIksn == null || terminal == null || tempKeyload == null) {
                return
            }
            // The request runs in coroutineScope, so advanceStep and reportError, and with them
            // the next step's onContext, run on that scope's dispatcher.
            coroutineScope.launch {
                when (
                    val response =
                        requestEmvRkiUseCase.requestRki(
                            emvDevice.manufacturer,
                            emvDevice.firmwareVersion,
                            checkNotNull(emvDevice.serialNumber),
                            remoteTerminalSettings.bdkIndex,
                            prodSign,
                            terminal,
                            tempKeyload,
                            suggestedIksn,
                        )
                ) {
                    is Result.Failure -> {
                        Logger2.logError(
                            "Error encountered while attempting to retrieve terminal file download information " +
                                "from back end: ${response.error}",
                        )

                        reportError(
                            response.error,
                            P2peStepResult.SubmitForRki(response.error, response.statusCodeOrNull()),
                        )
                    }

                    is Result.Success -> {
                        val result = storeDownloadedFiles(response.data)
                        if (result == null) {
                            // Continue to the next step
                            advanceStep(context)
                        } else {
                            reportError(error = null, rkiError = result)
                        }
                    }
                }
            }
        }

        /**
         * Processes the [response] to store the response files and parse them into usable data.
         * @param response The incoming downloaded files data as JSON to convert to usable bytes file contents.
         * @return The [P2peStepResult] if storage of the downloaded files failed, otherwise null.
         */
        private fun storeDownloadedFiles(response: JsonObject): P2peStepResult? {
            // Each JSON entry maps a terminal file name to its Base64 contents. Files are
            // transferred in the order of these entries.
            for ((name, value) in response.entrySet()) {
                val data: ByteArray = try {
                    // value.asString throws for non-string values, and that is caught below and
                    // reported as a Base64 failure.
                    Base64.decode(value.asString, Base64.DEFAULT)
                } catch (ex: Exception) {
                    Logger2.logError("Terminal file API endpoint did not contain expected data.")
                    // Entries that were added before a failing entry stay in remoteFileTransfers.
                    return P2peStepResult.ProcessRkiResponse("Base64 decode failed for $name")
                }
                try {
                    remoteFileTransfers.add(ChunkedMd5Reader.fromBytes(name, data))
                } catch (ex: IllegalArgumentException) {
                    Logger2.logError("Could not prepare RKI data file transfer to terminal.")
                    return P2peStepResult.ProcessRkiResponse("File transfer preparation failed for $name")
                } catch (ex: NoSuchAlgorithmException) {
                    Logger2.logError("Could not prepare RKI data file transfer to terminal.")
                    return P2peStepResult.ProcessRkiResponse("MD5 algorithm not available for $name")
                }
            }
            // A null result means every entry was decoded and queued for transfer.
            return null
        }
    }
}
