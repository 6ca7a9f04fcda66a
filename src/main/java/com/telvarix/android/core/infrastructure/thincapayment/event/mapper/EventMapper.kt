/*
 * Declares the single-method conversion from a payment library event's value map to one
 * ThincaPaymentEvent subtype.
 */
package com.telvarix.android.core.infrastructure.thincapayment.event.mapper

import com.telvarix.android.core.infrastructure.thincapayment.event.ThincaPaymentEvent
import com.briravel.android.payment.ThincaPayment2Value

fun interface EventMapper<out T : ThincaPaymentEvent> {
    fun map(event: Map<String, ThincaPayment2Value>): T
}
