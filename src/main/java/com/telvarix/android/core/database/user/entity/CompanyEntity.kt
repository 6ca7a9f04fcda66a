/*
 * Stores the company name, phone number and address of one shop as a Room row keyed by the shop
 * identifier.
 */
package com.telvarix.android.core.database.user.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.ForeignKey
import androidx.room.Index
import androidx.room.PrimaryKey

/**
 * Rows are deleted along with their UserEntity, the unique index limits each shop to one company
 * row, and all other columns are nullable.
 */
@Entity(
    tableName = "Company",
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
data class CompanyEntity(
    @PrimaryKey @ColumnInfo(name = "shopIdentifier") var shopIdentifier: String,
    @ColumnInfo(name = "name") var name: String?,
    @ColumnInfo(name = "phoneNumber") var phoneNumber: String?,
    @ColumnInfo(name = "city") var city: String?,
    @ColumnInfo(name = "street") var street: String?,
    @ColumnInfo(name = "zipCode") var zipCode: String?
)
