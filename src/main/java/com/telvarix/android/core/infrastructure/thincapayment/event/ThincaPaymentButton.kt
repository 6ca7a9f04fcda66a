/*
 * Turns the button list in a raw ThincaPayment2 event map into title and id pairs.
 */
package com.telvarix.android.core.infrastructure.thincapayment.event

import com.briravel.android.payment.ThincaPayment2Value

data class ThincaPaymentButton(
    val title: String,
    val id: Int
) {

    companion object {

        /**
         * イベントのパラメータを DTO に変換します。
         */
        fun parseList(rawResult: Map<String, ThincaPayment2Value>): List<ThincaPaymentButton> {
            // A missing ButtonListKey gives an empty list; in each entry a missing title becomes
            // empty and a missing id becomes 0.
            return (rawResult["ButtonListKey"]?.toList() ?: emptyList())
                .map { it.toMap() }
                .map {
                    ThincaPaymentButton(
                        title = it["ButtonTitleKey"]?.toString().orEmpty(),
                        id = it["ButtonIdKey"]?.toInt() ?: 0
                    )
                }
        }
    }
}
