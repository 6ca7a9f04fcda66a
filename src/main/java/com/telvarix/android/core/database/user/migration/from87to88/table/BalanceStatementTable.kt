/*
 * Recreates the BalanceStatement table, keyed by shop and cascading from Shop, with four non-null
 * REAL amount columns.
 */
package com.telvarix.android.core.database.user.migration.from87to88.table

import androidx.sqlite.db.SupportSQLiteDatabase
import com.telvarix.android.core.database.user.migration.from87to88.TableMigration

internal class BalanceStatementTable : TableMigration() {
    override val tableName = "BalanceStatement"

    override val indexStatements: List<String>
        get() = emptyList()

    override val createTableSql
        get() = "CREATE TABLE IF NOT EXISTS `$tempTableName` (" +
            "`shopIdentifier` TEXT NOT NULL, " +
            "`charged` REAL NOT NULL, " +
            "`refunded` REAL NOT NULL, " +
            "`transactionFees` REAL NOT NULL, " +
            "`depositFee` REAL NOT NULL, " +
            "PRIMARY KEY(`shopIdentifier`), " +
            "FOREIGN KEY(`shopIdentifier`) REFERENCES `Shop`(`identifier`) " +
            "ON UPDATE NO ACTION ON DELETE CASCADE " +
        ")"

    /**
     * Copies nothing, so once the old table is dropped and the new one renamed, the table holds no
     * rows. There is also no index to build.
     */
    override fun copyData(database: SupportSQLiteDatabase) { }
}
