/*
 * Builds a FinishEvent from the ErrorCodeKey entry of a raw event map.
 */
package com.telvarix.android.core.infrastructure.thincapayment.event.mapper

import com.telvarix.android.core.infrastructure.thincapayment.event.FinishEvent
import com.briravel.android.payment.ThincaPayment2Error
import com.briravel.android.payment.ThincaPayment2Value

object ErrorEventMapper {

    /**
     * ThincaPayment2 から発せられたイベントのパラメータを ModelType に変換します。
     */
    fun map(event: Map<String, ThincaPayment2Value>): FinishEvent {
        // A missing code is looked up as 0; if valueOf yields null, the !! throws.
        return FinishEvent(ThincaPayment2Error.valueOf(event["ErrorCodeKey"]?.toInt() ?: 0)!!)
    }

}
