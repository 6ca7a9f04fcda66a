/*
 * Recreates the Settings table, one row per shop with a nullable locationRequired INTEGER. It
 * copies both columns and adds a unique shopIdentifier index after the swap.
 */
package com.telvarix.android.core.database.user.migration.from87to88.table

import androidx.sqlite.db.SupportSQLiteDatabase
import com.telvarix.android.core.database.user.migration.from87to88.TableMigration

internal class SettingsTable : TableMigration() {
    override val tableName = "Settings"

    override val indexStatements: List<String>
        get() = listOf(
            "CREATE UNIQUE INDEX IF NOT EXISTS `settings_shop_identifier_index` " +
                    "ON `$tableName` (`shopIdentifier`)"
        )

    /**
     * shopIdentifier is the primary key and also a foreign key to Shop with cascading delete.
     */
    override val createTableSql
        get() = "CREATE TABLE IF NOT EXISTS `$tempTableName` (" +
                "`shopIdentifier` TEXT NOT NULL, " +
                "`locationRequired` INTEGER, " +
                "PRIMARY KEY(`shopIdentifier`), " +
                "FOREIGN KEY(`shopIdentifier`) REFERENCES `Shop`(`identifier`) " +
                "ON UPDATE NO ACTION ON DELETE CASCADE " +
        ")"

    /**
     * locationRequired is nullable, so a NULL or repeated shopIdentifier is the only old value
     * that can make this copy fail.
     */
    override fun copyData(database: SupportSQLiteDatabase) {
        ("INSERT INTO `$tempTableName` (" +
                "shopIdentifier, locationRequired" +
        ") SELECT " +
                "shopIdentifier, locationRequired " +
        "FROM `$tableName`")
            .run { database.execSQL(this) }
    }
}
