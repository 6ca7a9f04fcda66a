/*
 * Stores the bank account linked to one shop, keyed by shop identifier.
 */
package com.telvarix.android.core.database.user.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.ForeignKey
import androidx.room.Index
import androidx.room.PrimaryKey

/**
 * Deleting the UserEntity whose identifier equals shopIdentifier cascades to this row, and the
 * unique index allows a single account per shop.
 */
@Entity(
    tableName = "BankAccount",
    foreignKeys = [
        ForeignKey(
            entity = UserEntity::class,
            parentColumns = ["identifier"],
            childColumns = ["shopIdentifier"],
            onDelete = ForeignKey.CASCADE
        )
    ],
    indices = [Index(value = ["shopIdentifier"], unique = true)]
)
/**
 * accountType is the only non-null column besides the key; the rest may be NULL.
 */
data class BankAccountEntity(
    @PrimaryKey @ColumnInfo(name = "shopIdentifier") var shopIdentifier: String,
    @ColumnInfo(name = "bankName") var bankName: String?,
    @ColumnInfo(name = "branchName") var branchName: String?,
    @ColumnInfo(name = "accountType") var accountType: String,
    @ColumnInfo(name = "accountNumber") var accountNumber: String?,
    @ColumnInfo(name = "nameOnAccount") var nameOnAccount: String?
)
