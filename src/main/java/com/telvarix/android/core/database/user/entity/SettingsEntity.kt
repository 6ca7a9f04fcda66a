package com.telvarix.android.core.database.user.entity

import androidx.annotation.NonNull
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * SettingsEntity
 *
 * This class represents a settings entity in the user database
 */
@Entity
data class SettingsEntity (
    @PrimaryKey @NonNull var shopIdentifier: String,
    var locationRequired: Int?
)
