/*
 * Drives a card terminal through a fixed, one-pass sequence of steps. It reads the installed OS,
 * MPI and configuration versions and compares them with the remote settings. It then downloads one
 * package for the first required update type, streams the package's files onto the terminal and
 * hard-resets it. Each step is an inner handler: runNextStep takes the next one from a single
 * iterator and calls its onContext, which usually sends a command, and the terminal's reply comes
 * back through handleResponse to currentStep.onResponse. The steps share the requiredUpdates list,
 * the reported versions, the downloaded file's local URI and the open zip stream. A non-success
 * reply ends the run with a failure report, and an exhausted iterator sends the completion
 * broadcast.
 */
package com.telvarix.android.core.emv.processor

import android.app.DownloadManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import com.telvarix.android.core.R
import com.telvarix.android.core.analytics.monitor.usecase.CrashLogger
import com.telvarix.android.core.domain.model.Result
import com.telvarix.android.core.domain.model.emv.EmvEventRepository
import com.telvarix.android.core.domain.model.error.Error
import com.telvarix.android.core.domain.usecase.emv.FetchEmvTerminalFilesUseCase
import com.telvarix.android.core.emv.ConfigVersion
import com.telvarix.android.core.emv.SoftwareInformation
import com.telvarix.android.core.emv.broadcast.EmvBroadcast
import com.telvarix.android.core.emv.broadcast.EmvBroadcastHelper
import com.telvarix.android.core.emv.command.EmvCommand
import com.telvarix.android.core.emv.command.MiuraMpi
import com.telvarix.android.core.emv.command.MiuraMpi.ResetDevice
import com.telvarix.android.core.emv.command.MiuraMpi.SelectFile
import com.telvarix.android.core.emv.command.MiuraMpi.StreamBinary
import com.telvarix.android.core.emv.device.ConfigurationVersionRegex
import com.telvarix.android.core.emv.device.EmvDeviceInfo
import com.telvarix.android.core.emv.device.RemoteTerminalSettings
import com.telvarix.android.core.emv.notification.EmvUpdateNotifier
import com.telvarix.android.core.emv.processor.EmvCallbackAdapter.EmvResponseHandler
import com.telvarix.android.core.emv.processor.analytics.MPIInitializationLogger
import com.telvarix.android.core.emv.processor.transfer.ChunkedMd5Reader
import com.telvarix.android.core.emv.response.EmvResponse
import com.telvarix.android.core.emv.status.EmvStatus
import com.telvarix.android.core.emv.telemetry.EmvProcessorStateDriftException
import com.telvarix.android.core.emv.update.EmvUpdateState
import com.telvarix.android.core.emv.update.EmvUpdateState.PendingUpdateState
import com.telvarix.android.core.emv.update.EmvUpdateType
import com.telvarix.android.core.event.MPIInitializationProcessEvent.Step
import com.telvarix.android.core.event.TerminalUpdateBaseEvent
import com.telvarix.android.core.event.TerminalUpdateErrorEvent
import com.telvarix.android.core.exception.TelvarixDownloadException
import com.telvarix.android.core.exception.TelvarixException
import com.telvarix.android.core.infrastructure.service.downloader.CoroutineDownloader
import com.telvarix.android.core.infrastructure.service.downloader.DownloadResult
import com.telvarix.android.core.utils.Logger2
import com.telvarix.android.core.utils.ThreadUtils
import com.google.gson.JsonObject
import java.io.File
import java.io.IOException
import java.security.NoSuchAlgorithmException
import java.util.Scanner
import java.util.regex.Pattern
import java.util.zip.ZipEntry
import java.util.zip.ZipInputStream
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.launch
import kotlin.properties.Delegates

class UpdateProcessor(
    private val emvDevice: EmvDeviceInfo,
    private val processorListener: EmvProcessorListener,
    private val fetchEmvTerminalFilesUseCase: FetchEmvTerminalFilesUseCase,
    private val coroutineDownloader: CoroutineDownloader,
    private val remoteTerminalSettings: RemoteTerminalSettings,
    private val emvUpdateMethod: EmvUpdateState,
    private val configurationVersionRegex: ConfigurationVersionRegex,
    private val emvBroadcastHelper: EmvBroadcastHelper,
    private val emvEventRepository: EmvEventRepository,
    private val emvEventServiceHelper: EmvUpdateNotifier,
    private val logger: MPIInitializationLogger,
    private val coroutineScope: CoroutineScope,
    private val crashLogger: CrashLogger,
) : EmvCallbackAdapter() {

    /**
     * Set from terminal replies in GetSoftwareInformationStep and GetConfigurationStep, and read
     * by RebootStep. A type is only added to requiredUpdates after its matching field has been
     * assigned, so RebootStep always finds the field it needs already set.
     */
    private lateinit var configurationVersion: String
    private lateinit var osVersion: String
    private lateinit var mpiVersion: String
    /**
     * The handler that receives the next terminal reply. It is null until start runs the first
     * step and is never reset afterwards.
     */
    private var currentStep: EmvResponseHandler? = null
    private var downloadUri: Uri? = null
    private var downloadJob: Job? = null
    /**
     * Set by onStop and never cleared. startDownload checks it after the back-end lookup, so a
     * stop that arrives during the lookup prevents the download from being launched.
     */
    private var canceled = false
    /**
     * Holds the zip stream opened by TransferFileStep at processor level, so handleResponse can
     * close it when the terminal reports an error mid-transfer.
     */
    private var transferZipStream: ZipInputStream? = null

    /**
     * Closing is best effort: an IOException is swallowed and the reference is dropped either way,
     * so a second call does nothing.
     */
    private fun closeTransferStream() {
        try {
            transferZipStream?.close()
        } catch (e: IOException) {
            // Ignore errors when closing stream.
        }
        transferZipStream = null
    }

    /**
     * A one-shot iterator: each step runs at most once per processor instance, in this order, and
     * there is no way to rewind, so this instance cannot repeat a step.
     */
    private val stepIterator: Iterator<EmvResponseHandler> = listOf(
        GetSoftwareInformationStep(),
        GetConfigurationStep(),
        CheckUpdateExistStep(),
        DownloadFileStep(),
        TransferFileStep(),
        RebootStep(),
    ).iterator()

    private val requiredUpdates = ArrayList<EmvUpdateType>()
    /**
     * Picks the first entry of remainingTypes that the check steps added, so the order of
     * remainingTypes sets the priority. With remainingTypes [OS, MPI, CONFIGURATION] and
     * requiredUpdates [MPI, CONFIGURATION], the result is MPI. The value is cached on first read,
     * so a run applies only that one type. first throws when nothing matches, and
     * CheckUpdateExistStep avoids that by ending the run before DownloadFileStep.
     */
    private val requiredUpdateType: EmvUpdateType by lazy {
        emvUpdateMethod.remainingTypes.first { requiredUpdates.contains(it) }
    }

    /**
     * Cancels any running download before moving on, so a download job does not outlive the step
     * that started it. Once no steps remain, which happens after RebootStep gets its reply, the
     * completion broadcast and repository event are sent instead.
     */
    private fun runNextStep(context: Context) {
        cancelDownloadJob()
        if (stepIterator.hasNext()) {
            currentStep = stepIterator.next()
            currentStep?.onContext(context)
            return
        }
        emvBroadcastHelper.sendIntent(Intent("com.telvarix.core.emv.update_complete"))
        emvEventRepository.onFirmwareUpdateCompleted()
    }

    private fun sendReboot() {
        processorListener.applyRemoteSettings(remoteTerminalSettings, false)
    }

    /**
     * Ends a run that transfers nothing, through applyRemoteSettings rather than a reset command.
     * It does not advance the iterator, so later steps never run.
     */
    private fun rebootAfterUpdate() {
        sendReboot()
    }

    override fun onRestart() {
        Logger2.logDebug("MPI restarting.")
        emvEventRepository.onMPIRestarting()
    }

    /**
     * Synchronized so the read, cancel and clear of downloadJob act as one operation for
     * concurrent callers. It returns true only when a job was present, which onStop uses to choose
     * its log message.
     */
    @Synchronized
    fun cancelDownloadJob(): Boolean {
        val canceled = downloadJob != null
        downloadJob?.cancel()
        downloadJob = null
        return canceled
    }

    override fun start(context: Context) {
        runNextStep(context)
    }

    /**
     * External commands are logged and dropped; only the steps' own commands are sent.
     */
    override fun processCommand(command: EmvCommand) {
        Logger2.logWarning("Initialisation processor received an external command but does not process these.")
    }

    /**
     * Used for failures inside a step. It records which step failed before the generic failure
     * report, whereas handleResponse calls reportUpdateFailure directly.
     */
    private fun logFailure(error: Error?) {
        logger.logInitializationFailed(currentStep?.step)
        reportUpdateFailure(error)
    }

    /**
     * Called from DownloadFileStep before each download. It switches the client status to Updating
     * and announces the type by broadcast (with the type as an extra), by repository event and by
     * user notification.
     */
    fun announceUpdateRequired(updateType: EmvUpdateType) {
        processorListener.onStatusChanged(EmvStatus.Updating)
        emvBroadcastHelper.sendIntent(
            Intent("com.telvarix.core.emv.update_required")
                .putExtra("com.telvarix.core.emv.extra.update_type", updateType)
        )
        emvEventRepository.onFirmwareUpdateRequired(updateType)
        emvEventServiceHelper.showNotification(R.string.cy__notifications_emv_update_required_description)
    }

    fun reportUpdateFailure(error: Error?) {
        // Notify the client.
        processorListener.onStatusChanged(EmvStatus.UpdateFailed(error))

        emvBroadcastHelper.sendError(EmvBroadcast.ErrorType.UPDATE_FAILED)

        // New EmvEvent entry
        emvEventRepository.onError(EmvBroadcast.ErrorType.UPDATE_FAILED)

        emvEventServiceHelper.showNotification(R.string.cy__notifications_emv_update_failed_description)

        // For a pending update, the update-finished notification goes out for the type that was
        // being applied. firstOrNull keeps this from throwing when the failure happens before any
        // update was found to be required.
        if (emvUpdateMethod is PendingUpdateState) {
            emvUpdateMethod.remainingTypes.firstOrNull { requiredUpdates.contains(it) }
                ?.let { emvEventServiceHelper.notifyUpdateFinished(it) }
        }
    }

    // The device hands answers to commands (solicited) to handleErrorResponse; they drive the steps too.
    override fun handleErrorResponse(context: Context, response: EmvResponse) = handleResponse(context, response)

    override fun handleResponse(context: Context, response: EmvResponse) {
        // Abort the update process on receiving any kind of error.
        if (!response.isSuccess) {
            // A failure status ends the run. The transfer stream is closed in case the error
            // arrived mid-transfer, and the current step is never called, so the iterator stays
            // where it is.
            Logger2.logWarning("Response received with non-success status '${Integer.toHexString(response.status.toInt())}' received.")
            closeTransferStream()
            reportUpdateFailure(error = null)
            return
        }

        // Handle response data.
        val currentStep = this.currentStep
        // A reply that arrives before start has chosen a step is recorded as processor state
        // drift, and the run ends.
        if (currentStep == null) {
            Logger2.logError("Cannot handle response data when there is no active processor step.")
            crashLogger.recordException(EmvProcessorStateDriftException("processor=Update"))
            reportUpdateFailure(error = null)
            return
        }

        currentStep.onResponse(context, response)
    }

    override fun onStop(context: Context) {
        canceled = true

        // The cancel result only decides which message is logged. Listeners learn that the run is
        // over through onProcessingComplete, which is posted on the main thread after a 100 ms
        // delay.
        if (cancelDownloadJob()) {
            Logger2.logInfo("The update process was canceled.")
        } else {
            Logger2.logInfo("The update process has not started yet.")
        }

        ThreadUtils.postOnMainThread(100) {
            processorListener.onProcessingComplete()
        }
    }

    // Step 1
    inner class GetSoftwareInformationStep : EmvResponseHandler() {

        override val step = Step.GetSoftwareInformationStep

        override fun onContext(context: Context) {
            Logger2.logInfo("Checking for OS & MPI updates.")
            // The reply to this soft reset is expected to carry the software information, which
            // onResponse parses.
            processorListener.sendCommand(SoftwareInformation.softResetCommand())
        }

        override fun onResponse(context: Context, response: EmvResponse) {
            // A reply that cannot be parsed is not a failure: the run moves on with no OS or MPI
            // update recorded. A parsed reply that lacks either version does end the run.
            val softwareInformation = SoftwareInformation.parse(response)
                ?: run {
                    Logger2.logError("Expected data (software information) not included in response.")
                    runNextStep(context)
                    return
                }

            // verify valid package versions
            val osVersion = softwareInformation.osVersion
            val mpiVersion = softwareInformation.mpiVersion
            if (osVersion == null || mpiVersion == null) {
                Logger2.logError("EmvResponse not contain firmware versions")
                logFailure(error = null)
                return
            }

            // Stored so RebootStep can report the installed version of the type being updated.
            this@UpdateProcessor.osVersion = osVersion
            this@UpdateProcessor.mpiVersion = mpiVersion

            processorListener.onVersionsReported(osVersion, mpiVersion)
            emvEventServiceHelper.reportInstalledVersions(osVersion, mpiVersion)
            // This is plain string inequality, so any mismatch adds the type, including a newer
            // installed version or a formatting difference.
            if (this@UpdateProcessor.osVersion != remoteTerminalSettings.osVersion) {
                Logger2.logInfo("OS update required.")
                requiredUpdates.add(EmvUpdateType.OS)
            } else {
                Logger2.logInfo("Required version of OS is already installed - no update required.")
            }

            if (this@UpdateProcessor.mpiVersion != remoteTerminalSettings.mpiVersion) {
                Logger2.logInfo("MPI update required.")
                requiredUpdates.add(EmvUpdateType.MPI)
            } else {
                Logger2.logInfo("Required version of MPI is already installed - no update required.")
            }

            runNextStep(context)
        }
    }

    inner class GetConfigurationStep : EmvResponseHandler() {

        override val step = Step.GetConfigurationStep

        override fun onContext(context: Context) {
            Logger2.logInfo("Checking for configuration package update.")
            processorListener.sendCommand(ConfigVersion.configCommand())
        }

        override fun onResponse(context: Context, response: EmvResponse) {
            val requiredConfigurationVersion = remoteTerminalSettings.configurationVersion

            // If the remote version does not match the configured pattern, the configuration check
            // is skipped and no configuration update can be scheduled, but the run continues.
            if (!Pattern.matches(configurationVersionRegex.pattern, requiredConfigurationVersion)) {
                Logger2.logInfo("Remote configuration package version does not conform to expected format.")
                runNextStep(context)
                return
            }

            // A terminal without a configuration version file ends the run through
            // rebootAfterUpdate, not through a failure report, and the later steps never run.
            configurationVersion = ConfigVersion.parse(response)?.version ?: run {
                Logger2.logError("File containing configuration package version does not exist on terminal.")
                rebootAfterUpdate()
                return
            }

            processorListener.onConfigurationVersion(configurationVersion)
            Logger2.logInfo("Terminal reports configuration package version '$configurationVersion' installed.")
            if (configurationVersion != requiredConfigurationVersion) {
                Logger2.logInfo("Configuration package update required.")
                requiredUpdates.add(EmvUpdateType.CONFIGURATION)
            } else {
                Logger2.logInfo("Required version of configuration package is already installed - no update required.")
            }

            runNextStep(context)
        }
    }

    inner class CheckUpdateExistStep : EmvResponseHandler() {

        override val step = Step.CheckUpdateExistStep

        override fun onContext(context: Context) {
            // No terminal command is sent here. The return inside forEach is non-local because
            // forEach is inline, so onContext exits right after advancing to DownloadFileStep once
            // any remaining type is found among the required ones.
            emvUpdateMethod.remainingTypes.forEach { type ->
                if (requiredUpdates.contains(type)) {
                    runNextStep(context)
                    return
                }
            }
            // When nothing is required, the run ends here and DownloadFileStep never runs, so
            // requiredUpdateType is never read.
            Logger2.logInfo("No updates required.")
            rebootAfterUpdate()
        }
    }

    inner class DownloadFileStep : EmvResponseHandler() {

        override val step = Step.DownloadFileStep

        override fun onContext(context: Context) {
            // This first read of requiredUpdateType fixes the update type for the rest of the run.
            emvEventServiceHelper.notifyUpdateStarted(requiredUpdateType, TerminalUpdateBaseEvent.Step.DOWNLOAD, emvUpdateMethod)
            when (requiredUpdateType) {
                EmvUpdateType.OS -> {
                    Logger2.logInfo("Downloading latest OS.")
                    announceUpdateRequired(EmvUpdateType.OS)
                    startDownload(context, EmvUpdateType.OS)
                }
                EmvUpdateType.MPI -> {
                    Logger2.logInfo("Downloading latest MPI.")
                    announceUpdateRequired(EmvUpdateType.MPI)
                    startDownload(context, EmvUpdateType.MPI)
                }
                EmvUpdateType.CONFIGURATION -> {
                    Logger2.logInfo("Downloading latest configuration package.")
                    announceUpdateRequired(EmvUpdateType.CONFIGURATION)
                    startDownload(context, EmvUpdateType.CONFIGURATION)
                }
            }
        }

        private fun startDownload(context: Context, fileType: EmvUpdateType, allowOverMetered: Boolean = true) {
            // The lookup and the download run in coroutineScope. From there, the results re-enter
            // the step sequence through runNextStep or logFailure.
            coroutineScope.launch {
                // Asks the back end for a single file name. checkNotNull throws inside the
                // coroutine when the device has no serial number.
                val result = fetchEmvTerminalFilesUseCase.fetchFiles(
                    emvDevice.manufacturer,
                    emvDevice.firmwareVersion,
                    checkNotNull(emvDevice.serialNumber),
                    arrayOf(fileType.terminalFileName())
                )
                when (result) {
                    is Result.Success -> {
                        // The JSON reply is expected to hold the download URL under the same
                        // terminal file name that was requested.
                        val uri = parseDownloadUri(fileType, result.data)
                        if (uri == null) {
                            Logger2.logError("Could not obtain download URL for requested terminal file.")
                            logFailure(error = null)
                            return@launch
                        }

                        // Checked after the lookup, so an onStop that arrived while the lookup was
                        // in flight ends things here. Storing the job lets cancelDownloadJob
                        // cancel the download later.
                        if (canceled) {
                            return@launch
                        }

                        downloadJob = launch {
                            // onCompletion comes before catch, so it also sees upstream failures.
                            // It advances to TransferFileStep only when the flow completes
                            // normally: an error is passed on to handleDownloadError, and a
                            // cancellation arrives as a CancellationException, so neither one
                            // advances.
                            CoroutineDownloader.createRequest(uri, null, allowOverMetered)
                                .let { request ->
                                    coroutineDownloader.enqueue(request)
                                        // If no errors occurred during the downloading
                                        .onCompletion { throwable ->
                                            if (throwable == null) {
                                                runNextStep(context)
                                            }
                                        }
                                        .catch { throwable -> handleDownloadError(throwable) }
                                        .collect { result: DownloadResult -> handleDownloadProgress(result) }
                                }
                        }
                    }
                    is Result.Failure -> {
                        Logger2.logError("Error encountered while attempting to retrieve terminal file download information from back end: ${result.error}")
                        logFailure(error = result.error)
                    }
                }
            }
        }

        private fun handleDownloadProgress(result: DownloadResult) {
            // Each emission overwrites downloadUri with the local file location, which
            // TransferFileStep later opens.
            downloadUri = Uri.parse(result.localUri)

            // A total of zero or less only skips the notification; the URI above is still stored.
            // Progress is a whole percentage: 512 of 2048 bytes gives 51200 / 2048 = 25.
            if (result.totalSize <= 0) {
                return
            }
            val progress = (result.downloadedSize * 100) / result.totalSize
            emvEventServiceHelper.notifyUpdateProgress(requiredUpdateType, TerminalUpdateBaseEvent.Step.DOWNLOAD, progress, emvUpdateMethod)
        }

        private fun handleDownloadError(throwable: Throwable) {
            downloadUri = null
            // Every download error ends the run through logFailure. Only an insufficient-space
            // reason also raises the low-disk-space update error.
            if (throwable is TelvarixDownloadException) {
                Logger2.logError("${throwable.message} status=${throwable.status} reason=${throwable.reason}")
                if (throwable.reason == DownloadManager.ERROR_INSUFFICIENT_SPACE) {
                    emvEventServiceHelper.notifyUpdateError(requiredUpdateType, TerminalUpdateBaseEvent.Step.DOWNLOAD, TerminalUpdateErrorEvent.ErrorType.LOW_DISK_SPACE)
                }
            } else if (throwable.message != null) {
                Logger2.logError(throwable.message!!)
            }
            logFailure(error = null)
        }

        /**
         * Any failure, such as a missing key (get returns null) or a value that is not a string,
         * is caught and returned as null, which startDownload reports as a failure.
         */
        private fun parseDownloadUri(fileType: EmvUpdateType, data: JsonObject): Uri? {
            return try {
                Uri.parse(data.get(fileType.terminalFileName()).asString)
            } catch (e: Exception) {
                Logger2.logError("Terminal file API endpoint did not contain expected data.")
                null
            }
        }
    }

    inner class TransferFileStep : EmvResponseHandler() {

        override val step = Step.TransferFileStep

        /**
         * Both are assigned in onContext before the first select command is sent, and the reply
         * handlers rely on that.
         */
        private lateinit var zipInputStream: ZipInputStream
        private lateinit var currentFileTransfer: ChunkedMd5Reader
        /**
         * The size returned by openZipStream together with the stream. It is the denominator for
         * transfer progress.
         */
        private var zipFileSize: Int by Delegates.notNull()

        /**
         * Selecting with truncate starts the file from scratch on the terminal. The reply that
         * carries tag 0x6F then triggers transferFileChunks.
         */
        private fun selectCurrentFile() {
            Logger2.logInfo("Writing file '${currentFileTransfer.fileName}' to terminal.")
            processorListener.sendCommand(
                MiuraMpi.selectFile(currentFileTransfer.fileName, SelectFile.TRUNCATE)
            )
        }

        private fun transferFileChunks() {
            // Announces a stream that starts at bytesRead, with the full file size and the MD5
            // option. It then pushes every remaining chunk without waiting for per-chunk replies;
            // a failure status arriving meanwhile is handled by handleResponse.
            processorListener.sendCommand(
                MiuraMpi.streamBinary(
                    currentFileTransfer.bytesRead,
                    currentFileTransfer.fileSize,
                    StreamBinary.MD5SUM
                )
            )
            try {
                while (currentFileTransfer.hasMoreChunks()) {
                    // Checked before each chunk, so a disconnected terminal stops the loop instead
                    // of having bytes sent into it.
                    if (!emvDevice.isReady) {
                        Logger2.logInfo("The file transfer to the terminal was canceled because it was disconnected.")
                        abortTransfer()
                        return
                    }
                    // No need to parse responses here, except maybe for checking for a failed
                    // transfer. That is handled at the level of handleResponse().
                    processorListener.sendRawBytes(currentFileTransfer.readChunk())
                    reportTransferProgress(currentFileTransfer, zipFileSize)
                }
            } catch (e: IOException) {
                Logger2.logError("Error encountered while transferring file to terminal.")
                abortTransfer()
            } catch (e: IllegalStateException) {
                Logger2.logError("Error encountered while transferring file to terminal.")
                abortTransfer()
            }
        }

        private fun abortTransfer() {
            closeZipStream()
            logFailure(error = null)
        }

        override fun onContext(context: Context) {
            emvEventServiceHelper.notifyUpdateStarted(requiredUpdateType, TerminalUpdateBaseEvent.Step.TRANSFER, emvUpdateMethod)
            Logger2.logInfo("Processing downloaded update.")

            // For a configuration update, the package's emv.cfg revision must match the remote
            // version before anything is written. Otherwise the run ends through rebootAfterUpdate
            // without a failure report.
            if (requiredUpdateType == EmvUpdateType.CONFIGURATION && !verifyConfigurationVersion()) {
                Logger2.logError("Required configuration package version reported by remote does not " +
                    "match the configuration package version inside the package itself.")
                rebootAfterUpdate()
                return
            }

            // requireNotNull throws if no download progress ever set downloadUri. The stream is
            // also stored in transferZipStream so that an error reply can close it.
            val openZipResult = coroutineDownloader.openZipStream(requireNotNull(downloadUri), 32768)
            if (openZipResult == null) {
                Logger2.logError("Could not open downloaded zip file.")
                abortTransfer()
                return
            }
            zipInputStream = openZipResult.first
            transferZipStream = zipInputStream
            zipFileSize = openZipResult.second

            try {
                // An empty package, or one with only directories, ends the run before anything is
                // selected on the terminal.
                currentFileTransfer = readNextFileTransfer() ?: run {
                    Logger2.logError("Downloaded zip file contains no entries.")
                    abortTransfer()
                    return
                }
            } catch (e: TelvarixException) {
                Logger2.logError("Could not set up for next file transfer.")
                abortTransfer()
                return
            }

            selectCurrentFile()
        }

        override fun onResponse(context: Context, response: EmvResponse) {
            // Replies that carry neither tag are ignored, and the step keeps waiting.
            if (response.hasTag(0x6F)) {
                // Continue sending file chunks to terminal.
                transferFileChunks()
                return
            }

            if (response.hasTag(0xE1)) {
                // (outer) Terminal has received the entire current file.
                val checksumTag = checkNotNull(response.getFirstTlv(0xE1))

                // A completion report while local chunks remain is treated as an error, and the
                // run is aborted.
                if (currentFileTransfer.hasMoreChunks()) {
                    Logger2.logError("Response received from terminal but file transfer has not been completed.")
                    abortTransfer()
                    return
                }

                // (inner) Terminal has verified currently-transferred file's checksum.
                val verified = currentFileTransfer.verifyChecksum(checksumTag.getFirstChild(0xDFA304).value)

                if (!verified) {
                    Logger2.logError("MD5 checksum of ${currentFileTransfer.fileName} on the terminal does not match the locally calculated MD5 checksum.")
                    abortTransfer()
                    return
                }

                advanceToNextFile(context)
            }
        }

        /**
         * Files are handled one at a time: select, stream, verify, then the next zip entry. After
         * the last file, the stream is closed and RebootStep runs.
         */
        private fun advanceToNextFile(context: Context) {
            val next: ChunkedMd5Reader?
            try {
                next = readNextFileTransfer()
            } catch (e: TelvarixException) {
                Logger2.logError("Could not set up for next file transfer.")
                abortTransfer()
                return
            }

            if (next != null) {
                // Start transferring the next file.
                currentFileTransfer = next
                selectCurrentFile()
                return
            }

            // The entire file transfer process is complete.
            Logger2.logInfo("File transfer complete.")
            closeZipStream()
            runNextStep(context)
        }

        private fun closeZipStream() {
            try {
                zipInputStream.close()
            } catch (e: IOException) {
                // Ignore errors when closing stream.
            }
        }

        /**
         * Directory entries are skipped and only the base name is kept, so pkg/cfg/emv.cfg is
         * written as emv.cfg. The reader shares zipInputStream, and advanceToNextFile calls this
         * only after hasMoreChunks is false, because nextEntry moves the shared stream on.
         */
        private fun readNextFileTransfer(): ChunkedMd5Reader? {
            try {
                var zipEntry = zipInputStream.nextEntry
                while (zipEntry != null) {
                    if (zipEntry.isDirectory) {
                        zipEntry = zipInputStream.nextEntry
                        continue
                    }

                    val fileName = File(zipEntry.name).name
                    // In this case the entry is read whole and passed through
                    // CheckTimeRandomizer.randomizeCheckTimes instead of being streamed.
                    if (isFileSkipped(fileName)) {
                        return ChunkedMd5Reader.fromBytes(
                            fileName,
                            CheckTimeRandomizer.randomizeCheckTimes(zipInputStream.readBytes())
                        )
                    }

                    return ChunkedMd5Reader.fromStream(
                        fileName,
                        zipInputStream,
                        zipEntry.size
                    )
                }
                // null means no file entries remain. onContext treats that as an empty package,
                // and advanceToNextFile treats it as completion.
                return null
            } catch (e: Exception) {
                // IOException and NoSuchAlgorithmException are wrapped so callers catch one
                // TelvarixException type. Others propagate unchanged.
                when (e) {
                    is IOException, is NoSuchAlgorithmException -> {
                        // Wrapping IOException and NoSuchAlgorithmException lets both callers
                        // handle them with a single TelvarixException catch.
                        throw TelvarixException("Cannot read from zip file.", e)
                    }
                    else -> throw e
                }
            }
        }

        /**
         * True only while the device is charging, during a configuration update, and for the entry
         * whose base name is MPI-Dynamic.cfg.
         */
        private fun isFileSkipped(fileName: String) =
                emvDevice.isCharging() &&
                requiredUpdateType == EmvUpdateType.CONFIGURATION &&
                fileName == "MPI-Dynamic.cfg"

        /**
         * Leaves zip positioned at the start of the matching entry's data so the caller can read
         * it directly. It returns null after consuming every entry without a match.
         */
        private fun findZipEntry(zip: ZipInputStream, name: String): ZipEntry? {
            do {
                val zipEntry = zip.nextEntry

                if (zipEntry != null) {
                    val fileName = File(zipEntry.name).name
                    if (fileName == name)
                        return zipEntry
                }
            } while (zipEntry != null)
            return null
        }

        private fun reportTransferProgress(fileTransfer: ChunkedMd5Reader, fileSize: Int) {
            if (fileSize <= 0) {
                return
            }
            // Long arithmetic keeps bytesRead * 100 from overflowing Int. For example, 3000 of
            // 12000 bytes gives 300000 / 12000 = 25.
            val progress = (fileTransfer.bytesRead * 100L / fileSize).toInt()

            emvEventServiceHelper.notifyUpdateProgress(requiredUpdateType, TerminalUpdateBaseEvent.Step.TRANSFER, progress, emvUpdateMethod)
        }

        private fun verifyConfigurationVersion(): Boolean {
            // Opens a separate stream on the downloaded file and closes it through use, so the
            // transfer stream opened afterwards starts again at the first entry.
            val openZipResult = coroutineDownloader.openZipStream(checkNotNull(downloadUri), 32768) ?: return false
            return openZipResult.first.use { zip ->
                var success = false

                val hasCfgFile = findZipEntry(zip, "emv.cfg") != null
                if (hasCfgFile) {
                    // The Scanner stops at the end of the emv.cfg entry, because ZipInputStream
                    // reports end of data for each entry.
                    val scanner = Scanner(zip, "UTF_8")
                    // The remote version is inserted into the pattern as is. With version 12, a
                    // line such as #  $Revision: 12 $ matches after trimming.
                    val expectedRegex = Regex("^#[ \t]*\\\$Revision:[ \t]*" + remoteTerminalSettings.configurationVersion + "[ \t]*\\\$")
                    while (scanner.hasNextLine()) {
                        // Trimming with it <= ' ' removes control characters as well as spaces.
                        val line = scanner.nextLine().trim { it <= ' ' }
                        if (line.matches(expectedRegex)) {
                            success = true
                            break
                        }
                    }
                }

                success
            }
        }
    }

    inner class RebootStep : EmvResponseHandler() {

        override val step = Step.RebootStep

        override fun onContext(context: Context) {
            // Only a PendingUpdateState reports installed and expected versions. Every run then
            // tells the listener that the update has started and hard-resets the terminal so it
            // installs the written files.
            emvEventServiceHelper.notifyUpdateStarted(requiredUpdateType, TerminalUpdateBaseEvent.Step.REBOOT, emvUpdateMethod)
            if (emvUpdateMethod is PendingUpdateState) {
                val (installed, expected) = getInstalledAndExpectedVersion()
                emvEventServiceHelper.notifyVersionChanged(requiredUpdateType, installed, expected)
            }
            processorListener.onUpdateStarted(emvUpdateMethod, requiredUpdateType)
            Logger2.logInfo("Hard resetting to install new files.")
            processorListener.sendCommand(MiuraMpi.resetDevice(ResetDevice.HARD_RESET))
        }

        /**
         * Pairs the version read earlier with the remote target for the type being updated, for
         * example installed configuration 11 with expected 12.
         */
        private fun getInstalledAndExpectedVersion(): Pair<String, String> = when (requiredUpdateType) {
            EmvUpdateType.CONFIGURATION -> configurationVersion to remoteTerminalSettings.configurationVersion
            EmvUpdateType.OS -> osVersion to remoteTerminalSettings.osVersion
            EmvUpdateType.MPI -> mpiVersion to remoteTerminalSettings.mpiVersion
        }

        /**
         * Any successful reply to the reset advances the iterator, which is empty after this step,
         * so runNextStep sends the completion broadcast.
         */
        override fun onResponse(context: Context, response: EmvResponse) {
            runNextStep(context)
        }
    }
}
