/*
 * Gathers every state the EMV layer can report into one sealed hierarchy, so a when over EmvState
 * only needs a branch per case. Card outcomes carry raw byte payloads plus signature, PIN-bypass
 * or contactless flags. Printer-dock results nest under PrinterDockEvent as success/error pairs
 * with integer codes.
 */
package com.telvarix.android.core.domain.model.emv

import com.telvarix.android.core.domain.model.error.Error
import com.telvarix.android.core.emv.broadcast.EmvBroadcast
import com.telvarix.android.core.emv.response.PrinterDockResponse
import com.telvarix.android.core.emv.response.result.ContactlessTransactionCardMode

sealed interface EmvState {

    data object ReadyForTransaction : EmvState

    /**
     * Because ByteArray fields compare by reference in data-class equals and hashCode, two states
     * holding equal bytes in different arrays are not equal.
     */
    data class OnlineAuthorisationRequired(
        val arqcData: ByteArray,
        val isSignatureRequired: Boolean,
        val mode: ContactlessTransactionCardMode?,
        val isPinBypassed: Boolean
    ) : EmvState

    data class TrmRequired(val data: ByteArray) : EmvState

    data class TransactionApproved(
        val data: ByteArray,
        val isSignatureRequired: Boolean
    ) : EmvState

    data class TransactionDeclined(
        val aacData: ByteArray,
        val mode: ContactlessTransactionCardMode?
    ) : EmvState

    /**
     * Only errorType is guaranteed; error may be null, so consumers must handle a missing detail
     * object.
     */
    data class EmvError(
        val errorType: EmvBroadcast.ErrorType,
        val error: Error?,
        val isContactlessTransaction: Boolean
    ) : EmvState

    data object MPIRestarting : EmvState

    data class ContactlessPrompt(val prompt: String) : EmvState

    /**
     * Plain, not sealed, so other files can add subtypes and a when over PrinterDockEvent needs an
     * else branch.
     */
    interface PrinterDockEvent : EmvState {

        interface PrinterAddressResult : PrinterDockEvent {
            data class Success(val address: String) : PrinterAddressResult

            data class Error(val address: String, val code: Int) : PrinterAddressResult
        }

        interface PrinterOpenResult : PrinterDockEvent {
            data object Success : PrinterOpenResult

            data class Error(val code: Int) : PrinterOpenResult
        }

        interface PrinterDockIdle : PrinterDockEvent

        interface PrinterDockSearch : PrinterDockEvent {
            data class Success(val printerDocks: List<PrinterDockResponse>) : PrinterDockSearch

            data class Error(val code: Int) : PrinterDockSearch
        }

        /**
         * Holds rawStatus next to the separate status values.
         */
        data class StatusChanged(
            val printerDocked: PrinterDockStatus.PrinterDocked,
            val printerConnected: PrinterDockStatus.PrinterConnected,
            val paperStatus: PrinterDockStatus.PaperStatus,
            val printDataSchedule: PrinterDockStatus.PrintDataSchedule,
            val printing: PrinterDockStatus.Printing,
            val printerError: PrinterDockStatus.PrinterError,
            val printDataQueued: PrinterDockStatus.PrintDataQueued,
            val rawStatus: Int
        ) : PrinterDockEvent
    }

}
