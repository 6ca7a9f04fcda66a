/*
 * Tracks one card transaction at a time on top of CreditCardTransactionProcessor. Requests go out
 * through the processor, and its event flow comes back through update. Update records the event as
 * currentEvent, dispatches it, keeps the transaction and abort TLV data, adds the event to the
 * per-transaction set, and clears all state once a finishing event arrives. The computed flags
 * sort currentEvent into phases, and those phases decide what disconnects and card aborts do. Most
 * send methods need a transaction, which only exists after a create or approval event has passed
 * through update.
 */
package com.telvarix.android.core.transaction.manager

import android.graphics.Bitmap
import com.telvarix.android.core.application.ForApplication
import com.telvarix.android.core.application.UserSessionScope
import com.telvarix.android.core.bluetooth.ExternalDevice
import com.telvarix.android.core.domain.model.FinancingType
import com.telvarix.android.core.domain.model.Location
import com.telvarix.android.core.domain.model.transaction.Transaction
import com.telvarix.android.core.domain.model.transaction.TransientLineItem
import com.telvarix.android.core.emv.response.result.ContactlessTransactionCardMode
import com.telvarix.android.core.event.ApplicationEventService
import com.telvarix.android.core.service.ExternalDeviceService
import com.telvarix.android.core.transaction.data.AuthoriseWithTcType
import com.telvarix.android.core.transaction.data.TransactionData
import com.telvarix.android.core.transaction.dispatcher.TransactionEventDispatcher
import com.telvarix.android.core.transaction.event.AbortTransactionEvent
import com.telvarix.android.core.transaction.event.AuthoriseEvent
import com.telvarix.android.core.transaction.event.ChargeTransactionEvent
import com.telvarix.android.core.transaction.event.CreateTransactionEvent
import com.telvarix.android.core.transaction.event.DetermineTransactionEvent
import com.telvarix.android.core.transaction.event.FailTransactionEvent
import com.telvarix.android.core.transaction.event.IdleEvent
import com.telvarix.android.core.transaction.event.TerminalEvent
import com.telvarix.android.core.transaction.event.TransactionEvent
import com.telvarix.android.core.transaction.processor.CreditCardTransactionProcessor
import com.telvarix.android.core.utils.Logger2
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

/**
 * One instance per user session, so the state below belongs to that session's current transaction.
 */
@UserSessionScope
class TransactionManager @Inject constructor(
    val processor: CreditCardTransactionProcessor,
    val dispatcher: TransactionEventDispatcher,
    val applicationEventService: ApplicationEventService,
    @ForApplication val coroutineScope: CoroutineScope,
) {
    /**
     * Set from create-success and approval events. While it is null, the send methods that need it
     * do nothing.
     */
    private var transaction: Transaction? = null
    /**
     * Taken from any AuthoriseEvent.Start. sendAbortTlv needs both this and the transaction.
     */
    private var tlvDataForAbort: ByteArray? = null
    /**
     * Filled by storeAac. It is read by sendStoredAac and createTransaction, which pass it on as
     * fail data.
     */
    private var aacData: ByteArray? = null
    /**
     * Kept with the stored AAC so that a fail-only transaction started by createTransaction
     * carries the same card mode.
     */
    private var cardMode: ContactlessTransactionCardMode? = null

    /**
     * The last event passed to update, or IdleEvent after a reset.
     */
    var currentEvent: TransactionEvent = IdleEvent
        private set

    /**
     * Holds the events seen in the current transaction. The TerminalEvent classes compare by
     * value, so two Disconnected(true) events count as a duplicate.
     */
    val transactionEvents = mutableSetOf<TransactionEvent>()

    /**
     * Subscribes at construction, so processor events are handled for as long as coroutineScope
     * lives.
     */
    init {
        subscribeTransactionEvent()
    }

    fun hasOngoingTransaction(): Boolean {
        return transaction != null
    }

    /**
     * True while a charge is pending, after a TC or magstripe approval or once the charge has
     * started. In that phase, disconnects and card aborts are ignored.
     */
    val isAwaitingCompletion: Boolean
        get() =
            when (currentEvent) {
                is AuthoriseEvent.ApprovedWithTc,
                is AuthoriseEvent.ApprovedWithMagstripe,
                is ChargeTransactionEvent.Start,
                -> true
                else -> false
            }

    /**
     * States in which a backend abort is still needed. ApprovedWithArqc is listed here, but
     * ApprovedWithTc is not.
     */
    val isAbortable: Boolean
        get() =
            when (currentEvent) {
                is AuthoriseEvent.Start.WithArqc,
                is AuthoriseEvent.Start.WithMagstripe,
                is AuthoriseEvent.Start.WithTc,
                is AuthoriseEvent.ApprovedWithArqc,
                is AuthoriseEvent.ApprovedWithMagstripe,
                is AuthoriseEvent.FailureWithoutResponse,
                is ChargeTransactionEvent.Failure.Recoverable,
                -> true
                else -> false
            }

    /**
     * A disconnect only counts as finished when no abort is required. Disconnected(true) keeps the
     * transaction and TLV data alive for sendAbortTlv.
     */
    val isFinished: Boolean
        get() =
            when (currentEvent) {
                is TerminalEvent.Disconnected -> !(currentEvent as TerminalEvent.Disconnected).requireAbort
                is DetermineTransactionEvent.Failure,
                is CreateTransactionEvent.Failure,
                is AuthoriseEvent.UnaffectedCreditFailure,
                is ChargeTransactionEvent.Success,
                is ChargeTransactionEvent.Failure.Unrecoverable,
                is FailTransactionEvent.Success,
                is FailTransactionEvent.Failure,
                is AbortTransactionEvent.Success,
                is AbortTransactionEvent.Failure,
                is ChargeTransactionEvent.InternalError,
                -> true
                else -> false
            }

    /**
     * Set when storeAac records FailTransactionEvent.Request.
     */
    val isAwaitingCardRemoval: Boolean
        get() =
            when (currentEvent) {
                is FailTransactionEvent.Request -> true
                else -> false
            }

    /**
     * Clears the event set so that the next transaction's events are not reported as duplicates.
     * It also cancels any running processor job.
     */
    fun resetTransaction() {
        transaction = null
        tlvDataForAbort = null
        aacData = null
        cardMode = null
        processor.cancelJob()
        transactionEvents.clear()
        currentEvent = IdleEvent
    }

    private fun subscribeTransactionEvent() {
        processor.events.onEach(::update).launchIn(coroutineScope)
    }

    fun startTransaction(
        lineItems: List<TransientLineItem>,
        location: Location,
        financingType: FinancingType,
        transactionData: TransactionData,
        cardMode: ContactlessTransactionCardMode?,
        terminalModel: String?,
        terminalSerial: String?,
    ) {
        // Only forwards the request. The transaction field is set later, when
        // CreateTransactionEvent.Success comes back through update.
        processor.createTransaction(lineItems, location, financingType, transactionData, cardMode, terminalModel, terminalSerial)
    }

    private fun update(transactionEvent: TransactionEvent) {
        Logger2.logDebug("TransactionEvent: ${transactionEvent.javaClass.canonicalName}")

        // currentEvent is set before dispatch so that listeners reading the flags see the new
        // event.
        currentEvent = transactionEvent
        dispatcher.dispatch(transactionEvent)

        // Events not matched here change only currentEvent and the event set.
        when (transactionEvent) {
            is CreateTransactionEvent.Success -> transaction = transactionEvent.transaction
            is AuthoriseEvent.ApprovedWithArqc -> transaction = transactionEvent.transaction
            is AuthoriseEvent.ApprovedWithTc -> transaction = transactionEvent.transaction
            is AuthoriseEvent.ApprovedWithMagstripe -> transaction = transactionEvent.transaction
            is AuthoriseEvent.Start -> tlvDataForAbort = transactionEvent.tlvData
        }

        // Added before the finished check, so a finishing event is dispatched and recorded before
        // the reset wipes the set.
        addEvent(transactionEvent)

        if (isFinished) {
            resetTransaction()
        }
    }

    /**
     * Acts only mid-transaction when the EMV device is really gone. Pending charges and waits for
     * card removal are left alone.
     */
    fun handleDisconnect() {
        if (currentEvent != IdleEvent &&
            !isFinished &&
            ExternalDeviceService.isConnectedTo(ExternalDevice.DeviceType.EMV).not() &&
            isAwaitingCompletion.not() &&
            isAwaitingCardRemoval.not()
        ) {
            processor.cancelJob()
            // Read before update, because update replaces currentEvent. For example, from
            // AuthoriseEvent.Start.WithArqc this gives true, and Disconnected(true) leaves state
            // in place for an abort.
            val requireAbort = isAbortable

            update(TerminalEvent.Disconnected(requireAbort))

            if (requireAbort.not()) {
                resetTransaction()
            }
        }
    }

    /**
     * The AAC is sent against the transaction's identifier. Without a transaction this does
     * nothing.
     */
    fun sendAac(aacData: ByteArray) {
        transaction?.let {
            processor.failTransaction(it.identifier, aacData)
        }
    }

    fun sendTcData(
        tcData: ByteArray,
        type: AuthoriseWithTcType,
    ) {
        transaction?.let {
            processor.authoriseWithTc(it, tcData, type)
        }
    }

    /** Authorises the created transaction with its ARQC once the signature screen has taken the signature request. */
    fun sendArqcData(arqcData: ByteArray) {
        transaction?.let {
            processor.authoriseWithArqc(it, arqcData)
        }
    }

    /**
     * Needs no transaction, since determination runs before one is created.
     */
    fun sendTrmData(trmData: ByteArray) {
        processor.determineTransaction(trmData)
    }

    /**
     * The signature may be null and is passed on unchanged to the charge.
     */
    fun sendSignature(signature: Bitmap?) {
        transaction?.let {
            processor.charge(it, signature)
        }
    }

    /**
     * Sends only when both a stored AAC and a transaction exist.
     */
    fun sendStoredAac() {
        aacData?.let { aacData ->
            transaction?.let {
                processor.failTransaction(it.identifier, aacData)
            }
        }
    }

    fun storeAac(
        aacData: ByteArray,
        cardMode: ContactlessTransactionCardMode? = null,
    ) {
        // After a failure without response, the AAC is sent at once. Otherwise it is stored, and
        // Request makes isAwaitingCardRemoval true until a later call sends it.
        if (currentEvent is AuthoriseEvent.FailureWithoutResponse) {
            transaction?.let {
                processor.failTransaction(it.identifier, aacData)
            }
        } else {
            this.aacData = aacData
            this.cardMode = cardMode

            // Request is a shared instance, so storing a second AAC in one transaction is
            // reported as a duplicate event.
            update(FailTransactionEvent.Request)
        }
    }

    /**
     * Runs only while unfinished and with an AAC stored. With no transaction yet, it starts one
     * carrying the AAC as fail data; otherwise it sends the stored AAC to the existing one.
     */
    fun createTransaction(
        lineItems: List<TransientLineItem>,
        location: Location,
        financingType: FinancingType,
        terminalModel: String?,
        terminalSerial: String?,
    ) {
        if (!isFinished) {
            aacData?.let { aacData ->
                if (transaction == null) {
                    startTransaction(
                        lineItems,
                        location,
                        financingType,
                        TransactionData.ofFail(requireNotNull(aacData)),
                        cardMode,
                        terminalModel,
                        terminalSerial,
                    )
                } else {
                    sendStoredAac()
                }
            }
        }
    }

    fun sendMagstripe(magstripeData: ByteArray) {
        transaction?.let {
            processor.authoriseWithMagstripe(it, magstripeData)
        }
    }

    /**
     * Dispatched directly rather than through update, so currentEvent, the event set and reset are
     * untouched. willCharge mirrors isAwaitingCompletion.
     */
    fun notifyCardRemoved() {
        dispatcher.dispatch(TerminalEvent.CardRemoved(isAwaitingCompletion))
    }

    fun sendAbortTlv(requestFinishPayment: Boolean = false) {
        // Local copies let the null checks smart-cast the mutable fields.
        val transaction = transaction
        val tlvData = tlvDataForAbort

        if (transaction != null && tlvData != null) {
            processor.abortTransaction(
                transaction,
                requireNotNull(tlvData) { "tlvDataForAbort is null" },
                requestFinishPayment,
            )
        }
    }

    /**
     * Same pattern as handleDisconnect, but without the connection and card-removal checks, so it
     * can act during FailTransactionEvent.Request.
     */
    fun abortCardNotInserted() {
        if (currentEvent != IdleEvent &&
            !isFinished &&
            isAwaitingCompletion.not()
        ) {
            processor.cancelJob()
            val requireAbort = isAbortable

            update(TerminalEvent.CardNotInsertedAbort(requireAbort))

            if (requireAbort.not()) {
                resetTransaction()
            }
        }
    }

    private fun addEvent(event: TransactionEvent) {
        // Set.add returns false when an equal event is already present. The duplicate is reported
        // as an error, but the event has already been processed.
        if (!transactionEvents.add(event)) {
            val message = "$event is duplicated in one transaction!"

            Logger2.logDebug(message)
            applicationEventService.postErrorEvent(IllegalStateException(message), message)
        }
    }
}
