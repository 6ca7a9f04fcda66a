/*
 * Collects callbacks from the EMV card reader and republishes each one as an EmvState value on a
 * single hot shared flow, which consumers observe through emvEvents. Each callback either wraps
 * its arguments in a new event or reuses a singleton event object, then hands it to tryEmit.
 * Because tryEmit never suspends, the callbacks can be called from code that is not a coroutine.
 * Events reach collectors in the order the callbacks are made and are not replayed to late
 * subscribers.
 */
package com.telvarix.android.core.infrastructure.repository.emv

import com.telvarix.android.core.domain.model.emv.CardInsertedEvent
import com.telvarix.android.core.domain.model.emv.CardRemovedEvent
import com.telvarix.android.core.domain.model.emv.EmvEventRepository
import com.telvarix.android.core.domain.model.emv.EmvState
import com.telvarix.android.core.domain.model.emv.EmvUpdateCompletedEvent
import com.telvarix.android.core.domain.model.emv.EmvUpdateRequired
import com.telvarix.android.core.domain.model.emv.EmvUpdateRequiredEvent
import com.telvarix.android.core.domain.model.emv.ErrorBeepEvent
import com.telvarix.android.core.domain.model.emv.FirmwareUpdateCompletedEvent
import com.telvarix.android.core.domain.model.emv.PinEntryBeginEvent
import com.telvarix.android.core.domain.model.emv.PinEntryOkEvent
import com.telvarix.android.core.domain.model.emv.SuccessBeepEvent
import com.telvarix.android.core.domain.model.emv.SwipedCardEvent
import com.telvarix.android.core.domain.model.error.Error
import com.telvarix.android.core.emv.broadcast.EmvBroadcast.ErrorType
import com.telvarix.android.core.emv.response.EmvPrinterStatusResponse
import com.telvarix.android.core.emv.response.result.ContactlessTransactionCardMode
import com.telvarix.android.core.emv.update.EmvUpdateType
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow

class EmvEventRepositoryImpl @Inject constructor() : EmvEventRepository {

    /**
     * There is no replay, and there is room for 10 buffered events beyond what subscribers have
     * taken. Under the default SUSPEND overflow policy, tryEmit returns false instead of waiting,
     * so if a collector falls 10 events behind, the 11th is dropped. With no subscribers at all,
     * tryEmit succeeds but the event is discarded.
     */
    private val mutableEvents = MutableSharedFlow<EmvState>(extraBufferCapacity = 10)
    /**
     * This is a read-only view, so code outside this class cannot emit into the stream.
     */
    private val events: SharedFlow<EmvState> = mutableEvents.asSharedFlow()

    /**
     * Every read returns the same flow instance, so all collectors share one event stream.
     */
    override val emvEvents: SharedFlow<EmvState> get() = events

    /**
     * The Boolean result of tryEmit is ignored here and in every other callback, so a dropped
     * event is never reported to the caller.
     */
    override fun onCardInserted(canProcessTransactions: Boolean, isCardEmvCompatible: Boolean) {
        val event = CardInsertedEvent(canProcessTransactions, isCardEmvCompatible)
        mutableEvents.tryEmit(event)
    }

    override fun onCardRemoved() {
        mutableEvents.tryEmit(CardRemovedEvent)
    }

    override fun onCardSwiped(
        magstripeData: ByteArray,
        isMagstripeForIcCard: Boolean,
        canProcessTransactions: Boolean
    ) {
        val event = SwipedCardEvent(magstripeData, isMagstripeForIcCard, canProcessTransactions)
        mutableEvents.tryEmit(event)
    }

    override fun onContactlessPrompt(prompt: String) {
        val event = EmvState.ContactlessPrompt(prompt)
        mutableEvents.tryEmit(event)
    }

    override fun onError(errorType: ErrorType, error: Error?, onContactlessTransaction: Boolean) {
        val event = EmvState.EmvError(errorType, error, onContactlessTransaction)
        mutableEvents.tryEmit(event)
    }

    override fun onErrorBeep() {
        mutableEvents.tryEmit(ErrorBeepEvent)
    }

    override fun onFirmwareUpdateCompleted() {
        mutableEvents.tryEmit(FirmwareUpdateCompletedEvent)
    }

    override fun onFirmwareUpdateRequired(type: EmvUpdateType) {
        val event = EmvUpdateRequired(type)
        mutableEvents.tryEmit(event)
    }

    override fun onMPIRestarting() {
        mutableEvents.tryEmit(EmvState.MPIRestarting)
    }

    override fun onOnlineAuthorisationRequired(
        arqcData: ByteArray,
        isSignatureRequired: Boolean,
        mode: ContactlessTransactionCardMode?,
        isPinBypassed: Boolean
    ) {
        val event = EmvState.OnlineAuthorisationRequired(arqcData, isSignatureRequired, mode, isPinBypassed)
        mutableEvents.tryEmit(event)
    }

    override fun onPinEntryBegin() {
        mutableEvents.tryEmit(PinEntryBeginEvent)
    }

    override fun onPinEntryOK() {
        mutableEvents.tryEmit(PinEntryOkEvent)
    }

    /**
     * Unlike onPrinterStatusChanged, the dock event arrives already built and is emitted
     * unchanged.
     */
    override fun onPrinterDock(printerDockEvent: EmvState.PrinterDockEvent) {
        mutableEvents.tryEmit(printerDockEvent)
    }

    override fun onPrinterStatusChanged(emvPrinterStatusResponse: EmvPrinterStatusResponse) {
        val event = emvPrinterStatusResponse.toPrinterDockStatus()
        mutableEvents.tryEmit(event)
    }

    override fun onReadyForTransaction() {
        mutableEvents.tryEmit(EmvState.ReadyForTransaction)
    }

    /**
     * The RKI callbacks reuse the generic update-completed and update-required events, while
     * onFirmwareUpdateRequired carries its update type inside EmvUpdateRequired.
     */
    override fun onRkiCompleted() {
        mutableEvents.tryEmit(EmvUpdateCompletedEvent)
    }

    override fun onRkiRequired() {
        mutableEvents.tryEmit(EmvUpdateRequiredEvent)
    }

    override fun onSuccessBeep() {
        mutableEvents.tryEmit(SuccessBeepEvent)
    }

    override fun onTransactionApproved(data: ByteArray, isSignatureRequired: Boolean) {
        val event = EmvState.TransactionApproved(data, isSignatureRequired)
        mutableEvents.tryEmit(event)
    }

    override fun onTransactionDeclined(data: ByteArray, mode: ContactlessTransactionCardMode?) {
        val event = EmvState.TransactionDeclined(data, mode)
        mutableEvents.tryEmit(event)
    }

    override fun onTrmRequired(data: ByteArray) {
        val event = EmvState.TrmRequired(data)
        mutableEvents.tryEmit(event)
    }
}
