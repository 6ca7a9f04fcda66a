/*
 * Keeps one shop's balance totals (charged, refunded, transaction fees and deposit fee) as
 * non-null Double columns.
 */
package com.telvarix.android.core.database.user.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.ForeignKey
import androidx.room.Index
import androidx.room.PrimaryKey

/**
 * Cascade on the user foreign key removes this row along with its user, and the unique
 * shopIdentifier index keeps it to one row per shop.
 */
@Entity(
    tableName = "BalanceStatement",
    foreignKeys = [
        ForeignKey(
            entity = UserEntity::class,
            parentColumns = arrayOf("identifier"),
            childColumns = arrayOf("shopIdentifier"),
            onDelete = ForeignKey.CASCADE
        )
    ],
    indices = [Index(value = ["shopIdentifier"], unique = true)]
)
data class BalanceStatementEntity(
    @PrimaryKey @ColumnInfo(name = "shopIdentifier") var shopIdentifier: String,
    @ColumnInfo(name = "charged") var charged: Double,
    @ColumnInfo(name = "refunded") var refunded: Double,
    @ColumnInfo(name = "transactionFees") var transactionFees: Double,
    @ColumnInfo(name = "depositFee") var depositFee: Double
)
