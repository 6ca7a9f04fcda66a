/*
 * Keeps per-shop Boolean flags named deposit, payge, setting, contractInformation, readerPurchase
 * and option in one Room row keyed by shop identifier.
 */
package com.telvarix.android.core.database.user.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.ForeignKey
import androidx.room.Index
import androidx.room.PrimaryKey

/**
 * Cascade delete ties the row to its UserEntity, and the unique index allows one flag set per
 * shop.
 */
@Entity(
    tableName = "CorporateDisplayable",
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
 * All flags are non-null Booleans, which Room stores as INTEGER columns.
 */
data class CorporateDisplayableEntity(
    @PrimaryKey @ColumnInfo(name = "shopIdentifier") var shopIdentifier: String,
    @ColumnInfo(name = "deposit") var deposit: Boolean,
    @ColumnInfo(name = "payge") var payge: Boolean,
    @ColumnInfo(name = "setting") var setting: Boolean,
    @ColumnInfo(name = "contractInformation") var contractInformation: Boolean,
    @ColumnInfo(name = "readerPurchase") var readerPurchase: Boolean,
    @ColumnInfo(name = "option") var option: Boolean
)
