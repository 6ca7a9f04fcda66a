/*
 * Holds the four amounts of a balance statement as received from the API, and converts them into
 * the domain BalanceStatement.
 */
package com.telvarix.android.core.infrastructure.api.dto.response.balance

import com.telvarix.android.core.domain.model.balance.BalanceStatement

class BalanceStatementResponse(

    val charged: Double,

    val refunded: Double,

    val transactionFees: Double,

    val depositFee: Double

) {

    /**
     * Copies each amount by name, unchanged, with no rounding or unit conversion.
     */
    fun toModel(): BalanceStatement {
        return BalanceStatement(
            charged = charged,
            refunded = refunded,
            transactionFees = transactionFees,
            depositFee = depositFee
        )
    }

}
