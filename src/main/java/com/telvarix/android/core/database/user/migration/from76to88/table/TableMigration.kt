package com.telvarix.android.core.database.user.migration.from76to88.table

import androidx.sqlite.db.SupportSQLiteDatabase

import kotlin.Lazy

sealed class TableMigration {

    abstract val tableName: String

    abstract val createTableSql: String

    abstract val indexSql: List<String>

    abstract fun copyData(database: SupportSQLiteDatabase)

    fun dropTableSql(tableName: String) = "DROP TABLE IF EXISTS `$tableName`"

    fun renameTableSql(tableName: String) =
        "ALTER TABLE `$newTableName` RENAME TO `$tableName`"

    // Rebuilds the table: creates the new schema under a temporary name, copies the rows over,
    // replaces the old table with it and recreates the indices.
    fun migrate(database: SupportSQLiteDatabase) {
        database.execSQL(createTableSql)
        copyData(database)
        // The old table is dropped only after copyData has read from it, and the rename needs its
        // name to be free.
        database.execSQL(dropTableSql(tableName))
        database.execSQL(renameTableSql(tableName))
        // Indices come last because they target tableName, which names the new table only after
        // the rename.
        indexSql.forEach { database.execSQL(it) }
    }

    private val newTableNameLazy: Lazy<String> = lazy { buildTempTableName() }
    val newTableName: String
        get() = newTableNameLazy.value
    val tempTableName: String
        get() = newTableName

    /**
     * For example, "User" gives "User_NEW".
     */
    private fun buildTempTableName(): String = "${tableName}_NEW"

}
