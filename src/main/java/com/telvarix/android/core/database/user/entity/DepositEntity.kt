/*
 * Holds one deposit as a Room row keyed by identifier, with its amounts, fees, status and period
 * times, and checks equality field by field, returning false at the first field that differs.
 */
package com.telvarix.android.core.database.user.entity

import androidx.annotation.NonNull
import androidx.room.Entity
import androidx.room.PrimaryKey
import org.joda.time.DateTime

/**
 * DepositEntity
 *
 * This class represents a deposit entity in the user database
 */
@Entity
data class DepositEntity(
    @PrimaryKey @NonNull var identifier: String,
    var amount: Double?,
    var status: String,
    var createdAt: DateTime,
    var updatedAt: DateTime,
    var periodStartedAt: DateTime,
    var periodEndedAt: DateTime,
    var wasCreatedAutomatically: Boolean?,
    var depositFee: Double,
    var transactionAmount: Double,
    var transactionFee: Double
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as DepositEntity

        if (!identifier.equals(other.identifier)) return false
        // compareValues ranks null below any number and treats two nulls as equal, so a null
        // amount never matches 0.0.
        if (compareValues(amount, other.amount) != 0) return false
        if (status != other.status) return false
        // Joda DateTime equality also compares chronology and zone, so one instant held in two
        // zones counts as different.
        if (createdAt != other.createdAt) return false
        if (updatedAt != other.updatedAt) return false
        if (periodStartedAt != other.periodStartedAt) return false
        if (periodEndedAt != other.periodEndedAt) return false
        if (wasCreatedAutomatically != other.wasCreatedAutomatically) return false
        // compareTo, unlike IEEE ==, treats NaN as equal to NaN and 0.0 as different from -0.0,
        // since 0.0.compareTo(-0.0) is 1.
        if (depositFee.compareTo(other.depositFee) != 0) return false
        if (transactionAmount.compareTo(other.transactionAmount) != 0) return false
        if (transactionFee.compareTo(other.transactionFee) != 0) return false

        return true
    }
}
