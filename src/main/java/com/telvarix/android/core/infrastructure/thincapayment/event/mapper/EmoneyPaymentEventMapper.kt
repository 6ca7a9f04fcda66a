/*
 * Turns the payment library's event callbacks, each a map from key to ThincaPayment2Value, into
 * the app's DealEvent types. A caller looks up the mapper for an Event in mappers and calls map
 * with that event's data. Each entry wraps one private conversion function. Most conversions read
 * one or two keys, and some ignore the data and return a fixed flag. RESULT combines the receipt
 * list and the top-level keys into one ResponseDataEvent.
 */
package com.telvarix.android.core.infrastructure.thincapayment.event.mapper

import com.telvarix.android.core.infrastructure.thincapayment.event.ThincaPaymentAmountTitle
import com.telvarix.android.core.infrastructure.thincapayment.event.ThincaPaymentButton
import com.telvarix.android.core.infrastructure.thincapayment.event.ThincaPaymentEvent
import com.telvarix.android.core.infrastructure.thincapayment.event.ThincaPaymentEvent.DealEvent.AmountEvent
import com.telvarix.android.core.infrastructure.thincapayment.event.ThincaPaymentEvent.DealEvent.ButtonEvent
import com.telvarix.android.core.infrastructure.thincapayment.event.ThincaPaymentEvent.DealEvent.CancelToggleEvent
import com.telvarix.android.core.infrastructure.thincapayment.event.ThincaPaymentEvent.DealEvent.CardProgressEvent
import com.telvarix.android.core.infrastructure.thincapayment.event.ThincaPaymentEvent.DealEvent.CustomerMessageEvent
import com.telvarix.android.core.infrastructure.thincapayment.event.ThincaPaymentEvent.DealEvent.DealNumberEvent
import com.telvarix.android.core.infrastructure.thincapayment.event.ThincaPaymentEvent.DealEvent.LedEvent
import com.telvarix.android.core.infrastructure.thincapayment.event.ThincaPaymentEvent.DealEvent.MessageEvent
import com.telvarix.android.core.infrastructure.thincapayment.event.ThincaPaymentEvent.DealEvent.ReceiptEvent
import com.telvarix.android.core.infrastructure.thincapayment.event.ThincaPaymentEvent.DealEvent.ResponseDataEvent
import com.telvarix.android.core.infrastructure.thincapayment.event.ThincaPaymentEvent.DealEvent.SoundEvent
import com.telvarix.android.core.infrastructure.thincapayment.result.ThincaPaymentSound
import com.briravel.android.payment.ThincaPayment2.Brand
import com.briravel.android.payment.ThincaPayment2.Event
import com.briravel.android.payment.ThincaPayment2.ReceiptDestination
import com.briravel.android.payment.ThincaPayment2Error
import com.briravel.android.payment.ThincaPayment2Value
import java.util.Objects

object EmoneyPaymentEventMapper {

    /**
     * The map is rebuilt on every read, and so is each mapper property it refers to, so nothing is
     * cached. An Event with no entry gives null from a lookup. The conversion functions take
     * nullable values while EventMapper passes non-null ones, which Map's covariant value type
     * allows.
     */
    val mappers: Map<Event, EventMapper<ThincaPaymentEvent.DealEvent>>
        get() = mapOf(
            Event.CUSTOMER_MESSAGE to customerMessageMapper,
            Event.CUSTOMER_AMOUNT to amountMapper,
            Event.CUSTOMER_CARD_PROGRESS_START to cardProgressStartMapper,
            Event.CUSTOMER_CARD_PROGRESS_END to cardProgressEndMapper,
            Event.SALESCLERK_MESSAGE to salesclerkMessageMapper,
            Event.SALESCLERK_AMOUNT to salesclerkAmountMapper,
            Event.SALESCLERK_BUTTON to salesclerkButtonMapper,
            Event.SALESCLERK_ENABLE_CANCEL to salesclerkEnableCancelMapper,
            Event.SALESCLERK_DISABLE_CANCEL to salesclerkDisableCancelMapper,
            Event.LED to ledMapper,
            Event.SOUND_PLAY to soundPlayMapper,
            Event.SOUND_STOP to soundStopMapper,
            Event.SAVE_DEAL_NUMBER to saveDealNumberMapper,
            Event.FINISH to finishMapper,
            Event.RESULT to resultMapper,
        )

    // region Customer

    private val customerMessageMapper get() = EventMapper(::customerMessageEvent)

    private val amountMapper get() = EventMapper(::amountEvent)

    private val cardProgressStartMapper get() = EventMapper(::cardProgressStartEvent)

    private val cardProgressEndMapper get() = EventMapper(::cardProgressEndEvent)

    // endregion

    // region Salesclerk

    private val salesclerkMessageMapper get() = EventMapper(::messageEvent)

    /**
     * SALESCLERK_AMOUNT yields a ReceiptEvent, parsed the same way as the customer AmountEvent.
     */
    private val salesclerkAmountMapper get() = EventMapper(::receiptEvent)

    private val salesclerkButtonMapper get() = EventMapper(::buttonEvent)

    private val salesclerkEnableCancelMapper get() = EventMapper(::enableCancelEvent)

    private val salesclerkDisableCancelMapper get() = EventMapper(::disableCancelEvent)

    // endregion

    // region Emoney

    private val ledMapper get() = EventMapper(::ledEvent)

    private val soundPlayMapper get() = EventMapper(::soundPlayEvent)

    private val soundStopMapper get() = EventMapper(::soundStopEvent)

    private val saveDealNumberMapper get() = EventMapper(::dealNumberEvent)

    /**
     * FINISH becomes an ErrorEvent that carries the reported error code.
     */
    private val finishMapper get() = EventMapper(::errorEvent)

    private val resultMapper get() = EventMapper(::responseDataEvent)

    // endregion

    // region Customer Mappers

    private fun customerMessageEvent(event: Map<String, ThincaPayment2Value?>): CustomerMessageEvent {
        // The !! throws NullPointerException when MessageKey is absent, whereas messageEvent turns
        // a missing key into the text "null".
        return CustomerMessageEvent(event["MessageKey"]!!.toString())
    }

    private fun amountEvent(event: Map<String, ThincaPayment2Value>): AmountEvent {
        val data = ThincaPaymentAmountTitle.parseList(event)
        return AmountEvent(data)
    }

    /**
     * The data is not read: start gives true and end gives false.
     */
    private fun cardProgressStartEvent(event: Map<String, ThincaPayment2Value?>): CardProgressEvent {
        return CardProgressEvent(true)
    }

    private fun cardProgressEndEvent(event: Map<String, ThincaPayment2Value?>): CardProgressEvent {
        return CardProgressEvent(false)
    }

    // endregion

    // region Salesclerk Mappers

    private fun messageEvent(event: Map<String, ThincaPayment2Value?>): MessageEvent {
        // A missing MessageKey does not throw here, because toString on a null value gives the
        // text "null".
        return MessageEvent(event["MessageKey"].toString())
    }

    private fun buttonEvent(event: Map<String, ThincaPayment2Value>): ButtonEvent {
        return ButtonEvent(ThincaPaymentButton.parseList(event))
    }

    private fun receiptEvent(event: Map<String, ThincaPayment2Value>): ReceiptEvent {
        val data = ThincaPaymentAmountTitle.parseList(event)
        return ReceiptEvent(data)
    }

    /**
     * Enable and disable carry no data; only the flag passed to CancelToggleEvent differs.
     */
    private fun enableCancelEvent(event: Map<String, ThincaPayment2Value?>): CancelToggleEvent {
        return CancelToggleEvent(true)
    }

    private fun disableCancelEvent(event: Map<String, ThincaPayment2Value?>): CancelToggleEvent {
        return CancelToggleEvent(false)
    }

    // endregion

    // region Emoney Mappers

    private fun ledEvent(event: Map<String, ThincaPayment2Value?>): LedEvent {
        // A missing LedColorKey falls back to 0.
        return LedEvent(event["LedColorKey"]?.toInt() ?: 0)
    }

    private fun soundPlayEvent(event: Map<String, ThincaPayment2Value?>): SoundEvent {
        // A missing SoundFileKey passes null to lookup. Stopping is signalled separately, by a
        // SoundEvent with a null sound.
        val sound = ThincaPaymentSound.lookup(event["SoundFileKey"]?.toString())
        return SoundEvent(sound)
    }

    private fun soundStopEvent(event: Map<String, ThincaPayment2Value?>): SoundEvent {
        return SoundEvent(null)
    }

    private fun dealNumberEvent(event: Map<String, ThincaPayment2Value?>): DealNumberEvent {
        return DealNumberEvent(event["ThincaDealNumberKey"].toString())
    }

    private fun errorEvent(event: Map<String, ThincaPayment2Value?>): ThincaPaymentEvent.DealEvent.ErrorEvent {
        // A missing ErrorCodeKey counts as code 0. If valueOf returns null for the code,
        // requireNonNull throws NullPointerException instead of building the event.
        val errorCode = event["ErrorCodeKey"]?.toInt() ?: 0
        val error = ThincaPayment2Error.valueOf(errorCode)
        return ThincaPaymentEvent.DealEvent.ErrorEvent(Objects.requireNonNull(error))
    }

    private fun responseDataEvent(event: Map<String, ThincaPayment2Value?>): ResponseDataEvent {
        // Each ReceiptListKey entry is a nested map tagged with its ReceiptDestination, and
        // indexing by destination lets the customer and store copies be picked out below. A
        // receipt without ReceiptDestinationKey makes !! throw. Two receipts for the same
        // destination keep the later one. With no list, the map is empty and both receipts are
        // null.
        val receipts: Map<ReceiptDestination, Map<String, ThincaPayment2Value?>> =
            event["ReceiptListKey"]
                ?.toList()
                ?.map { it.toMap() }
                ?.associateBy { it["ReceiptDestinationKey"]!!.toEnum(ReceiptDestination::class.java) }
                ?: emptyMap()

        val customerReceipt = receipts[ReceiptDestination.CUSTOMER]
        val storeReceipt = receipts[ReceiptDestination.STORE]

        // The card number's source depends on the brand. TRANSIT_IC reads it from the top level.
        // QUICPAY and ID split it across the two receipts and need both of them, else the result
        // is null. Any other or missing brand gives an empty string.
        val cardNumber =
            when (event["BrandTypeKey"]?.toEnum(Brand::class.java)) {
                Brand.TRANSIT_IC -> event["CardNumberKey"]?.toString()
                Brand.QUICPAY -> {
                    // Takes characters 0 to 15 from the store copy and 16 to 19 from the customer
                    // copy, so a 20-character number is rebuilt as 16 plus 4 characters. substring
                    // throws StringIndexOutOfBoundsException if a copy is shorter than that.
                    val storeNumber = storeReceipt?.let { it["CardNumberKey"].toString().substring(0, 16) }
                    val customerNumber = customerReceipt?.let { it["CardNumberKey"].toString().substring(16, 20) }
                    if (storeNumber != null && customerNumber != null) (storeNumber + customerNumber) else null
                }

                Brand.ID -> {
                    // take and takeLast never throw. A 16-character number gets its first 12
                    // characters from the store copy and its last 4 from the customer copy, and
                    // shorter strings give shorter parts.
                    val storeNumber = storeReceipt?.let { it["CardNumberKey"].toString().take(12) }
                    val customerNumber = customerReceipt?.let { it["CardNumberKey"].toString().takeLast(4) }
                    if (storeNumber != null && customerNumber != null) (storeNumber + customerNumber) else null
                }

                else -> ""
            }

        // As in errorEvent, a missing code counts as 0, but here the result of valueOf is not
        // checked for null.
        val error = ThincaPayment2Error.valueOf(event["ErrorCodeKey"]?.toInt() ?: 0)
        // Balances, terminal id and approval code come from the customer receipt, or from the
        // store receipt when only that one exists.
        val receipt = customerReceipt ?: storeReceipt

        return ResponseDataEvent(
            cardNumber = cardNumber,
            dealNumber = event["ThincaDealNumberKey"]?.toString(),
            dealAmount = event["SettledAmountKey"]?.toInt(),
            initialBalance = receipt?.get("BeforeBalanceKey")?.toInt(),
            finalBalance = receipt?.get("AfterBalanceKey")?.toInt(),
            sprwid = receipt?.get("BrandTerminalIdKey")?.toString(),
            error = error,
            approvalCode = receipt?.get("ApprovalCodeKey")?.toString(),
        )
    }

// endregion
}
