/*
 * Recreates the Receipt table, one row per shop with nullable contact and display text. It copies
 * all seven columns and indexes shopIdentifier uniquely after the rename.
 */
package com.telvarix.android.core.database.user.migration.from87to88.table

import androidx.sqlite.db.SupportSQLiteDatabase
import com.telvarix.android.core.database.user.migration.from87to88.TableMigration

internal class ReceiptTable : TableMigration() {
    override val tableName = "Receipt"

    override val indexStatements: List<String>
        get() = listOf(
            "CREATE UNIQUE INDEX IF NOT EXISTS `receipt_shop_identifier__index` " +
                    "ON `$tableName` (`shopIdentifier`)"
        )

    /**
     * shopIdentifier is the only required column. Deleting the owning Shop cascades to its Receipt
     * row.
     */
    override val createTableSql
        get() = "CREATE TABLE IF NOT EXISTS `$tempTableName` (" +
                "`shopIdentifier` TEXT NOT NULL, " +
                "`address` TEXT, " +
                "`phoneNumber` TEXT, " +
                "`email` TEXT, " +
                "`url` TEXT, " +
                "`comment` TEXT, " +
                "`shopName` TEXT, " +
                "PRIMARY KEY(`shopIdentifier`), " +
                "FOREIGN KEY(`shopIdentifier`) REFERENCES `Shop`(`identifier`) " +
                "ON UPDATE NO ACTION ON DELETE CASCADE " +
        ")"

    /**
     * Here shopIdentifier comes first in both lists. Columns are matched by name, so the order
     * only has to agree between the INSERT and SELECT lists.
     */
    override fun copyData(database: SupportSQLiteDatabase) {
        ("INSERT INTO `$tempTableName` (" +
                "shopIdentifier, address, phoneNumber, " +
                "email, url, comment, shopName" +
        ") SELECT " +
                "shopIdentifier, address, phoneNumber, " +
                "email, url, comment, shopName " +
        "FROM `$tableName`")
            .run { database.execSQL(this) }
    }
}
