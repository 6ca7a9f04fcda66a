/*
 * Session contract: a flow of connection events, plus startDeal, which may throw
 * ThincaPayment2Exception, to begin a deal by its number.
 */
package com.telvarix.android.core.infrastructure.thincapayment

import com.telvarix.android.core.infrastructure.thincapayment.event.ThincaPaymentEvent
import com.briravel.android.payment.ThincaPayment2Exception
import kotlinx.coroutines.flow.Flow

interface ThincaPaymentSession {

    fun events(): Flow<ThincaPaymentEvent.ConnectionEvent>


    @Throws(ThincaPayment2Exception::class)
    fun startDeal(thincaDealNumber: String)

}
