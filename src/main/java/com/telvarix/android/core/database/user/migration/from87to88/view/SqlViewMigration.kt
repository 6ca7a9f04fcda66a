package com.telvarix.android.core.database.user.migration.from87to88.view

import androidx.sqlite.db.SupportSQLiteDatabase

/**
 * Base class for SQL view migrations.
 *
 * A view in SQL is a virtual table that is based on the result of an SQL statement.
 * This class provides a common interface for creating and dropping SQL views.
 */
abstract class SqlViewMigration {

    abstract fun createViewSql(): String
    abstract fun dropViewSql(): String

    /**
     * Dropping first lets creation succeed when the view already exists. IF EXISTS keeps the drop
     * harmless on a fresh database.
     */
    fun migrate(database: SupportSQLiteDatabase) {
        // first drop view if exists
        database.execSQL(dropViewSql())
        // then create view
        database.execSQL(createViewSql())
    }
}
