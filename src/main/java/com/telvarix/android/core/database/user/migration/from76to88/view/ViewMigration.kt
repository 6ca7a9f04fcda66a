/*
 * Replaces a view by dropping and then creating it, so an existing view never blocks or outlives
 * the new definition.
 */
package com.telvarix.android.core.database.user.migration.from76to88.view

import androidx.sqlite.db.SupportSQLiteDatabase

sealed class ViewMigration {

    abstract val createViewSql: String
    abstract val dropViewSql: String

    fun migrate(database: SupportSQLiteDatabase) {
        database.execSQL(dropViewSql)
        database.execSQL(createViewSql)
    }
}
