/*
 * Holds one deposit's amounts, fees, timestamps and status, and parses the server's status string
 * into Status.
 */
package com.telvarix.android.core.domain.model.deposit

import org.joda.time.DateTime

/**
 * A deposit (payout) to the shop's bank account.
 */
data class Deposit(
    val identifier: String,
    val amount: Int,
    val status: Status,
    val wasCreatedAutomatically: Boolean,
    val createdAt: DateTime,
    val updatedAt: DateTime,
    val periodStartedAt: DateTime,
    val periodEndedAt: DateTime,
    val depositFee: Int,
    val transactionAmount: Int,
    val transactionFee: Int
) {
    /**
     * The value is the server's status string.
     */
    enum class Status(val value: String) {
        REQUESTED("requested"),
        PROCESSING("processing"),
        COMPLETED("completed"),
        FAILED("failed"),
        /**
         * Returned for any status string not listed here.
         */
        UNKNOWN("unknown");

        companion object {
            /**
             * Matching is exact and case-sensitive: null, "Completed" or any other unlisted string
             * gives UNKNOWN.
             */
            @JvmStatic
            fun fromValue(value: String?): Status = entries.firstOrNull { it.value == value } ?: UNKNOWN
        }
    }
}
