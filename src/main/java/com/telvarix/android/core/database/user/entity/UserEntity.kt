package com.telvarix.android.core.database.user.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * User entity class.
 *
 * This class is treated as an entity by the SQLite database system.
 *
 * @property identifier User unique identifier.
 * @property fullName User's full name.
 * @property email User's email address.
 * @property suspended Whether the user has been suspended or not.
 * @property role The role of the user.
 * @property shopIdentifier The shop id that the user belongs to.
 */
@Entity
data class UserEntity(

    @PrimaryKey(autoGenerate = false)
    var identifier: String,

    var fullName: String?,

    var email: String? = null,

    var suspended: Boolean? = null,

    var role: String?,

    var shopIdentifier: String
)
