/*
 * EmvDeviceBase drives an external EMV terminal. Incoming bytes from onDataReceived are cut into
 * EmvResponse objects by a shared ResponseBuffer, and processResponse routes each one: solicited
 * responses go to the oldest handler in a FIFO queue, unsolicited ones go to status handling and
 * then the current processor, and FeliCa ones go straight to the processor. Outgoing writes and
 * handler enqueues share one lock, so handler order matches the order commands reach the wire,
 * which is what pairs the nth solicited reply with the nth handler. The active EmvProcessor is
 * swapped as the device moves between initialisation, transaction, update, RKI and idle, and each
 * processor reports back through ProcessorCallbacks. resetState marks the device disposed and
 * tears everything down, after which the public senders become no-ops via rejectIfDisposed.
 */
package com.telvarix.android.core.emv.device

import android.content.Context

import com.telvarix.android.core.analytics.monitor.usecase.CrashLogger
import com.telvarix.android.core.bluetooth.ExternalDevice
import com.telvarix.android.core.domain.model.emv.EmvEventRepository
import com.telvarix.android.core.emv.EmvDeviceModel
import com.telvarix.android.core.emv.TerminalConnection
import com.telvarix.android.core.emv.broadcast.EmvBroadcastHelper
import com.telvarix.android.core.emv.command.EmvCommand
import com.telvarix.android.core.emv.command.FelicaCardDataCommand
import com.telvarix.android.core.emv.command.MiuraMpi
import com.telvarix.android.core.emv.command.ResponseRoute
import com.telvarix.android.core.emv.command.ResponseRouter
import com.telvarix.android.core.emv.processor.EmvProcessor
import com.telvarix.android.core.emv.processor.EmvProcessorListener
import com.telvarix.android.core.emv.processor.factory.ProcessorFactory
import com.telvarix.android.core.emv.processor.operation.CutType
import com.telvarix.android.core.emv.processor.operation.PrinterDockOperation
import com.telvarix.android.core.emv.response.EmvResponse
import com.telvarix.android.core.emv.status.BatteryStatus
import com.telvarix.android.core.emv.status.CardStatus
import com.telvarix.android.core.emv.status.EmvStatus
import com.telvarix.android.core.emv.status.FelicaStatus
import com.telvarix.android.core.emv.telemetry.EmvHandlerQueueLeakException
import com.telvarix.android.core.emv.telemetry.EmvOrphanSolicitedResponseException
import com.telvarix.android.core.emv.telemetry.MpiMalformedPacketException
import com.telvarix.android.core.emv.update.EmvFirmwareUpdateChecker
import com.telvarix.android.core.emv.update.EmvUpdateState
import com.telvarix.android.core.emv.update.EmvUpdateType
import com.telvarix.android.core.event.TerminalConnectionFlowEvent
import com.telvarix.android.core.infrastructure.persistence.emv.PreferencesTerminalRepository
import com.telvarix.android.core.utils.Logger2
import com.telvarix.android.core.utils.coroutines.DispatcherProvider

import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull

import java.io.File
import java.util.concurrent.CopyOnWriteArraySet
import java.util.concurrent.Executors

/**
 * Base class that represents an EMV payment device.
 *
 * Responsibilities:
 *  - Lifecycle (disposed)
 *  - Dispatch contexts (commandDispatcher / felicaDispatcher)
 *  - Response handler queue (per-command correlation)
 *  - Callback dispatch from processor events
 */
abstract class EmvDeviceBase(
    connector: TerminalConnection,
    private val context: Context,
    private val terminalPreferences: PreferencesTerminalRepository,
    emvBroadcastHelper: EmvBroadcastHelper,
    emvEventRepository: EmvEventRepository,
    processorFactoryFactory: ProcessorFactory.ProcessorFactoryCreator,
    private val dispatchers: DispatcherProvider,
    private val firmwareUpdateChecker: EmvFirmwareUpdateChecker,
    private val crashLogger: CrashLogger
) : ExternalDevice(connector) {

    /**
     * Only resetState sets this, to true, and nothing here clears it, so a disconnected instance
     * stays rejected. It is Volatile so sender threads see the flag without taking the lock.
     */
    @Volatile private var disposed = false

    fun interface DeviceListener {
        fun onChanged()
    }

    /**
     * A copy-on-write set lets notifyListeners iterate while other threads add or remove
     * listeners, and it keeps a listener added twice from being notified twice.
     */
    private val listeners: MutableSet<DeviceListener> = CopyOnWriteArraySet()

    /**
     * These cached device facts are written only from ProcessorCallbacks and cleared by
     * resetState, so they read null or false until the processor reports them.
     */
    var batteryStatus: BatteryStatus? = null
        private set
    var serialNumber: String? = null
        private set
    var osVersion: String? = null
        private set
    var mpiVersion: String? = null
        private set
    var configurationVersion: String? = null
        private set
    var hasMulticoloredLEDs = false
        private set

    /**
     * The current processor is replaced wholesale on every phase change and nulled by resetState.
     * Every call goes through ?., so work that arrives while it is null is silently dropped.
     */
    private var processor: EmvProcessor? = null

    /**
     * Built lazily on first use, which is the first successful unsolicited E1 or E6 response.
     */
    val emvDeviceHandler by lazy { createDeviceHandler(emvBroadcastHelper, emvEventRepository) }

    private val processorCallbacks = ProcessorCallbacks()

    /**
     * This adapter is handed to PrinterDockOperation. send goes through
     * processorCallbacks.sendCommand, so a solicited printer command gets the default handler that
     * forwards its reply to the processor's error path.
     */
    private val commandSender = object : EmvCommandSender {
        override val isConnected: Boolean get() = this@EmvDeviceBase.isConnected

        override suspend fun sendAndAwait(
            command: EmvCommand,
            label: String,
            timeoutMs: Long,
            duringAwait: suspend () -> Unit
        ): EmvResponse? = this@EmvDeviceBase.sendAndAwait(command, label, timeoutMs, duringAwait)

        override fun sendRaw(bytes: ByteArray) = this@EmvDeviceBase.sendRawCommand(bytes)
        override fun send(command: EmvCommand) = processorCallbacks.sendCommand(command)
    }

    /**
     * These are lazy because createProcessorFactory reads deviceInfo and processorCallbacks.
     * deviceInfo is declared further down, so eager initialisation here would see it before it is
     * assigned.
     */
    private val printerDockOperation by lazy { createPrinterDock(emvEventRepository, this) }
    private val processorFactory by lazy { createProcessorFactory(processorFactoryFactory, this, emvBroadcastHelper) }
    /**
     * onDataReceived synchronizes on this buffer, because partial packets carried over between
     * chunks must not be appended to concurrently.
     */
    val responseFactory by lazy { createResponseFactory() }

    /**
     * Only onStatusChanged and resetState write this; Volatile keeps emvStatus reads current
     * across threads.
     */
    @Volatile private var status: EmvStatus = EmvStatus.Offline
    val emvStatus: EmvStatus get() = status

    /**
     * The queue reports a suspected leak with its size and pending labels, and this callback
     * records that as an exception for telemetry.
     */
    private val handlerQueue = ResponseHandlerQueue { size, labels ->
        crashLogger.recordException(EmvHandlerQueueLeakException("size=$size, labels=$labels"))
    }
    /**
     * This lock guards both write calls and handler enqueues, so a multi-part command cannot
     * interleave with other bytes and queue order stays aligned with wire order.
     */
    private val lock = Any()

    // Separate single-thread dispatchers for EmvCommand and FeliCa commands.
    private val commandDispatcher = Executors.newSingleThreadExecutor().asCoroutineDispatcher()
    /**
     * Each dispatcher runs on one thread, so processor calls of the same kind run one at a time,
     * while EMV and FeliCa work do not wait on each other. resetState closes both.
     */
    private val felicaDispatcher = Executors.newSingleThreadExecutor().asCoroutineDispatcher()

    var cardStatus: CardStatus = CardStatus.initial()
        private set

    /**
     * Model-specific hooks the subclass must provide; getDeviceModel also feeds the processor
     * factory its configuration version regex.
     */
    abstract val isConnectionReady: Boolean
    abstract fun isOsVersionAtLeast(currentOsVersion: String?, minimumOsVersion: String): Boolean
    abstract fun getDeviceModel(): EmvDeviceModel
    abstract val isAutoConnectEnabled: Boolean

    open val manufacturer: String get() = getDeviceModel().manufacturer

    private val deviceInfo = object : EmvDeviceInfo {
        override val isReady: Boolean get() = this@EmvDeviceBase.isConnected
        override val firmwareVersion: String get() = getDeviceModel().productName
        // Charging is inferred from the model alone, and is true only for Flex.
        override fun isCharging(): Boolean = getDeviceModel() == EmvDeviceModel.Flex
        override val manufacturer: String get() = getDeviceModel().manufacturer
        override val serialNumber: String? get() = this@EmvDeviceBase.serialNumber
    }

    // Identity utilities
    override val deviceType: ExternalDevice.DeviceType = ExternalDevice.DeviceType.EMV
    /**
     * Joins the manufacturer and the model enum's name with a space.
     */
    override val displayName: String get() = "$manufacturer ${getDeviceName()}"
    override fun getDeviceName(): String = getDeviceModel().name

    /**
     * Listeners run synchronously on whatever thread changed the state, so a slow listener delays
     * the caller.
     */
    private fun notifyListeners() {
        listeners.forEach { it.onChanged() }
    }

    fun addListener(listener: DeviceListener) {
        listeners.add(listener)
    }

    fun removeListener(listener: DeviceListener) {
        listeners.remove(listener)
    }

    /**
     * The connection is closed before state is reset, so no further bytes arrive against a
     * half-cleared object.
     */
    override fun disconnect(delayDisconnectIfWorking: Boolean) {
        closeConnection()
        resetState()
    }

    /**
     * resetState is not reversible. disposed is set first so concurrent senders start being
     * rejected before the queue is cancelled, listeners are cleared so no later change notifies
     * them, and closing the dispatchers shuts down their threads, so the instance cannot be
     * reused.
     */
    fun resetState() {
        disposed = true
        status = EmvStatus.Offline
        batteryStatus = null
        cardStatus = CardStatus.initial()
        serialNumber = null
        osVersion = null
        mpiVersion = null
        configurationVersion = null
        hasMulticoloredLEDs = false
        processor = null
        listeners.clear()
        handlerQueue.cancelAll()
        printerDockOperation.cancel()
        commandDispatcher.close()
        felicaDispatcher.close()
    }

    /**
     * Passed as a callback to handleStatusNotification. It asks the update checker what state this
     * device id is in and starts initialisation with that state.
     */
    private fun onDeviceConnected() {
        val state = firmwareUpdateChecker.onDeviceChanged(getDeviceId())
        processor = processorFactory.createInitialisationProcessor(state)
        processor?.start(context)
    }

    /**
     * Restarting does nothing unless the device is ReadyForTransaction.
     */
    fun restartProcessor() {
        if (emvStatus == EmvStatus.ReadyForTransaction) {
            processor = processorFactory.createIdleProcessor()
            processor?.start(context)
        }
    }

    /**
     * Any running transaction is aborted through the old processor before a transaction processor
     * replaces it, with the idle update state and no update in progress.
     */
    fun reinitProcessor(skipResetDisplay: Boolean) {
        processor?.processCommand(MiuraMpi.abortTransaction())
        processor = processorFactory.createTransactionProcessor(
            EmvUpdateState.IdleState,
            false,
            skipResetDisplay
        )
        processor?.start(context)
    }

    /**
     * The equality check suppresses notifications when repeated notifications carry an unchanged
     * card status.
     */
    fun updateCardStatus(newCardStatus: CardStatus) {
        if (newCardStatus == cardStatus) return
        cardStatus = newCardStatus
        notifyListeners()
    }

    /**
     * This proceeds only when the device is ready, a terminal version is stored and fromVersions
     * finds a difference; otherwise it returns silently. On success it flags a manual update and
     * restarts initialisation with the requested state.
     */
    private fun startUpdateFlow() {
        if (emvStatus == EmvStatus.ReadyForTransaction) {
            val storedVersion = terminalPreferences.getTerminalVersion() ?: return
            val requestedState = EmvUpdateState.PendingUpdateState.fromVersions(
                storedVersion,
                osVersion,
                mpiVersion
            )
            if (requestedState == null) {
                Logger2.logDebug("Cannot be update because there is no version change.")
                return
            }
            firmwareUpdateChecker.setManualUpdate(requestedState)
            processor = processorFactory.createInitialisationProcessor(requestedState)
            processor?.start(context)
        }
    }

    /**
     * The current processor is stopped and the checker reset on the IO dispatcher, but no new
     * processor is started here.
     */
    suspend fun sendUpdateCancel() {
        withContext(dispatchers.io()) {
            processor?.onStop(context)
            firmwareUpdateChecker.resetUpdate()
        }
    }

    /**
     * Without a stored version this is false. A null osVersion, whether not yet reported or
     * cleared by reset, counts as changed unless the stored value is also null.
     */
    val isOsVersionChanged: Boolean
        get() {
            val storedVersion = terminalPreferences.getTerminalVersion() ?: return false
            return osVersion != storedVersion.osVersion
        }

    /**
     * The bytes are written under the lock so they cannot split a multi-part command, but no
     * handler is queued for them.
     */
    fun sendRawCommand(bytes: ByteArray) {
        if (rejectIfDisposed("sendRawCommand")) return
        synchronized(lock) {
            write(bytes)
        }
    }

    /**
     * One chunk may yield no responses, when a packet is still partial, or several. They are
     * drained under the buffer lock but processed outside it, so handler and processor work does
     * not block the next chunk.
     */
    override fun onDataReceived(bytes: ByteArray) {
        if (bytes.isNotEmpty()) {
            val responses = synchronized(responseFactory) {
                responseFactory.append(bytes).drainResponses()
            }
            responses.forEach { response ->
                processResponse(response)
            }
        }
    }

    /**
     * Pipeline for response processing.
     *
     * Solicited responses complete the next [ResponseHandler] from
     * [ResponseHandlerQueue.dequeue]; if the queue is empty, they fall back to
     * [EmvProcessor.handleErrorResponse]. Unsolicited responses go through
     * [processUnsolicitedResponse] first, then [EmvProcessor.handleResponse].
     * FeliCa responses go directly to [EmvProcessor.handleFeliCaResponse].
     */
    fun processResponse(response: EmvResponse) {
        Logger2.logDebug(response.toString())
        if (response.isSolicited) {
            // Handlers are taken oldest first; the pairing relies on enqueue-before-write in the
            // senders.
            val handler = handlerQueue.dequeue()
            if (handler != null) {
                handler.deliver(response)
            } else {
                Logger2.logDebug("processResponse: handler queue empty, falling back to processor")
                // A solicited reply with no waiting handler is recorded as an orphan and still
                // given to the processor's error path, so it is not lost.
                crashLogger.recordException(
                    EmvOrphanSolicitedResponseException("status=0x${Integer.toHexString(response.status)}")
                )
                processor?.handleErrorResponse(context, response)
            }
        } else if (response.isUnsolicited) {
            // A 0x6F00 status is logged and recorded with the queue head for diagnostics, then
            // processed like any other unsolicited response.
            if (response.status == 0x6F00) {
                val head = handlerQueue.peek()
                Logger2.logDebug(
                    "processResponse: 6F00 unsolicited received. " +
                        "queue head='${head?.label ?: "<none>"}', size=${handlerQueue.size}"
                )
                crashLogger.recordException(
                    MpiMalformedPacketException(
                        "queue head='${head?.label ?: "<none>"}', size=${handlerQueue.size}"
                    )
                )
            }
            // Internal status handling runs first, so cardStatus and status notifications are
            // updated before the processor sees the same response.
            processUnsolicitedResponse(response)
            processor?.handleResponse(context, response)
        } else if (response.isFelica) {
            // FeliCa responses bypass the handler queue entirely.
            processor?.handleFeliCaResponse(context, response)
        }
    }

    /**
     * Only successful responses are inspected, and one response may carry both E1 and E6.
     * checkNotNull throws if hasTag is true but no TLV is returned. E1 with 0x48 updates the card
     * status, E1 with DFA209 clears ICC-present-during-swipe, E6 with DFA401 is printer status,
     * and any other E6 is a general status notification that may call onDeviceConnected.
     */
    fun processUnsolicitedResponse(it: EmvResponse) {
        if (it.isSuccess) {
            if (it.hasTag(0xE1)) {
                val child = checkNotNull(it.getFirstTlv(0xE1))
                if (child.hasChild(0x48)) {
                    updateCardStatus(emvDeviceHandler.handleCardStatus(child, cardStatus, processor))
                } else if (child.hasChild(0xDFA209)) {
                    emvDeviceHandler.handleIccPresentDuringSwipe(false)
                }
            }
            if (it.hasTag(0xE6)) {
                val child = checkNotNull(it.getFirstTlv(0xE6))
                if (child.hasChild(0xDFA401)) {
                    emvDeviceHandler.handlePrinterStatus(child)
                } else {
                    emvDeviceHandler.handleStatusNotification(child, processor, ::onDeviceConnected)
                }
            }
        }
    }

    fun onFelicaStatusChanged(felicaStatus: FelicaStatus) {
        // Idle restarts the idle processor (only when ready), Restart rebuilds the transaction
        // processor, and the two cancel states are passed to the current processor.
        when (felicaStatus) {
            FelicaStatus.Idle -> restartProcessor()
            is FelicaStatus.Restart -> reinitProcessor(felicaStatus.skipResetDisplay)
            FelicaStatus.Cancel -> processor?.felicaCancelCommand()
            FelicaStatus.ResetCancel -> processor?.felicaResetCancelCommand()
        }
    }

    /**
     * Dispatches an EMV command with a per-command [ResponseHandler].
     *
     * [command] must be routed as [ResponseRoute.SOLICITED]. The handler is
     * enqueued under the same lock as the byte writes.
     */
    fun sendCommandWithHandler(command: EmvCommand, handler: ResponseHandler) {
        // The route check throws IllegalArgumentException before the disposal check, so a
        // non-solicited command fails even on a disposed device.
        require(ResponseRouter.route(command) == ResponseRoute.SOLICITED) {
            "sendCommandWithHandler requires SOLICITED command (type=0x${Integer.toHexString(command.type)})"
        }
        if (rejectIfDisposed("sendCommandWithHandler")) return
        synchronized(lock) {
            // Enqueuing before writing matters because onDataReceived does not take this lock; a
            // reply arriving mid-write must already find its handler queued.
            handlerQueue.enqueue(handler)
            command.commands.forEach {
                write(it)
            }
        }
    }

    suspend fun sendCommand(command: EmvCommand) {
        if (rejectIfDisposed("sendCommand")) return
        // Hopping to the single-thread dispatcher serializes processCommand calls; the caller
        // suspends until the processor returns.
        withContext(commandDispatcher) {
            processor?.processCommand(command)
        }
    }

    suspend fun sendCommand(command: FelicaCardDataCommand) {
        if (rejectIfDisposed("sendCommand(FelicaCardDataCommand)")) return
        withContext(felicaDispatcher) {
            processor?.processFeliCaCommand(command)
        }
    }

    fun printImage(file: File, cutType: CutType) {
        // Printing is handed to the printer dock operation after the disposal check.
        if (rejectIfDisposed("printImage")) return
        printerDockOperation.printImage(file, cutType)
    }

    /**
     * Sends a command and waits for a response within [timeoutMs].
     *
     * [label] appears in handler-queue diagnostics. [duringAwait] runs after the
     * command is sent, before waiting. Returns null on timeout or after dispose.
     */
    suspend fun sendAndAwait(
        command: EmvCommand,
        label: String,
        timeoutMs: Long,
        duringAwait: suspend () -> Unit
    ): EmvResponse? {
        // Disposal yields null immediately. The channel has room for one response, so trySend from
        // the handler never blocks the receiving thread. With timeoutMs 2000 and no reply, the
        // result is null after about 2 s, and finally cancels the handler whether the call
        // returned, timed out or threw.
        if (rejectIfDisposed("sendAndAwait")) return null
        val channel = Channel<EmvResponse>(capacity = 1)
        val handler = ResponseHandler(label) { channel.trySend(it) }
        try {
            sendCommandWithHandler(command, handler)
            duringAwait()
            return withTimeoutOrNull(timeoutMs) { channel.receive() }
        } finally {
            handler.cancel()
        }
    }

    suspend fun sendManualUpdateRequest() {
        // The update flow is started on the IO dispatcher so the preference read stays off the
        // caller's thread.
        withContext(dispatchers.io()) { startUpdateFlow() }
    }

    /**
     * Receives events from the current [EmvProcessor].
     */
    inner class ProcessorCallbacks : EmvProcessorListener {

        // ---------------------------------------------------------------- status + connection

        override fun onStatusChanged(status: EmvStatus) {
            // Repeated statuses are ignored. The field is set before listeners run so they read
            // the new value, and the checker is told before the connection-flow step is reported.
            if (status == this@EmvDeviceBase.emvStatus) return
            this@EmvDeviceBase.status = status
            notifyListeners()
            firmwareUpdateChecker.onStatusChanged(status)
            handleStatusChange(status)
        }

        /**
         * Only initialisation start, its failure variants and readiness emit connection-flow
         * steps; other statuses emit none.
         */
        fun handleStatusChange(status: EmvStatus) {
            when (status) {
                EmvStatus.Initialising ->
                    reportConnectionStep(TerminalConnectionFlowEvent.Step.TERMINAL_INITIALISATION_START)
                is EmvStatus.InitialisingFailed, is EmvStatus.RkiFailed, is EmvStatus.UpdateFailed ->
                    reportConnectionStep(TerminalConnectionFlowEvent.Step.TERMINAL_INITIALISATION_FAILED)
                EmvStatus.ReadyForTransaction ->
                    reportConnectionStep(TerminalConnectionFlowEvent.Step.TERMINAL_CONNECTED)
                else -> { /* no flow event emitted. */ }
            }
        }

        // ---------------------------------------------------------------- telemetry

        override fun onBatteryUpdate(chargePercentage: Int, batteryData: Byte) {
            // Both fields must match to skip. On the first report batteryStatus is null, so the
            // comparison is false and the status is always stored.
            if (batteryStatus?.chargePercentage == chargePercentage &&
                batteryStatus?.batteryData == batteryData
            ) return
            batteryStatus = BatteryStatus(chargePercentage, batteryData)
            notifyListeners()
        }

        /**
         * Unlike battery and card status, device info and versions notify listeners on every
         * report, even when unchanged.
         */
        override fun onDeviceInfo(serialNumber: String, hasMulticoloredLEDs: Boolean) {
            this@EmvDeviceBase.serialNumber = serialNumber
            this@EmvDeviceBase.hasMulticoloredLEDs = hasMulticoloredLEDs
            notifyListeners()
        }

        override fun onVersionsReported(osVersion: String, mpiVersion: String) {
            this@EmvDeviceBase.osVersion = osVersion
            this@EmvDeviceBase.mpiVersion = mpiVersion
            notifyListeners()
        }

        override fun onConfigurationVersion(configurationVersion: String) {
            this@EmvDeviceBase.configurationVersion = configurationVersion
            notifyListeners()
        }

        // ---------------------------------------------------------------- update + rki

        override fun startRemoteUpdate(
            remoteTerminalSettings: RemoteTerminalSettings,
            emvUpdateMethod: EmvUpdateState
        ) {
            // A remote update request swaps in an update processor with the given settings and
            // method.
            processor = processorFactory.createUpdateProcessor(remoteTerminalSettings, emvUpdateMethod)
            processor?.start(context)
        }

        override fun onUpdateStarted(emvUpdateMethod: EmvUpdateState, updatedType: EmvUpdateType) {
            // Only the update type is passed on; the update method argument is not used here.
            firmwareUpdateChecker.onTypeUpdated(updatedType)
        }

        override fun applyRemoteSettings(
            remoteTerminalSettings: RemoteTerminalSettings,
            forceP2PEInitialisation: Boolean
        ) {
            // Remote key injection gets its own processor, optionally forcing P2PE initialisation.
            processor = processorFactory.createRkiProcessor(remoteTerminalSettings, forceP2PEInitialisation)
            processor?.start(context)
        }

        override fun onProcessingComplete() {
            // When processing finishes, the device falls back to a transaction processor that is
            // told whether a firmware update is still in progress and does not skip the display
            // reset.
            processor = processorFactory.createTransactionProcessor(
                EmvUpdateState.IdleState,
                firmwareUpdateChecker.isUpdateInProgress(),
                false
            )
            processor?.start(context)
        }

        // ---------------------------------------------------------------- transport

        override fun sendCommand(emvCommand: EmvCommand) {
            synchronized(lock) {
                // Only solicited commands get a handler on the queue.
                if (ResponseRouter.route(emvCommand) == ResponseRoute.SOLICITED) {
                    // The label uses lowercase hex, so a command type of 0xD0 queues a handler
                    // labelled "default:0xd0".
                    val transactionId = Integer.toHexString(emvCommand.type)
                    handlerQueue.enqueue(
                        ResponseHandler("default:0x$transactionId") { response ->
                            forwardResponse(this@EmvDeviceBase, response)
                        }
                    )
                }
                emvCommand.commands.forEach { write(it) }
            }
        }

        /**
         * Raw processor bytes share the lock but queue no handler.
         */
        override fun sendRawBytes(bytes: ByteArray) = synchronized(lock) { write(bytes) }

        /**
         * Printer dock control commands go to PrinterDockOperation rather than straight to the
         * wire.
         */
        override fun sendPrinterDockControl(command: EmvCommand.PrinterDockControl) = printerDockOperation.request(command)
    }

    /**
     * A true result means the call was rejected and the caller should return; each rejection is
     * logged with the operation name.
     */
    fun rejectIfDisposed(operation: String): Boolean {
        if (disposed) {
            Logger2.logDebug("EmvDeviceBase: $operation called after dispose, ignored")
            return true
        }
        return false
    }

    companion object {
        /**
         * These factories take the instance explicitly so they can reach its private
         * commandSender, deviceInfo and processorCallbacks.
         */
        private fun createResponseFactory() = EmvResponse.ResponseBuffer()

        private fun createDeviceHandler(
            emvBroadcastHelper: EmvBroadcastHelper,
            emvEventRepository: EmvEventRepository
        ) = EmvStatusHandler(emvBroadcastHelper, emvEventRepository)

        private fun createPrinterDock(
            emvEventRepository: EmvEventRepository,
            caller: EmvDeviceBase
        ) = PrinterDockOperation(emvEventRepository, caller.commandSender)

        private fun createProcessorFactory(
            processorFactoryCreator: ProcessorFactory.ProcessorFactoryCreator,
            caller: EmvDeviceBase,
            emvBroadcastHelper: EmvBroadcastHelper
        ) = processorFactoryCreator.createProcessorFactory(
            caller.deviceInfo,
            caller.processorCallbacks,
            emvBroadcastHelper,
            caller.getDeviceModel().configurationVersionRegex
        )

        /**
         * The processor is read at delivery time, so the reply goes nowhere if resetState has
         * already nulled it.
         */
        private fun forwardResponse(caller: EmvDeviceBase, response: EmvResponse) {
            caller.processor?.handleErrorResponse(caller.context, response)
        }
    }
}
