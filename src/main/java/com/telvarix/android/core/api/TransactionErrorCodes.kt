/*
 * Holds a fixed set of transaction error code strings that other code can check membership
 * against.
 */
package com.telvarix.android.core.api

object TransactionErrorCodes {

    val transactionErrorCodes: Set<String> = setOf(
        "transaction.card_expired",
        "transaction.unsupported_card",
        "transaction.invalid_card",
        "transaction.invalid_number_of_installments",
        "transaction.system_error",
    )

}
