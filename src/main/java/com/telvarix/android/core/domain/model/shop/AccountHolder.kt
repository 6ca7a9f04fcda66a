package com.telvarix.android.core.domain.model.shop

import org.joda.time.DateTime

/**
 * Represents an account holder with its properties
 *
 * @param firstName First name for the account holder
 * @param lastName last name for the account holder
 * @param zipCode zip code for the account holder
 * @param prefectureWard the prefecture or ward part for the account holder
 * @param street the street part for the account holder
 * @param phoneNumber the phone number of the account holder
 */
data class AccountHolder(
    val firstName: String,
    val lastName: String,
    val zipCode: String,
    val prefectureWard: String,
    val street: String,
    val phoneNumber: String,
    val dateOfBirth: DateTime?,
    val gender: String,
    val shopIdentifier: String
) {

    /**
     * Built on first access and then cached. All properties are val, so the cached value cannot go
     * stale.
     */
    val fullName by lazy { buildFullName(this) }

    companion object {
        /**
         * Last name comes first. For lastName "A" and firstName "B" this gives "A B". An empty
         * last name gives " B" with a leading space, and if both are empty the result is "".
         */
        fun buildFullName(accountHolder: AccountHolder): String {
            return StringBuilder().apply {
                if (accountHolder.lastName.isNotEmpty()) {
                    append(accountHolder.lastName)
                }
                if (accountHolder.firstName.isNotEmpty()) {
                    append(" ").append(accountHolder.firstName)
                }
            }.toString()
        }
    }
}
