/*
 * Stores one accepted brand row keyed by shop identifier, with the brand name and its allowed
 * transaction range, and compares all four fields for equality.
 */
package com.telvarix.android.core.database.user.entity

import androidx.annotation.NonNull
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * EmoneyAcceptedBrandsEntity
 *
 * This class represents a EmoneyAcceptedBrands entity in the user database
 */
@Entity
data class EmoneyAcceptedBrandsEntity(
    val name: String,
    val minimumTransactionAmount: Int?,
    val maximumTransactionAmount: Int,
    @NonNull @PrimaryKey val shopIdentifier: String
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as EmoneyAcceptedBrandsEntity

        if (!name.equals(other.name)) return false
        // The minimum may be null, and a null minimum equals only another null, never 0.
        if (minimumTransactionAmount != other.minimumTransactionAmount) return false
        if (maximumTransactionAmount != other.maximumTransactionAmount) return false
        if (!shopIdentifier.equals(other.shopIdentifier)) return false

        return true
    }
}
