/*
 * Data class over an identifier and an optional update time; equality covers both, and toString
 * uses the label TransactionAuthoriseWithTC.
 */
package com.telvarix.android.core.domain.model.transaction

import org.joda.time.DateTime

data class AuthoriseWithTCTransaction(
    val transactionIdentifier: String,
    val updatedAt: DateTime?
) : TransactionBase() {

    override fun toString(): String {
        return "TransactionAuthoriseWithTC(transactionIdentifier=$transactionIdentifier, updatedAt=$updatedAt)"
    }
}
