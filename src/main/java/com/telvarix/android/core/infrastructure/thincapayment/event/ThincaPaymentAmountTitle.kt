/*
 * Turns the amount list in a raw ThincaPayment2 event map into typed entries, each holding an
 * optional title type, a title and an amount; the three flags compare that type with one
 * AmountTitle constant each.
 */
package com.telvarix.android.core.infrastructure.thincapayment.event

import com.briravel.android.payment.ThincaPayment2
import com.briravel.android.payment.ThincaPayment2Value

data class ThincaPaymentAmountTitle(
    val type: ThincaPayment2.AmountTitle?,
    val title: String,
    val amount: Int
) {

    val isBalance: Boolean get() = type == ThincaPayment2.AmountTitle.BALANCE

    val isPayment: Boolean get() = type == ThincaPayment2.AmountTitle.PAYMENT

    val isVoidPayment: Boolean get() = type == ThincaPayment2.AmountTitle.VOID_PAYMENT

    companion object {

        /**
         * イベントのパラメータを DTO に変換します。
         */
        fun parseList(rawResult: Map<String, ThincaPayment2Value>): List<ThincaPaymentAmountTitle> {
            // A missing AmountListKey yields an empty list rather than an error, and each list
            // element is read as a nested map.
            return (rawResult["AmountListKey"]?.toList() ?: emptyList())
                .map { it.toMap() }
                .map {
                    // Missing keys fall back to defaults: type null, title empty, amount 0.
                    ThincaPaymentAmountTitle(
                        type = it["AmountTitleTypeKey"]?.toInt()
                            ?.let { type -> ThincaPayment2.AmountTitle.valueOf(type) },
                        title = it["AmountTitleKey"]?.toString().orEmpty(),
                        amount = it["AmountKey"]?.toInt() ?: 0
                    )
                }
        }
    }
}
