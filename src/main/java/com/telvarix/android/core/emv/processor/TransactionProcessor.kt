/*
 * Tracks whether a card transaction is under way from the commands it forwards, and reads each
 * solicited answer while one is. A failed answer or an E3/E5 template ends it, E2 and E4 keep it
 * running, and each outcome goes to EmvEventRepository. Starting announces readiness and may
 * record a finished firmware update. close ends a running transaction with a battery error, and
 * release reports an MPI restart.
 */
package com.telvarix.android.core.emv.processor

import android.content.Context
import com.telvarix.android.core.analytics.monitor.usecase.CrashLogger
import com.telvarix.android.core.domain.model.emv.EmvEventRepository
import com.telvarix.android.core.emv.broadcast.EmvBroadcast
import com.telvarix.android.core.emv.broadcast.EmvBroadcastHelper
import com.telvarix.android.core.emv.command.EmvCommand
import com.telvarix.android.core.emv.command.EmvCommandProxyFactory
import com.telvarix.android.core.emv.notification.EmvUpdateNotifier
import com.telvarix.android.core.emv.processor.analytics.MPIInitializationLogger
import com.telvarix.android.core.emv.response.EmvResponse
import com.telvarix.android.core.emv.response.result.ContactlessTransactionCardMode
import com.telvarix.android.core.emv.response.result.ContactlessType
import com.telvarix.android.core.emv.response.result.CvmResults
import com.telvarix.android.core.emv.response.result.TransactionDeclined
import com.telvarix.android.core.emv.response.result.TvrResult
import com.telvarix.android.core.emv.response.tlv.Tlv
import com.telvarix.android.core.emv.status.EmvStatus
import com.telvarix.android.core.emv.update.EmvUpdateState
import com.telvarix.android.core.event.DeviceEventService
import com.telvarix.android.core.utils.Logger2
import com.telvarix.commonmpi.CMCommand

/**
 * The processor of a terminal ready for card transactions. It turns the terminal's answers to
 * start/continue transaction into events:
 *  - E2 template: terminal risk management data for the acquirer decision (onTrmRequired)
 *  - E4 template: online request with the ARQC (onOnlineAuthorisationRequired)
 *  - E3 template: approved with a TC (onTransactionApproved)
 *  - E5 template: declined with the AAC (onTransactionDeclined)
 * The whole template (tag, length and value) is handed on as the transaction data. DF30 in the
 * template marks a contactless read, 9F34 the CVM results and 95 the TVR.
 */
internal class TransactionProcessor(
    processorListener: EmvProcessorListener,
    private val emvUpdateMethod: EmvUpdateState,
    private val deviceEventService: DeviceEventService,
    emvBroadcastHelper: EmvBroadcastHelper,
    private val notificationHelper: EmvUpdateNotifier,
    private val emvEventRepository: EmvEventRepository,
    private val isFirmwareInstalled: Boolean,
    private val skipResetDisplay: Boolean,
    private val emvCommandProxyFactory: EmvCommandProxyFactory,
    private val logger: MPIInitializationLogger,
    private val crashLogger: CrashLogger
) : FeliCaProcessor(processorListener, emvBroadcastHelper) {

    /** Types of the commands whose answers are transaction results. */
    private val transactionCommandTypes = setOf(
        EmvCommand.create(CMCommand.createStartTransaction(0.0, 0, 1, 1, 0, 0, 0)).type,
        EmvCommand.create(CMCommand.createStartContactlessTransaction(0.0, 0, 1, 1, 0, 0, 0)).type,
        EmvCommand.create(CMCommand.createContinueTransaction(ByteArray(0))).type
    )

    /**
     * Sending an abort clears the running flag at once, without waiting for the terminal's answer.
     */
    private val abortType = EmvCommand.create(CMCommand.createAbort()).type

    /**
     * Volatile so a write made while a command is sent is seen by whichever thread handles the
     * answer.
     */
    @Volatile
    private var transactionRunning = false

    override val isRunning: Boolean get() = transactionRunning

    override fun start(context: Context) {
        processorListener.onStatusChanged(EmvStatus.ReadyForTransaction)
        logger.logInitializationCompleted()
        // Recorded only when both hold, and before onReadyForTransaction, so the repository gets
        // the completion before readiness.
        if (isFirmwareInstalled && emvUpdateMethod is EmvUpdateState.PendingUpdateState) {
            emvEventRepository.onFirmwareUpdateCompleted()
        }
        emvEventRepository.onReadyForTransaction()
        // The idle screen goes through whichever proxy selectProxy picks; skipResetDisplay leaves
        // the display as it is.
        if (!skipResetDisplay) {
            emvCommandProxyFactory.selectProxy().displayIdleScreen()
        }
    }

    override fun processCommand(command: EmvCommand) {
        // Other command types leave the flag unchanged. Every command is forwarded after the flag
        // is set.
        when (command.type) {
            in transactionCommandTypes -> transactionRunning = true
            abortType -> transactionRunning = false
        }
        super.processCommand(command)
    }

    override fun handleErrorResponse(context: Context, response: EmvResponse) {
        // The battery check in super runs for every answer, whether or not a transaction is
        // running.
        super.handleErrorResponse(context, response)
        // Outside a transaction an answer is not read as a result. A failure only logs its status
        // in hex, so status 255 logs "ff".
        if (!transactionRunning) {
            if (!response.isSuccess) Logger2.logWarning("Command failed with status ${Integer.toHexString(response.status)}.")
            return
        }
        // A failed answer ends the transaction and sends the same error both as a broadcast and to
        // the repository.
        if (!response.isSuccess) {
            transactionRunning = false
            val errorType = EmvBroadcast.ErrorType.TRANSACTION_NOT_POSSIBLE
            emvBroadcastHelper.sendError(errorType)
            emvEventRepository.onError(errorType)
            return
        }
        // Templates are checked in the order E2, E4, E3, E5, and the first one found wins. E2 and
        // E4 leave transactionRunning set, so the answer to the continue command that follows is
        // still read as a transaction result.
        response.getFirstTlv(TRM_TEMPLATE)?.let {
            emvEventRepository.onTrmRequired(it.encoded())
            return
        }
        response.getFirstTlv(ONLINE_REQUEST_TEMPLATE)?.let {
            emvEventRepository.onOnlineAuthorisationRequired(
                it.encoded(),
                isSignatureRequired(it),
                cardMode(it),
                isPinBypassed(it)
            )
            return
        }
        response.getFirstTlv(APPROVED_TEMPLATE)?.let {
            transactionRunning = false
            emvEventRepository.onTransactionApproved(it.encoded(), isSignatureRequired(it))
            return
        }
        response.getFirstTlv(DECLINED_TEMPLATE)?.let {
            transactionRunning = false
            // A missing decline reason only logs a warning; the decline is still reported.
            if (!TransactionDeclined.fromTlv(it).isDeclineReasonSet) {
                Logger2.logWarning("Transaction declined without a decline reason.")
            }
            emvEventRepository.onTransactionDeclined(it.encoded(), cardMode(it))
            return
        }
        // An answer with none of the four templates is logged, and the flag stays set.
        Logger2.logWarning("Transaction response without a known template: $response")
    }

    override fun close() {
        // Low battery: the running transaction cannot go on.
        if (transactionRunning) {
            transactionRunning = false
            val errorType = EmvBroadcast.ErrorType.BATTERY_CHARGE_REQUIRED
            emvBroadcastHelper.sendError(errorType)
            emvEventRepository.onError(errorType)
        }
    }

    override fun release() {
        emvEventRepository.onMPIRestarting()
    }

    /**
     * False when 9F34 is absent; otherwise a signature is needed unless the CVM is PIN-based or
     * no-CVM.
     */
    private fun isSignatureRequired(template: Tlv): Boolean {
        if (!template.hasChild(0x9F34)) return false
        val cvm = CvmResults.fromTlv(template)
        return !cvm.isPinBased() && !cvm.isNoCvm()
    }

    /**
     * False when the TVR (95) is absent, without parsing anything.
     */
    private fun isPinBypassed(template: Tlv): Boolean =
        template.hasChild(0x95) && TvrResult.fromTlv(template).isByte2Bit3Set

    /**
     * Null when DF30 is absent, so a read that was not contactless has no card mode. Approved
     * results are reported without one.
     */
    private fun cardMode(template: Tlv): ContactlessTransactionCardMode? =
        if (template.hasChild(0xDF30)) ContactlessTransactionCardMode.from(ContactlessType.fromTlv(template)) else null

    /** Tag, BER length and value of this TLV, as the terminal sent it. */
    private fun Tlv.encoded(): ByteArray {
        // Tag bytes are taken from the low end, then reversed to big-endian. 0x9F34 gives the
        // sequence 0x9F34, 0x9F, which reversed and masked becomes 9F 34, and 0xE4 gives the
        // single byte E4. A null tag throws IllegalStateException.
        val tagBytes = generateSequence(checkNotNull(tag)) { if (it > 0xFF) it ushr 8 else null }
            .toList().reversed().map { (it and 0xFF).toByte() }
        val value = value
        // Short form under 128 bytes, else 0x81 and one byte up to 255, else 0x82 and two bytes. A
        // 200-byte value gives 81 C8, and a 300-byte value gives 82 01 2C.
        val lengthBytes = when {
            value.size < 0x80 -> listOf(value.size.toByte())
            value.size <= 0xFF -> listOf(0x81.toByte(), value.size.toByte())
            else -> listOf(0x82.toByte(), (value.size ushr 8).toByte(), value.size.toByte())
        }
        return (tagBytes + lengthBytes).toByteArray() + value
    }

    /**
     * Tag numbers of the four result templates matched in handleErrorResponse.
     */
    private companion object {
        const val TRM_TEMPLATE = 0xE2
        const val APPROVED_TEMPLATE = 0xE3
        const val ONLINE_REQUEST_TEMPLATE = 0xE4
        const val DECLINED_TEMPLATE = 0xE5
    }
}
