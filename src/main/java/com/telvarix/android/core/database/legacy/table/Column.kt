/*
 * Four column-name string constants kept together as compile-time consts.
 */
package com.telvarix.android.core.database.legacy.table

object Column {

    const val CHARGED = "charged"
    const val REFUNDED = "refunded"
    const val TRANSACTION_FEES = "transactionFees"
    const val DEPOSIT_FEE = "depositFee"
}
