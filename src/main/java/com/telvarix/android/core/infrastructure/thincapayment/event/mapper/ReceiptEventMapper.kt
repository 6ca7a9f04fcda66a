/*
 * Maps a RESULT event's raw parameters into a ConnectedEvent carrying the error, card number,
 * settled amount and the first receipt's balances, terminal id and date.
 */
package com.telvarix.android.core.infrastructure.thincapayment.event.mapper

import com.telvarix.android.core.infrastructure.thincapayment.event.ThincaPaymentEvent
import com.briravel.android.payment.ThincaPayment2
import com.briravel.android.payment.ThincaPayment2Error
import com.briravel.android.payment.ThincaPayment2Value

object ReceiptEventMapper {

    /**
     * This is a getter, so each access builds a new single-entry map keyed by RESULT.
     */
    val mappers: Map<ThincaPayment2.Event, EventMapper<ThincaPaymentEvent.ConnectionEvent.ConnectedEvent>> get() {
        return mapOf(
            ThincaPayment2.Event.RESULT to handler
        )
    }

    /**
     * ThincaPayment2 から発せられたイベントのパラメータを ModelType に変換します。
     */
    val handler: EventMapper<ThincaPaymentEvent.ConnectionEvent.ConnectedEvent> get() {
        // Each access creates a new EventMapper around this lambda.
        return EventMapper { map: Map<String, ThincaPayment2Value> ->
            val errorCode = map["ErrorCodeKey"]?.toInt() ?: 0
            // 先頭のレシートのみを使用する
            val receipt = (map["ReceiptListKey"]?.toList() ?: emptyList())
                .map { it.toMap() }
                .firstOrNull() ?: emptyMap()
            // Balances, terminal id and date are null when the receipt list is empty or lacks
            // those keys; a missing error code becomes 0, and the !! throws if valueOf yields
            // null.
            ThincaPaymentEvent.ConnectionEvent.ConnectedEvent(
                error = ThincaPayment2Error.valueOf(errorCode)!!,
                cardNumber = map["CardNumberKey"]?.toString(),
                amount = map["SettledAmountKey"]?.toInt(),
                initialBalance = receipt["BeforeBalanceKey"]?.toInt(),
                finalBalance = receipt["AfterBalanceKey"]?.toInt(),
                sprwid = receipt["BrandTerminalIdKey"]?.toString(),
                date = receipt["ProcessingDateKey"]?.toString()
            )
        }
    }

}
