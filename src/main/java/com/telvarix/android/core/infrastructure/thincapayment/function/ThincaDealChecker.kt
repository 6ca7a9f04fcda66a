/*
 * Wraps a ThincaPayment2 instance to look up a deal by its receipt number, exposing the library's
 * results as a flow of connection events mapped by ReceiptEventMapper.
 */
package com.telvarix.android.core.infrastructure.thincapayment.function

import com.telvarix.android.core.infrastructure.thincapayment.ThincaPaymentSession
import com.telvarix.android.core.infrastructure.thincapayment.event.ThincaPaymentEvent
import com.telvarix.android.core.infrastructure.thincapayment.event.mapper.ReceiptEventMapper
import com.telvarix.android.core.infrastructure.thincapayment.resultAsFlow
import com.briravel.android.payment.ThincaPayment2
import com.briravel.android.payment.ThincaPayment2Exception
import kotlinx.coroutines.flow.Flow

internal class ThincaDealChecker(
    private val thincaPayment: ThincaPayment2,
) : ThincaPaymentSession {

    /**
     * Built once at construction, so every events() call returns the same flow.
     */
    private val eventFlow: Flow<ThincaPaymentEvent.ConnectionEvent> =
        thincaPayment.resultAsFlow(mappers = ReceiptEventMapper.mappers)

    override fun events(): Flow<ThincaPaymentEvent.ConnectionEvent> = eventFlow

    @Throws(ThincaPayment2Exception::class)
    override fun startDeal(thincaDealNumber: String) {
        // A lookup requested while the library is already running is dropped silently, with no
        // error.
        if (!thincaPayment.isRunning) {
            thincaPayment.checkDeal(thincaDealNumber)
        }
    }
}
