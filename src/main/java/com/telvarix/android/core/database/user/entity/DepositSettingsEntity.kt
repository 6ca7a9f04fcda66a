/*
 * Stores a shop's automatic-deposit switch as a Room row keyed by shop identifier, with equality
 * written out field by field.
 */
package com.telvarix.android.core.database.user.entity

import androidx.annotation.NonNull
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * DepositSettingsEntity
 *
 * This class represents a deposit settings entity in the user database
 */
@Entity
data class DepositSettingsEntity(
    @PrimaryKey @NonNull var shopIdentifier: String,
    var automaticDepositsEnabled: Boolean?
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as DepositSettingsEntity

        if (!shopIdentifier.equals(other.shopIdentifier)) return false
        // The switch is a nullable Boolean, so null matches neither true nor false and an unset
        // switch never equals an explicit false.
        if (automaticDepositsEnabled != other.automaticDepositsEnabled) return false

        return true
    }
}
