/*
 * Interprets TLV notifications from an EMV terminal and turns them into log lines, Android
 * broadcasts through EmvBroadcastHelper, EmvEventRepository events and calls on the current
 * EmvProcessor. The handler keeps no state of its own. handleCardStatus takes the caller's current
 * CardStatus and returns the new one, so the caller must store the result and pass it back on the
 * next notification. Methods that take a processor accept null; in that case processor actions are
 * skipped, while broadcasts and events still go out.
 */
package com.telvarix.android.core.emv.device

import android.content.Intent
import com.telvarix.android.core.domain.model.emv.EmvEventRepository
import com.telvarix.android.core.emv.broadcast.EmvBroadcast
import com.telvarix.android.core.emv.broadcast.EmvBroadcastHelper
import com.telvarix.android.core.emv.processor.EmvProcessor
import com.telvarix.android.core.emv.response.EmvPrinterStatusResponse
import com.telvarix.android.core.emv.response.result.CardStatusChange
import com.telvarix.android.core.emv.response.tlv.Tlv
import com.telvarix.android.core.emv.status.CardStatus
import com.telvarix.android.core.utils.logDebug
import com.telvarix.android.core.utils.logInfo
import com.telvarix.android.core.utils.logWarning

/**
 * Handles EMV terminal status notifications, card presence events,
 * and PIN entry state changes. Owns state transitions between INSERTED and REMOVED.
 *
 * Collaborators:
 * - [EmvBroadcastHelper] (injected) — forwards status and error broadcasts
 * - [EmvEventRepository] (injected) — forwards EMV events to subscribers
 */
class EmvStatusHandler(
    private val broadcastHelper: EmvBroadcastHelper,
    private val eventRepository: EmvEventRepository,
) {

    /**
     * Handles card status change events (inserted, removed, swiped).
     * @param processor The current processor. May be null if not yet created.
     * @return the updated card status
     */
    fun handleCardStatus(
        templateTlv: Tlv,
        currentCardStatus: CardStatus,
        processor: EmvProcessor?
    ): CardStatus {
        // handlesFelica is false both when no processor exists and when the processor lacks Felica
        // support. It is passed downstream as canProcessTransactions.
        val change = CardStatusChange.fromTlv(templateTlv)
        val handlesFelica = processor?.isFelicaSupported() == true

        // Example: if the current state is INSERTED and flag 1 is set, ICC_PRESENT_DURING_SWIPE is
        // reported and the state stays INSERTED. If the current state is REMOVED and flag 1 is
        // set, an insertion is reported instead. Either way, the returned status is rebuilt from
        // the new flags.
        return if (change.isFlag1Set()) {
            if (currentCardStatus.state == CardStatus.State.INSERTED) {
                handleIccPresentDuringSwipe(change.hasFlags1And4())
            } else {
                handleCardInserted(change.hasFlags1And4(), change.isFlag2Set(), handlesFelica)
            }
            CardStatus(CardStatus.State.INSERTED, change.isFlag2Set(), handlesFelica)
        } else if (processor?.isRunning == true) {
            // If processor is running, do not handle card swipe/removal events
            currentCardStatus
        } else {
            // Without a swipe, a card already REMOVED produces CARD_SWIPE_FAILED, and an INSERTED
            // card produces a removal event. Every outcome of this branch returns REMOVED.
            if (change.hasFlags1And4()) {
                handleCardSwiped(change.getTlvValue(), change.hasTrack2Data(), handlesFelica)
            } else if (currentCardStatus.state == CardStatus.State.REMOVED) {
                reportCardSwipeFailed()
            } else {
                handleCardRemoved()
            }
            CardStatus(CardStatus.State.REMOVED)
        }
    }

    /**
     * Handles a terminal status notification, dispatching to the appropriate handler
     * based on the status code in the notification.
     *
     * @param processor The current processor (may be null). Used to forward actions
     * like reset, release, etc.
     */
    fun handleStatusNotification(
        templateTlv: Tlv,
        processor: EmvProcessor?,
        onDeviceConnected: () -> Unit
    ) {
        // A notification without a 0xC3 child is ignored silently, with no log.
        if (!templateTlv.hasChild(0xC3)) return
        val status = templateTlv.getFirstChild(0xC3).valueAsByte
        // Cases are matched on the signed integer of the status byte, so the negative cases
        // correspond to bytes with the top bit set. Processor-directed codes use safe calls, so
        // with a null processor, codes 3, 10, 11 and 12 do nothing.
        when (status.toInt()) {
            1 -> {
                logInfo("EMV terminal sent power on notification - commencing initialisation.")
                onDeviceConnected()
            }
            -53 -> reportSuccessBeep()
            -50 -> reportErrorBeep()
            2 -> {
                handlePinEntryStatus(templateTlv, processor)
            }
            3 -> processor?.initialize()
            10 -> processor?.onConnected()
            11 -> processor?.reset()
            12 -> processor?.release()
            -52 -> {
                // The prompt is forwarded only when a 0xC4 child exists. The log line still runs
                // and shows null when that child is absent.
                val promptId = templateTlv
                    .getFirstChildOrNull(0xC4)
                    ?.valueAsString
                promptId?.let { eventRepository.onContactlessPrompt(it) }
                logInfo("EMV terminal sent contactless prompt notification: '$promptId'.")
            }
            else -> logWarning("Terminal status change notification contained an unexpected status code: '$status'.")
        }
    }

    /**
     * Closes the processor on low battery. With no processor, only the warning is logged.
     */
    fun handleLowBattery(processor: EmvProcessor?) {
        logWarning("Low battery detected.")
        processor?.close()
    }

    fun handlePrinterStatus(templateTlv: Tlv) {
        // A notification without a 0xDFA401 child is dropped. Otherwise its integer value is
        // converted by EmvPrinterStatusResponse.fromRawStatus and forwarded.
        if (!templateTlv.hasChild(0xDFA401)) return
        val printerStatus = EmvPrinterStatusResponse.fromRawStatus(templateTlv.getFirstChild(0xDFA401).valueAsInt)
        logDebug("Printer dock status changed: $printerStatus")
        eventRepository.onPrinterStatusChanged(printerStatus)
    }

    /**
     * Sends the card_removed broadcast before the repository event, the same order that every
     * broadcasting reporter in this class follows.
     */
    fun handleCardRemoved() {
        logInfo("Card removed.")
        broadcastHelper.sendIntent(Intent("com.telvarix.core.emv.card_removed"))
        eventRepository.onCardRemoved()
    }

    private fun handlePinEntryStatus(
        templateTlv: Tlv,
        processor: EmvProcessor?
    ) {
        // PIN entry notifications are ignored when there is no processor. A missing 0xDFA102 child
        // pauses the processor; a present one selects the action from its status byte.
        if (processor == null) return

        if (!templateTlv.hasChild(0xDFA102)) {
            processor.pause()
            return
        }

        val status = templateTlv
            .getFirstChild(0xDFA102).valueAsByte

        when (status.toInt()) {
            2 -> processor.onDisconnected()
            3 -> processor.resume()
            1 -> processor.stop()
            5 -> processor.startPolling()
            4 -> processor.stopPolling()
            else -> logWarning("PIN entry status notification contained an unexpected status code: '$status'.")
        }
    }

    fun handleIccPresentDuringSwipe(isMagstripePresented: Boolean) {
        logInfo(if (isMagstripePresented) { "IC card present during successful card swipe." } else { "IC card present during failed card swipe." })
        val errorType = EmvBroadcast.ErrorType.ICC_PRESENT_DURING_SWIPE
        broadcastHelper.sendError(errorType)
        eventRepository.onError(errorType)
    }

    private fun reportCardSwipeFailed() {
        logInfo("Failed card swipe.")
        val errorType = EmvBroadcast.ErrorType.CARD_SWIPE_FAILED
        broadcastHelper.sendError(errorType)
        eventRepository.onError(errorType)
    }

    private fun reportErrorBeep() {
        logInfo("Error Beep")
        eventRepository.onErrorBeep()
    }

    private fun reportSuccessBeep() {
        logInfo("Success Beep")
        eventRepository.onSuccessBeep()
    }

    private fun handleCardInserted(
        isMagstripePresent: Boolean,
        isCardEmvCompatible: Boolean,
        canProcessTransactions: Boolean
    ) {
        // Builds either the insertion-with-swipe message or an EMV compatible/incompatible
        // message, adding the prefix in when the card is not compatible.
        logInfo(if (isMagstripePresent) { "Card inserted and card swiped - handling as card insertion." } else { "Card inserted - EMV ${if (isCardEmvCompatible) { "" } else { "in" }}compatible." })
        broadcastHelper.sendIntent(
            Intent("com.telvarix.core.emv.card_inserted").apply {
                putExtra("com.telvarix.core.emv.extra.emv_compatible_card", isCardEmvCompatible)
                putExtra("com.telvarix.core.emv.extra.can_process_transactions", canProcessTransactions)
            }
        )
        eventRepository.onCardInserted(canProcessTransactions, isCardEmvCompatible)
    }

    private fun handleCardSwiped(
        magstripeData: ByteArray,
        isMagstripeForIcCard: Boolean,
        canProcessTransactions: Boolean
    ) {
        logInfo("Successful card swipe.")
        broadcastHelper.sendIntent(
            Intent("com.telvarix.core.emv.card_swiped").apply {
                // Magstripe data and the IC-card flag are attached to the broadcast only when
                // transactions can be processed. The repository event at the end always receives
                // them.
                if (canProcessTransactions) {
                    // Broadcast the magstripe data and whether it's from an IC card.
                    putExtra("com.telvarix.core.emv.extra.data", magstripeData)
                    putExtra("com.telvarix.core.emv.extra.is_ic_card_magstripe", isMagstripeForIcCard)
                }
            }
        )
        eventRepository.onCardSwiped(magstripeData, isMagstripeForIcCard, canProcessTransactions)
    }
}
