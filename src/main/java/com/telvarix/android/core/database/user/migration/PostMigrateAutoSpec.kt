/*
 * Supplies a spec for Room auto-migrations whose post-migration hooks only delegate to the default
 * behavior.
 */
package com.telvarix.android.core.database.user.migration

import androidx.room.migration.AutoMigrationSpec
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.db.SupportSQLiteDatabase

class PostMigrateAutoSpec: AutoMigrationSpec {
    /**
     * Two overloads exist because the interface offers one for a SQLiteConnection and one for a
     * SupportSQLiteDatabase.
     */
    override fun onPostMigrate(connection: SQLiteConnection) {
        super.onPostMigrate(connection)
    }

    override fun onPostMigrate(db: SupportSQLiteDatabase) {
        super.onPostMigrate(db)
    }
}
