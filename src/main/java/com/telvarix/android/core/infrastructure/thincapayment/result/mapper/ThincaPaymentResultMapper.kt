/*
 * Turns the raw key/value payloads that ThincaPayment2 events carry into typed LedEvent objects.
 * Each companion parse function reads only the keys its event needs. The instance properties wrap
 * those functions in EventMapper objects, and eventHandlers gathers them into a lookup from
 * ThincaPayment2.Event to mapper, so a caller can dispatch an incoming event by its type. The
 * class keeps no mutable state, and because the constructor is private, the instance members are
 * reached only through the companion's instance.
 */
package com.telvarix.android.core.infrastructure.thincapayment.result.mapper

import com.telvarix.android.core.infrastructure.thincapayment.event.ThincaPaymentAmountTitle
import com.telvarix.android.core.infrastructure.thincapayment.event.ThincaPaymentButton
import com.telvarix.android.core.infrastructure.thincapayment.event.ThincaPaymentEvent.LedEvent
import com.telvarix.android.core.infrastructure.thincapayment.event.mapper.EventMapper
import com.telvarix.android.core.infrastructure.thincapayment.result.ThincaPaymentSound
import com.briravel.android.payment.ThincaPayment2
import com.briravel.android.payment.ThincaPayment2Error
import com.briravel.android.payment.ThincaPayment2Value

class ThincaPaymentResultMapper private constructor() {

    companion object {
        val instance = ThincaPaymentResultMapper()

        /**
         * Keys looked up in the raw payload maps; each must match the key the event actually
         * carries, or the lookup returns null and the parser falls back or fails as described
         * below.
         */
        private const val LED_RECEIPT_LIST = "ReceiptListKey"
        private const val LED_ERROR_CODE = "ErrorCodeKey"
        private const val LED_THINCA_DEAL_NUMBER = "ThincaDealNumberKey"
        private const val LED_RECEIPT_DESTINATION = "ReceiptDestinationKey"
        private const val LED_APPROVAL_CODE = "ApprovalCodeKey"

        private const val LED_MESSAGE = "MessageKey"

        private const val LED_LED_COLOR = "LedColorKey"

        private const val LED_SOUND_FILE = "SoundFileKey"

        @JvmStatic
        fun parseSalesclerkAmount(rawMap: Map<String, ThincaPayment2Value>) = LedEvent.SalesclerkAmountEvent(
                ThincaPaymentAmountTitle.parseList(rawMap))

        /**
         * The payload is ignored here and in the enable, progress and sound-stop parsers: the
         * value comes only from which event arrived.
         */
        @JvmStatic
        fun parseSalesclerkDisableCancel(rawMap: Map<String, ThincaPayment2Value>) =
                LedEvent.SalesclerkCancelEvent(false)

        @JvmStatic
        fun parseSalesclerkEnableCancel(rawMap: Map<String, ThincaPayment2Value>) =
                LedEvent.SalesclerkCancelEvent(true)

        @JvmStatic
        fun parseCustomerAmount(rawMap: Map<String, ThincaPayment2Value>) = LedEvent.CustomerAmountEvent(
                ThincaPaymentAmountTitle.parseList(rawMap))

        @JvmStatic
        fun parseCustomerCardProgressEnd(rawMap: Map<String, ThincaPayment2Value>) =
                LedEvent.CustomerCardProgressEvent(isProgress = false)

        @JvmStatic
        fun parseCustomerCardProgressStart(rawMap: Map<String, ThincaPayment2Value>) =
                LedEvent.CustomerCardProgressEvent(isProgress = true)

        /**
         * The !! makes a payload without MessageKey throw a NullPointerException, whereas
         * parseSalesclerkMessage passes null through for the same missing key.
         */
        @JvmStatic
        fun parseCustomerMessage(rawMap: Map<String, ThincaPayment2Value>) = LedEvent.CustomerMessageEvent(
                rawMap[LED_MESSAGE]!!.toString())

        /**
         * Builds the finish result from three independent lookups; every key may be absent without
         * throwing, giving empty receipts, error code 0 and null strings.
         */
        @JvmStatic
        fun parseFinish(rawMap: Map<String, ThincaPayment2Value>): LedEvent.FinishEvent {

            // Each receipt entry is converted to a map and indexed by its destination string; a
            // receipt without a destination gets the null key. When destinations repeat,
            // associateBy keeps the last receipt but at the first one's position, so [dest x code
            // 1, dest x code 3] becomes {x: code 3}.
            val receiptsMap = (rawMap[LED_RECEIPT_LIST])?.toList()
                    ?.map { it.toMap() }
                    ?.associateBy { (it[LED_RECEIPT_DESTINATION]?.toString()) }
                    ?: mapOf()
            // A missing ErrorCodeKey is treated as code 0 before conversion to
            // ThincaPayment2Error.
            val error = ThincaPayment2Error.valueOf(rawMap[LED_ERROR_CODE]?.toInt() ?: 0)
            val payTicket = rawMap[LED_THINCA_DEAL_NUMBER]?.toString()
            // Takes the approval code of the first receipt in the map's insertion order. For [dest
            // x code 1, dest y code 2] this gives "1", and with no receipts it is null.
            val approvalCode =
                    receiptsMap.values.firstOrNull()
                            ?.get(LED_APPROVAL_CODE)?.toString()

            return LedEvent.FinishEvent(error, payTicket, approvalCode)
        }

        @JvmStatic
        fun parseSalesclerkButton(rawMap: Map<String, ThincaPayment2Value>) = LedEvent.SalesclerkButtonEvent(
                ThincaPaymentButton.parseList(rawMap))

        @JvmStatic
        fun parseSalesclerkMessage(rawMap: Map<String, ThincaPayment2Value>) = LedEvent
                .SalesclerkMessageEvent(rawMap[LED_MESSAGE]?.toString())

        @JvmStatic
        fun parseSoundPlay(rawMap: Map<String, ThincaPayment2Value>) = LedEvent.SoundEvent(
                ThincaPaymentSound.lookup(rawMap[LED_SOUND_FILE]?.toString()))

        /**
         * A SoundEvent with a null sound is how stopping is expressed, the same shape
         * parseSoundPlay produces when lookup finds nothing.
         */
        @JvmStatic
        fun parseSoundStop(rawMap: Map<String, ThincaPayment2Value>) = LedEvent.SoundEvent(sound = null)

        /**
         * A payload without LedColorKey yields a color of 0.
         */
        @JvmStatic
        fun parseLed(rawMap: Map<String, ThincaPayment2Value>) = LedEvent.Led(rawMap[LED_LED_COLOR]
                ?.toInt() ?: 0)
    }

    /**
     * Like every handler getter below, this creates a new EventMapper on each access instead of
     * caching one.
     */
    val salesclerkAmountHandler: EventMapper<LedEvent>
        get() = EventMapper(::parseSalesclerkAmount)

    val salesclerkDisableCancelHandler: EventMapper<LedEvent>
        get() = EventMapper(::parseSalesclerkDisableCancel)

    val salesclerkEnableCancelHandler: EventMapper<LedEvent>
        get() = EventMapper(::parseSalesclerkEnableCancel)

    val customerAmountHandler: EventMapper<LedEvent>
        get() = EventMapper(::parseCustomerAmount)

    val customerCardProgressEndHandler: EventMapper<LedEvent>
        get() = EventMapper(::parseCustomerCardProgressEnd)

    val customerCardProgressStartHandler: EventMapper<LedEvent>
        get() = EventMapper(::parseCustomerCardProgressStart)

    val customerMessageHandler: EventMapper<LedEvent>
        get() = EventMapper(::parseCustomerMessage)

    val finishHandler: EventMapper<LedEvent>
        get() = EventMapper(::parseFinish)

    val salesclerkButtonHandler: EventMapper<LedEvent>
        get() = EventMapper(::parseSalesclerkButton)

    val salesclerkMessageHandler: EventMapper<LedEvent>
        get() = EventMapper(::parseSalesclerkMessage)

    val soundPlayHandler: EventMapper<LedEvent>
        get() = EventMapper(::parseSoundPlay)

    val soundStopHandler: EventMapper<LedEvent>
        get() = EventMapper(::parseSoundStop)

    val ledHandler: EventMapper<LedEvent>
        get() = EventMapper(::parseLed)

    /**
     * Rebuilt on every read. It covers 13 event types, and looking up any other
     * ThincaPayment2.Event returns null, so callers must handle an unmapped event.
     */
    val eventHandlers: Map<ThincaPayment2.Event, EventMapper<LedEvent>>
        get() = mapOf(
                ThincaPayment2.Event.CUSTOMER_MESSAGE to customerMessageHandler,
                ThincaPayment2.Event.CUSTOMER_AMOUNT to customerAmountHandler,
                ThincaPayment2.Event.CUSTOMER_CARD_PROGRESS_START to customerCardProgressStartHandler,
                ThincaPayment2.Event.CUSTOMER_CARD_PROGRESS_END to customerCardProgressEndHandler,
                ThincaPayment2.Event.SALESCLERK_ENABLE_CANCEL to salesclerkEnableCancelHandler,
                ThincaPayment2.Event.SALESCLERK_DISABLE_CANCEL to salesclerkDisableCancelHandler,
                ThincaPayment2.Event.SALESCLERK_AMOUNT to salesclerkAmountHandler,
                ThincaPayment2.Event.SALESCLERK_MESSAGE to salesclerkMessageHandler,
                ThincaPayment2.Event.SALESCLERK_BUTTON to salesclerkButtonHandler,
                ThincaPayment2.Event.LED to ledHandler,
                ThincaPayment2.Event.SOUND_PLAY to soundPlayHandler,
                ThincaPayment2.Event.SOUND_STOP to soundStopHandler,
                ThincaPayment2.Event.FINISH to finishHandler)
    }
