/*
 * Serializable totals of charged and refunded amounts plus transaction and deposit fees.
 */
package com.telvarix.android.core.domain.model.balance

import java.io.Serializable

data class BalanceStatement(
    val charged: Double,
    val refunded: Double,
    val transactionFees: Double,
    val depositFee: Double,
) : Serializable
