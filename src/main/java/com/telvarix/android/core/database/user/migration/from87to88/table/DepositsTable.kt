/*
 * Recreates the Deposits table, one row per shop with a single nullable automaticDepositsEnabled
 * column. It copies the rows and indexes shopIdentifier uniquely after the rename.
 */
package com.telvarix.android.core.database.user.migration.from87to88.table

import androidx.sqlite.db.SupportSQLiteDatabase
import com.telvarix.android.core.database.user.migration.from87to88.TableMigration

internal class DepositsTable : TableMigration() {
    override val tableName = "Deposits"

    override val indexStatements: List<String>
        get() = listOf(
            "CREATE UNIQUE INDEX IF NOT EXISTS `deposits_shop_identifier__index` " +
                    "ON `$tableName` (`shopIdentifier`)"
        )

    /**
     * Rows cascade away when their Shop is deleted. automaticDepositsEnabled has no NOT NULL, so
     * NULL values in the old table copy through unchanged.
     */
    override val createTableSql
        get() = "CREATE TABLE IF NOT EXISTS `$tempTableName` (" +
                "`shopIdentifier` TEXT NOT NULL, " +
                "`automaticDepositsEnabled` INTEGER, " +
                "PRIMARY KEY(`shopIdentifier`), " +
                "FOREIGN KEY(`shopIdentifier`) REFERENCES `Shop`(`identifier`) " +
                "ON UPDATE NO ACTION ON DELETE CASCADE " +
        ")"

    /**
     * Only two columns move, so an old row fails here only for a NULL or repeated shopIdentifier.
     */
    override fun copyData(database: SupportSQLiteDatabase) {
        ("INSERT INTO `$tempTableName` (" +
                "automaticDepositsEnabled, " +
                "shopIdentifier" +
        ") SELECT " +
                "automaticDepositsEnabled, " +
                "shopIdentifier " +
        "FROM `$tableName`")
            .run { database.execSQL(this) }
    }
}
