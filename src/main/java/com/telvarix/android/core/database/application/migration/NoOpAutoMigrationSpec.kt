package com.telvarix.android.core.database.application.migration

import androidx.room.migration.AutoMigrationSpec

/**
 * Auto migration spec that does no extra work.
 */
class NoOpAutoMigrationSpec : AutoMigrationSpec
