package com.telvarix.android.core.database.user.migration.from87to88

import androidx.sqlite.db.SupportSQLiteDatabase

/**
 * Migration of the table schema from version 87 to version 88.
 *
 * The table is recreated under a temporary name, its data copied over,
 * the old table dropped and the new one renamed to the original name.
 */
abstract class TableMigration {
    protected abstract val tableName: String
    /**
     * Lazy, because tableName is overridden in the subclass and is not yet set while this base
     * class is being built. "AccountHolder" gives "AccountHolder_NEW".
     */
    val tempTableName by lazy { computeTempTableName(this) }

    protected abstract val indexStatements: List<String>

    /**
     * Fills the temporary table from the old one. An empty body leaves the new table empty.
     */
    protected abstract fun copyData(database: SupportSQLiteDatabase)

    private fun dropTable(tableName: String) = "DROP TABLE IF EXISTS `$tableName`"
    private fun SupportSQLiteDatabase.migrateTable() {
        execSQL(createTableSql)
        copyData(this)
        dropTable(tableName).run { execSQL(this) }
    }

    abstract val createTableSql: String
    private fun renameTo(tableName: String) = "ALTER TABLE `$tempTableName` RENAME TO `$tableName`"

    /**
     * Indexes are created only after the rename. The old indexes go away with DROP TABLE, and the
     * new ones must be named against the final table.
     */
    fun migrate(database: SupportSQLiteDatabase) {
        database.migrateTable()
        database.execSQL(renameTo(tableName))
        indexStatements.forEach {
            database.execSQL(it)
        }
    }

    companion object {
        fun computeTempTableName(table: TableMigration) = table.tableName + "_NEW"
    }
}
