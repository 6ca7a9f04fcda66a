/*
 * Stores per-shop, per-payment-method minimum and maximum transaction amounts as Int columns.
 */
package com.telvarix.android.core.database.user.entity

import androidx.room.ColumnInfo
import androidx.room.Entity

/**
 * There is one row per shop and payment method pair, and with no foreign key declared, deleting a
 * user leaves these rows in place.
 */
@Entity(
    tableName = "AmountLimitation",
    primaryKeys = ["shopIdentifier", "paymentMethod"]
)
data class AmountLimitationEntity(
    @ColumnInfo(name = "shopIdentifier") val shopIdentifier: String,
    @ColumnInfo(name = "paymentMethod") val paymentMethod: String,
    @ColumnInfo(name = "minimumTransactionAmount") val minimumTransactionAmount: Int,
    @ColumnInfo(name = "maximumTransactionAmount") val maximumTransactionAmount: Int
)
