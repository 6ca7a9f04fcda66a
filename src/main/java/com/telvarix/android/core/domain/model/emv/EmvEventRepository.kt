/*
 * Declares the callbacks through which card reader events are reported, beside a shared flow of
 * EmvState values for collectors. Events cover card insertion, swipe and removal, contactless
 * prompts, PIN entry, online authorisation, approval and decline. They also cover errors, beeps,
 * firmware updates, key injection, restarts and printer dock and status changes.
 */
package com.telvarix.android.core.domain.model.emv

import com.telvarix.android.core.domain.model.error.Error
import com.telvarix.android.core.emv.broadcast.EmvBroadcast.ErrorType
import com.telvarix.android.core.emv.response.EmvPrinterStatusResponse
import com.telvarix.android.core.emv.response.result.ContactlessTransactionCardMode
import com.telvarix.android.core.emv.update.EmvUpdateType

import kotlinx.coroutines.flow.SharedFlow

interface EmvEventRepository {

    /**
     * Being a SharedFlow, collectors receive only states emitted after they subscribe, beyond
     * whatever replay the implementation sets.
     */
    val emvEvents: SharedFlow<EmvState>

    fun onCardInserted(canProcessTransactions: Boolean, isCardEmvCompatible: Boolean)

    fun onCardRemoved()

    fun onCardSwiped(magstripeData: ByteArray, isMagstripeForIcCard: Boolean, canProcessTransactions: Boolean)

    fun onContactlessPrompt(prompt: String)

    /**
     * The error and the contactless flag have defaults, so a caller can report just an error type.
     */
    fun onError(errorType: ErrorType, error: Error? = null, onContactlessTransaction: Boolean = false)

    fun onErrorBeep()

    fun onFirmwareUpdateCompleted()

    fun onFirmwareUpdateRequired(type: EmvUpdateType)

    fun onMPIRestarting()

    /**
     * Supplies the ARQC bytes for the online authorisation step, along with signature, card mode
     * and PIN bypass flags. The mode may be null.
     */
    fun onOnlineAuthorisationRequired(
        arqcData: ByteArray,
        isSignatureRequired: Boolean,
        mode: ContactlessTransactionCardMode?,
        isPinBypassed: Boolean
    )

    fun onPinEntryBegin()

    fun onPinEntryOK()

    fun onPrinterDock(printerDockEvent: EmvState.PrinterDockEvent)

    fun onPrinterStatusChanged(emvPrinterStatusResponse: EmvPrinterStatusResponse)

    fun onReadyForTransaction()

    fun onRkiCompleted()

    fun onRkiRequired()

    fun onSuccessBeep()

    fun onTransactionApproved(data: ByteArray, isSignatureRequired: Boolean)

    /**
     * The card mode may be null here as well.
     */
    fun onTransactionDeclined(data: ByteArray, mode: ContactlessTransactionCardMode?)

    fun onTrmRequired(data: ByteArray)
}
