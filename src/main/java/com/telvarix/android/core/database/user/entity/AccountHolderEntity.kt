/*
 * Holds one shop's account-holder profile as a Room table row, keyed by the shop identifier and
 * tied to the user row it belongs to.
 */
package com.telvarix.android.core.database.user.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.ForeignKey
import androidx.room.Index
import androidx.room.PrimaryKey
import org.joda.time.DateTime

/**
 * The foreign key makes each row depend on a UserEntity with the same identifier, so deleting that
 * user deletes this row; the unique index allows at most one row per shop.
 */
@Entity(
    tableName = "AccountHolder",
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
 * Only shopIdentifier and gender are non-null; every other column may be stored as NULL.
 */
data class AccountHolderEntity (
    @PrimaryKey @ColumnInfo(name = "shopIdentifier") var shopIdentifier: String,
    @ColumnInfo(name = "firstName") var firstName: String?,
    @ColumnInfo(name = "lastName") var lastName: String?,
    @ColumnInfo(name = "zipCode") var zipCode: String?,
    @ColumnInfo(name = "prefectureWard") var prefectureWard: String?,
    @ColumnInfo(name = "street") var street: String?,
    @ColumnInfo(name = "phoneNumber") var phoneNumber: String?,
    @ColumnInfo(name = "dateOfBirth") var dateOfBirth: DateTime?,
    @ColumnInfo(name = "gender") var gender: String
)
