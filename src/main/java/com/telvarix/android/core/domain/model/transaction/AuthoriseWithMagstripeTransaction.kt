/*
 * Holds a magstripe authorisation as an immutable data class, so equals, hashCode and copy cover
 * all five properties, while the overridden toString labels the output
 * TransactionAuthoriseWithMagstripe.
 */
package com.telvarix.android.core.domain.model.transaction

import org.joda.time.DateTime

data class AuthoriseWithMagstripeTransaction(
    val transactionIdentifier: String,
    val cardBrand: String,
    val cardSuffix: String,
    val approvalCode: String,
    val updatedAt: DateTime?
) : TransactionBase() {
    override fun toString(): String {
        return "TransactionAuthoriseWithMagstripe(" +
                "transactionIdentifier=$transactionIdentifier, " +
                "cardBrand=$cardBrand, cardSuffix=$cardSuffix, approvalCode=$approvalCode, " +
                "updatedAt=$updatedAt)"
    }
}
