/*
 * Keeps a shop's receipt details as a Room row keyed by shop identifier, where every other field
 * is optional text, and equality compares all seven fields in turn.
 */
package com.telvarix.android.core.database.user.entity

import androidx.annotation.NonNull
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * ReceiptEntity
 *
 * This class represents a receipt entity in the user database
 */
@Entity
data class ReceiptEntity(
    @PrimaryKey @NonNull var shopIdentifier: String,
    var address: String?,
    var phoneNumber: String?,
    var email: String?,
    var url: String?,
    var comment: String?,
    var shopName: String?
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as ReceiptEntity

        if (!shopIdentifier.equals(other.shopIdentifier)) return false
        // These fields are nullable, and null equals only null, so an unset field never matches
        // one that holds any text.
        if (address != other.address) return false
        if (phoneNumber != other.phoneNumber) return false
        if (email != other.email) return false
        if (url != other.url) return false
        if (comment != other.comment) return false
        if (shopName != other.shopName) return false

        return true
    }
}
