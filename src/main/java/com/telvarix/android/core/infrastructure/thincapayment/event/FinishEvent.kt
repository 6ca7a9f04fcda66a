/*
 * Wraps a ThincaPayment2Error as a ThincaPaymentEvent; toString prints only that error.
 */
package com.telvarix.android.core.infrastructure.thincapayment.event

import com.briravel.android.payment.ThincaPayment2Error

data class FinishEvent(
    val error: ThincaPayment2Error
) : ThincaPaymentEvent {

    override fun toString(): String = "Finish(error=$error)"
}
