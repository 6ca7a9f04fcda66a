/*
 * Rebuilds the TransactionRevision table through the shared TableMigration steps, adding a
 * nullable userName column that is NULL for every existing revision while all other columns are
 * copied unchanged.
 */
package com.telvarix.android.core.database.user.migration.from76to88.table

import androidx.sqlite.db.SupportSQLiteDatabase

internal class TransactionRevisionTable : TableMigration() {

    override val tableName: String
        get() = "TransactionRevision"

    /**
     * Each revision must point at a Transaction row, and revisions are deleted along with their
     * transaction.
     */
    override val createTableSql: String
        get() = "CREATE TABLE IF NOT EXISTS `$tempTableName` (" +
                "`identifier` TEXT NOT NULL, " +
                "`action` TEXT NOT NULL, " +
                "`date` TEXT, " +
                "`contiguous` INTEGER, " +
                "`userIdentifier` TEXT, " +
                "`userName` TEXT, " +
                "`transactionIdentifier` TEXT NOT NULL, " +
                "PRIMARY KEY(`identifier`), " +
                "FOREIGN KEY(`transactionIdentifier`) REFERENCES `Transaction`(`identifier`) ON UPDATE NO ACTION ON DELETE CASCADE )"

    /**
     * These run after the rename, so $tableName names the rebuilt table; SQLite dropped the old
     * indices together with the old table.
     */
    override val indexSql: List<String>
        get() = listOf(
            "CREATE UNIQUE INDEX IF NOT EXISTS `transaction_revision_identifier__index` ON `$tableName` (`identifier`)",
            "CREATE INDEX IF NOT EXISTS `transaction_revision_transaction_identifier__index` ON `$tableName` (`transactionIdentifier`)",
            "CREATE INDEX IF NOT EXISTS `transaction_revision_user_identifier__index` ON `$tableName` (`userIdentifier`)"
        )

    /**
     * Column lists pair up by position, so a column added to one list must go into the other at
     * the same place.
     */
    override fun copyData(database: SupportSQLiteDatabase) {
        database.execSQL(
            "INSERT INTO `$tempTableName` (identifier, action, date, contiguous, userIdentifier, userName, transactionIdentifier) " +
                    "SELECT identifier, action, date, contiguous, userIdentifier, NULL, transactionIdentifier " +
                    "FROM `$tableName`"
        )
    }
}
