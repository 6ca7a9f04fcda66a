/*
 * Recreates the Link table, one row per transaction holding a rel and href pair. It copies the
 * rows and indexes transactionIdentifier uniquely after the swap.
 */
package com.telvarix.android.core.database.user.migration.from87to88.table

import androidx.sqlite.db.SupportSQLiteDatabase
import com.telvarix.android.core.database.user.migration.from87to88.TableMigration

internal class LinkTable : TableMigration() {
    override val tableName = "Link"

    override val indexStatements: List<String>
        get() = listOf(
            "CREATE UNIQUE INDEX IF NOT EXISTS `link_transaction_identifier__index` " +
                    "ON `$tableName` (`transactionIdentifier`)"
        )

    /**
     * The foreign key to Transaction uses ON DELETE NO ACTION, unlike the Shop-owned tables. With
     * enforcement on, deleting a Transaction that still has a Link row fails instead of cascading.
     * The name Transaction is backquoted because it is an SQL keyword.
     */
    override val createTableSql
        get() = "CREATE TABLE IF NOT EXISTS `$tempTableName` (" +
                "`transactionIdentifier` TEXT NOT NULL, " +
                "`rel` TEXT NOT NULL, " +
                "`href` TEXT NOT NULL, " +
                "PRIMARY KEY(`transactionIdentifier`), " +
                "FOREIGN KEY(`transactionIdentifier`) " +
                "REFERENCES `Transaction`(`identifier`) " +
                "ON UPDATE NO ACTION ON DELETE NO ACTION " +
        ")"

    override fun copyData(database: SupportSQLiteDatabase) {
        ("INSERT INTO `$tempTableName` (" +
            "transactionIdentifier, rel, href" +
        ") SELECT " +
            "transactionIdentifier, rel, href " +
        "FROM `$tableName`")
            .run { database.execSQL(this) }
    }
}
