/*
 * Holds integer totals and a bonus flag for one business period within a deposit.
 */
package com.telvarix.android.core.infrastructure.api.dto.response.deposit

class DepositBusinessPeriodResponse(

    val charged: Int,

    val refunded: Int,

    val transactionFee: Int,

    val bonusPeriod: Boolean

)
