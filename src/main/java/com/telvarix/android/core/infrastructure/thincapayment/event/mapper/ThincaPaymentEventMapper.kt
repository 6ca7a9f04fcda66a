/*
 * Turns the key/value payloads that ThincaPayment2 sends with each event into typed AmountEvent
 * values. eventHandlers builds a table from event type to EventMapper, and each factory wraps a
 * private to* converter, so a caller looks up the incoming event and passes its payload map to
 * that mapper. Numeric fields are read through ThincaPayment2Value.toInt and fall back to 0 when
 * their key is absent, and error codes go through ThincaPayment2Error.valueOf. Events with no
 * dedicated converter become AmountEvent.Other log text. No state is held, and every eventHandlers
 * call builds new mappers.
 */
package com.telvarix.android.core.infrastructure.thincapayment.event.mapper

import com.telvarix.android.core.infrastructure.thincapayment.event.ThincaPaymentAmountTitle
import com.telvarix.android.core.infrastructure.thincapayment.event.ThincaPaymentButton
import com.telvarix.android.core.infrastructure.thincapayment.event.ThincaPaymentEvent
import com.telvarix.android.core.infrastructure.thincapayment.event.ThincaPaymentEvent.AmountEvent
import com.telvarix.android.core.infrastructure.thincapayment.result.ThincaPaymentSound
import com.briravel.android.payment.ThincaPayment2
import com.briravel.android.payment.ThincaPayment2Error
import com.briravel.android.payment.ThincaPayment2Value

object ThincaPaymentEventMapper {

    /**
     * A missing ErrorCodeKey or BalanceKey falls back to 0, so a payload with neither key gives
     * ThincaPayment2Error.valueOf(0) and balance 0. A value under either key that is not a
     * ThincaPayment2Value makes the cast throw.
     */
    fun toResult(map: Map<String, Any>): ThincaPaymentEvent.AmountEvent.InquiryResult {
        val errorCode =
            (map["ErrorCodeKey"] as ThincaPayment2Value?)?.toInt() ?: 0
        val balance = (map["BalanceKey"] as ThincaPayment2Value?)?.toInt() ?: 0

        return ThincaPaymentEvent.AmountEvent.InquiryResult(
            error = ThincaPayment2Error.valueOf(errorCode),
            balance = balance
        )
    }

    /**
     * The value is not cast here, unlike in toCustomerMessage, so a value of any type is accepted.
     * Kotlin's nullable toString turns an absent MessageKey into the text "null".
     */
    fun toSalesclerkMessage(map: Map<String, Any>): ThincaPaymentEvent.AmountEvent.SalesclerkMessage {
        return ThincaPaymentEvent.AmountEvent.SalesclerkMessage(
            message = map["MessageKey"].toString()
        )
    }

    /**
     * The table is rebuilt on every call, with 13 events going to dedicated converters and 11
     * going to eventLogger. Only the salesclerk cancel events change the cancellable state. The
     * customer cancel toggles and SALESCLERK_AMOUNT reach the caller only as log text.
     */
    fun eventHandlers(): Map<ThincaPayment2.Event, EventMapper<AmountEvent>> = mapOf(
        ThincaPayment2.Event.FINISH to finish(),
        ThincaPayment2.Event.RESULT to result(),
        ThincaPayment2.Event.CUSTOMER_BEFORE to eventLogger(ThincaPayment2.Event.CUSTOMER_BEFORE),
        ThincaPayment2.Event.CUSTOMER_AFTER to eventLogger(ThincaPayment2.Event.CUSTOMER_AFTER),
        ThincaPayment2.Event.CUSTOMER_SHOW to eventLogger(ThincaPayment2.Event.CUSTOMER_SHOW),
        ThincaPayment2.Event.CUSTOMER_HIDE to eventLogger(ThincaPayment2.Event.CUSTOMER_HIDE),
        ThincaPayment2.Event.CUSTOMER_MESSAGE to customerMessage(),
        ThincaPayment2.Event.CUSTOMER_AMOUNT to customerAmount(),
        ThincaPayment2.Event.CUSTOMER_ENABLE_CANCEL to eventLogger(ThincaPayment2.Event.CUSTOMER_ENABLE_CANCEL),
        ThincaPayment2.Event.CUSTOMER_DISABLE_CANCEL to eventLogger(ThincaPayment2.Event.CUSTOMER_DISABLE_CANCEL),
        ThincaPayment2.Event.CUSTOMER_CARD_PROGRESS_START to customerCardProgressStart(),
        ThincaPayment2.Event.CUSTOMER_CARD_PROGRESS_END to customerCardProgressEnd(),
        ThincaPayment2.Event.SALESCLERK_BEFORE to eventLogger(ThincaPayment2.Event.SALESCLERK_BEFORE),
        ThincaPayment2.Event.SALESCLERK_AFTER to eventLogger(ThincaPayment2.Event.SALESCLERK_AFTER),
        ThincaPayment2.Event.SALESCLERK_SHOW to eventLogger(ThincaPayment2.Event.SALESCLERK_SHOW),
        ThincaPayment2.Event.SALESCLERK_HIDE to eventLogger(ThincaPayment2.Event.SALESCLERK_HIDE),
        ThincaPayment2.Event.SALESCLERK_MESSAGE to salesclerkMessage(),
        ThincaPayment2.Event.SALESCLERK_AMOUNT to eventLogger(ThincaPayment2.Event.SALESCLERK_AMOUNT),
        ThincaPayment2.Event.SALESCLERK_ENABLE_CANCEL to cancelToggle(true),
        ThincaPayment2.Event.SALESCLERK_DISABLE_CANCEL to cancelToggle(false),
        ThincaPayment2.Event.SALESCLERK_BUTTON to salesclerkButton(),
        ThincaPayment2.Event.SOUND_PLAY to soundPlay(),
        ThincaPayment2.Event.SOUND_STOP to soundStop(),
        ThincaPayment2.Event.LED to ledHandler()
    )

    fun result(): EventMapper<AmountEvent> = EventMapper { map -> toResult(map) }

    fun finish(): EventMapper<AmountEvent> = EventMapper { map -> toFinish(map) }

    fun customerMessage(): EventMapper<AmountEvent> = EventMapper { map -> toCustomerMessage(map) }

    fun customerAmount(): EventMapper<AmountEvent> = EventMapper { map -> toAmount(map) }

    /**
     * The whole payload goes to parseList, so the keys that hold the titles are chosen there, not
     * here.
     */
    private fun toAmount(map: Map<String, ThincaPayment2Value>): AmountEvent.CustomerAmount {
        val titles = ThincaPaymentAmountTitle.parseList(map)

        return AmountEvent.CustomerAmount(titles)
    }

    /**
     * The payload is ignored, and start and end differ only in the fixed isProgress flag.
     */
    private fun toCardProgressEnd(map: Map<String, Any>): AmountEvent.CardProgressStateChanged {
        return AmountEvent.CardProgressStateChanged(
            isProgress = false
        )
    }

    private fun toCardProgressStart(map: Map<String, Any>): AmountEvent.CardProgressStateChanged {
        return AmountEvent.CardProgressStateChanged(
            isProgress = true
        )
    }

    fun customerCardProgressEnd(): EventMapper<AmountEvent> =
        EventMapper { map -> toCardProgressEnd(map) }

    fun customerCardProgressStart(): EventMapper<AmountEvent> =
        EventMapper { map -> toCardProgressStart(map) }

    fun salesclerkMessage(): EventMapper<AmountEvent> = EventMapper { map -> toSalesclerkMessage(map) }

    fun salesclerkButton(): EventMapper<AmountEvent> = EventMapper { map -> toSalesclerkButton(map) }

    fun ledHandler(): EventMapper<AmountEvent> = EventMapper { map -> toLedColor(map) }

    /**
     * enableCancel is captured when the mapper is built, so each of the two table entries always
     * emits the same value and never reads the payload.
     */
    fun cancelToggle(enableCancel: Boolean): EventMapper<AmountEvent> =
        EventMapper { map -> toCancelToggle(enableCancel, map) }

    fun soundPlay(): EventMapper<AmountEvent> = EventMapper { map -> toSoundPlay(map) }

    fun soundStop(): EventMapper<AmountEvent> = EventMapper { map -> toSoundStop(map) }

    // Events without a dedicated mapping are reported as a log line.
    fun eventLogger(type: ThincaPayment2.Event): EventMapper<AmountEvent> =
        EventMapper { map -> toEventLog(type, map) }

    /**
     * The non-null cast makes MessageKey required, so an absent key or a value of another type
     * throws instead of producing a message.
     */
    private fun toCustomerMessage(map: Map<String, Any>): AmountEvent.CustomerMessage {
        return AmountEvent.CustomerMessage(
            message = (map["MessageKey"] as ThincaPayment2Value).toString()
        )
    }

    /**
     * FINISH carries only an error code, and an absent code becomes 0 before valueOf, as in
     * toResult.
     */
    private fun toFinish(map: Map<String, Any>): AmountEvent.InquiryError {
        val errorCode =
            (map["ErrorCodeKey"] as ThincaPayment2Value?)?.toInt() ?: 0

        return AmountEvent.InquiryError(
            error = ThincaPayment2Error.valueOf(errorCode)
        )
    }

    /**
     * Without LedColorKey the color is 0.
     */
    private fun toLedColor(map: Map<String, Any>): AmountEvent.LedEvent {
        return AmountEvent.LedEvent(
            color = (map["LedColorKey"] as ThincaPayment2Value?)?.toInt() ?: 0
        )
    }

    private fun toCancelToggle(
        enableCancel: Boolean,
        map: Map<String, Any>
    ): AmountEvent.SalesclerkCancellableChanged {
        return AmountEvent.SalesclerkCancellableChanged(
            enableCancel = enableCancel
        )
    }

    private fun toEventLog(
        event: ThincaPayment2.Event,
        map: Map<String, Any>
    ): AmountEvent.Other {
        // The text joins the event's type, its enum name and the map's own toString. For example,
        // CUSTOMER_SHOW with payload {A=1} gives "<type> / CUSTOMER_SHOW : {A=1}".
        return AmountEvent.Other(
            message = "${event.type} / ${event.name} : $map"
        )
    }

    private fun toSalesclerkButton(map: Map<String, ThincaPayment2Value>): AmountEvent.SalesclerkButton {
        return AmountEvent.SalesclerkButton(
            buttons = ThincaPaymentButton.parseList(map)
        )
    }

    /**
     * An absent SoundFileKey passes null to SoundFileLookup.lookup, which decides the resulting
     * sound.
     */
    private fun toSoundPlay(map: Map<String, Any>): AmountEvent.SoundEvent {
        return AmountEvent.SoundEvent(
            sound = ThincaPaymentSound.SoundFileLookup
                .lookup((map["SoundFileKey"] as ThincaPayment2Value?)?.toString())
        )
    }

    /**
     * A null sound is what tells a stop apart from a play in the shared SoundEvent type.
     */
    private fun toSoundStop(map: Map<String, Any>): AmountEvent.SoundEvent {
        return AmountEvent.SoundEvent(
            sound = null
        )
    }
}
