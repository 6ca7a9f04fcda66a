/*
 * Maps ThincaPayment2 event payloads to ButtonEvent values, covering fewer events than
 * ThincaPaymentEventMapper. eventHandlers pairs 13 event types with EventMapper factories, each
 * wrapping a private converter, and events outside that table get no mapper here. Compared with
 * the AmountEvent mapping, RESULT also reads a card number and keeps balance nullable, FINISH
 * becomes ButtonEvent.Finish, and there is no log fallback. No state is kept, and each
 * eventHandlers call creates new mappers.
 */
package com.telvarix.android.core.infrastructure.thincapayment.event.mapper

import com.telvarix.android.core.infrastructure.thincapayment.event.ThincaPaymentAmountTitle
import com.telvarix.android.core.infrastructure.thincapayment.event.ThincaPaymentButton
import com.telvarix.android.core.infrastructure.thincapayment.event.ThincaPaymentEvent
import com.telvarix.android.core.infrastructure.thincapayment.event.ThincaPaymentEvent.ButtonEvent
import com.telvarix.android.core.infrastructure.thincapayment.result.ThincaPaymentSound
import com.briravel.android.payment.ThincaPayment2
import com.briravel.android.payment.ThincaPayment2Error
import com.briravel.android.payment.ThincaPayment2Value

object ThincaPaymentEventMapperLite {

    /**
     * Only the error code defaults to 0. Balance and card number stay null when their keys are
     * absent, so a missing balance stays distinct from a zero one. A card number that is present
     * is taken as the value's toString.
     */
    fun toResult(map: Map<String, Any>): ThincaPaymentEvent.ButtonEvent.CardReadEvent {
        val errorCode =
            (map["ErrorCodeKey"] as ThincaPayment2Value?)?.toInt() ?: 0
        val balance =
            (map["BalanceKey"] as ThincaPayment2Value?)?.toInt()
        val cardNumber = (map["CardNumberKey"] as ThincaPayment2Value?)?.toString()

        return ThincaPaymentEvent.ButtonEvent.CardReadEvent(
            error = ThincaPayment2Error.valueOf(errorCode),
            balance = balance,
            cardNumber = cardNumber
        )
    }

    /**
     * Accepts a MessageKey value of any type, and an absent key becomes the text "null" through
     * nullable toString.
     */
    fun toSalesclerkMessage(
        map: Map<String, Any>
    ): ThincaPaymentEvent.ButtonEvent.SalesclerkMessage {
        return ThincaPaymentEvent.ButtonEvent.SalesclerkMessage(
            message = map["MessageKey"].toString()
        )
    }

    /**
     * The table has no entries for the customer and salesclerk before/after/show/hide events, the
     * customer cancel toggles or SALESCLERK_AMOUNT, so a get for any of them returns null.
     */
    fun eventHandlers(): Map<ThincaPayment2.Event, EventMapper<ButtonEvent>> = mapOf(
        ThincaPayment2.Event.FINISH to finish(),
        ThincaPayment2.Event.RESULT to result(),
        ThincaPayment2.Event.CUSTOMER_MESSAGE to customerMessage(),
        ThincaPayment2.Event.CUSTOMER_AMOUNT to customerAmount(),
        ThincaPayment2.Event.CUSTOMER_CARD_PROGRESS_START to customerCardProgressStart(),
        ThincaPayment2.Event.CUSTOMER_CARD_PROGRESS_END to customerCardProgressEnd(),
        ThincaPayment2.Event.SALESCLERK_MESSAGE to salesclerkMessage(),
        ThincaPayment2.Event.SALESCLERK_BUTTON to salesclerkButton(),
        ThincaPayment2.Event.SALESCLERK_ENABLE_CANCEL to cancelToggle(true),
        ThincaPayment2.Event.SALESCLERK_DISABLE_CANCEL to cancelToggle(false),
        ThincaPayment2.Event.SOUND_PLAY to soundPlay(),
        ThincaPayment2.Event.SOUND_STOP to soundStop(),
        ThincaPayment2.Event.LED to ledHandler()
    )

    fun result(): EventMapper<ButtonEvent> = EventMapper { map -> toResult(map) }

    fun finish(): EventMapper<ButtonEvent> = EventMapper { map -> toFinish(map) }

    fun customerMessage(): EventMapper<ButtonEvent> = EventMapper { map -> toCustomerMessage(map) }

    fun customerAmount(): EventMapper<ButtonEvent> = EventMapper { map -> toAmount(map) }

    /**
     * Title parsing is handed whole to parseList, along with the full payload.
     */
    private fun toAmount(map: Map<String, ThincaPayment2Value>): ButtonEvent.CustomerAmount {
        val titles = ThincaPaymentAmountTitle.parseList(map)

        return ButtonEvent.CustomerAmount(titles)
    }

    /**
     * The payload is unused, and only the fixed flag differs from the start mapper.
     */
    private fun toCardProgressEnd(map: Map<String, Any>): ButtonEvent.CardProgressStateChanged {
        return ButtonEvent.CardProgressStateChanged(
            isProgress = false
        )
    }

    private fun toCardProgressStart(map: Map<String, Any>): ButtonEvent.CardProgressStateChanged {
        return ButtonEvent.CardProgressStateChanged(
            isProgress = true
        )
    }

    fun customerCardProgressEnd(): EventMapper<ButtonEvent> =
        EventMapper { map -> toCardProgressEnd(map) }

    fun customerCardProgressStart(): EventMapper<ButtonEvent> =
        EventMapper { map -> toCardProgressStart(map) }

    fun salesclerkMessage(): EventMapper<ButtonEvent> = EventMapper { map -> toSalesclerkMessage(map) }

    fun salesclerkButton(): EventMapper<ButtonEvent> = EventMapper { map -> toSalesclerkButton(map) }

    fun ledHandler(): EventMapper<ButtonEvent> = EventMapper { map -> toLedColor(map) }

    /**
     * The flag is captured when the mapper is built, and the payload is never read.
     */
    fun cancelToggle(enableCancel: Boolean): EventMapper<ButtonEvent> =
        EventMapper { map -> toCancelToggle(enableCancel, map) }

    fun soundPlay(): EventMapper<ButtonEvent> = EventMapper { map -> toSoundPlay(map) }

    fun soundStop(): EventMapper<ButtonEvent> = EventMapper { map -> toSoundStop(map) }

    /**
     * MessageKey is required, because the non-null cast throws when the key is absent or holds
     * something other than a ThincaPayment2Value.
     */
    private fun toCustomerMessage(map: Map<String, Any>): ButtonEvent.CustomerMessage {
        return ButtonEvent.CustomerMessage(
            message = (map["MessageKey"] as ThincaPayment2Value).toString()
        )
    }

    /**
     * An absent ErrorCodeKey gives ThincaPayment2Error.valueOf(0).
     */
    private fun toFinish(map: Map<String, Any>): ButtonEvent.Finish {
        val errorCode =
            (map["ErrorCodeKey"] as ThincaPayment2Value?)?.toInt() ?: 0

        return ButtonEvent.Finish(
            error = ThincaPayment2Error.valueOf(errorCode)
        )
    }

    /**
     * Without LedColorKey the color falls back to 0.
     */
    private fun toLedColor(map: Map<String, Any>): ButtonEvent.LedEvent {
        return ButtonEvent.LedEvent(
            color = (map["LedColorKey"] as ThincaPayment2Value?)?.toInt() ?: 0
        )
    }

    private fun toCancelToggle(
        enableCancel: Boolean,
        map: Map<String, Any>
    ): ButtonEvent.SalesclerkCancellableChanged {
        return ButtonEvent.SalesclerkCancellableChanged(
            enableCancel = enableCancel
        )
    }

    private fun toSalesclerkButton(map: Map<String, ThincaPayment2Value>): ButtonEvent.SalesclerkButton {
        return ButtonEvent.SalesclerkButton(
            buttons = ThincaPaymentButton.parseList(map)
        )
    }

    /**
     * lookup receives null when SoundFileKey is absent.
     */
    private fun toSoundPlay(map: Map<String, Any>): ButtonEvent.SoundEvent {
        return ButtonEvent.SoundEvent(
            sound = ThincaPaymentSound.SoundFileLookup
                .lookup((map["SoundFileKey"] as ThincaPayment2Value?)?.toString())
        )
    }

    /**
     * A null sound marks a stop rather than a play.
     */
    private fun toSoundStop(map: Map<String, Any>): ButtonEvent.SoundEvent {
        return ButtonEvent.SoundEvent(
            sound = null
        )
    }
}
