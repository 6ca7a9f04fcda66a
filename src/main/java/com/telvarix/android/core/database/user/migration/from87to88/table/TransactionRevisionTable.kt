/*
 * Rebuilds the TransactionRevision table, each of whose rows points at a row of Transaction. It
 * declares a temporary table with the target columns, copies all existing rows into it with one
 * INSERT ... SELECT, and declares three indexes against the TransactionRevision name.
 */
package com.telvarix.android.core.database.user.migration.from87to88.table

import androidx.sqlite.db.SupportSQLiteDatabase
import com.telvarix.android.core.database.user.migration.from87to88.TableMigration

/**
 * Transaction revision table [TableMigration].
 *
 */
class TransactionRevisionTable : TableMigration() {

    override val tableName = "TransactionRevision"


    /**
     * action and transactionIdentifier are NOT NULL, so a source row with a null in either column
     * makes the copy statement fail. When enforcement is on, the foreign key cascades the deletion
     * of a Transaction row to its revisions.
     */
    override val createTableSql get() =
        "CREATE TABLE IF NOT EXISTS `$tempTableName` (" +
            "`identifier` TEXT NOT NULL, " +
            "`action` TEXT NOT NULL, " +
            "`date` TEXT, " +
            "`contiguous` INTEGER, " +
            "`userIdentifier` TEXT, " +
            "`userName` TEXT, " +
            "`transactionIdentifier` TEXT NOT NULL, " +
            "PRIMARY KEY(`identifier`), " +
            "FOREIGN KEY(`transactionIdentifier`) REFERENCES `Transaction`(`identifier`) " +
            "ON UPDATE NO ACTION ON DELETE CASCADE )"

    /**
     * The indexes on transactionIdentifier and userIdentifier are non-unique because many
     * revisions may share one transaction or one user.
     */
    override val indexStatements get() = listOf(
        "CREATE UNIQUE INDEX IF NOT EXISTS `transaction_revision_identifier__index` " +
            "ON `$tableName` (`identifier`)",
        "CREATE INDEX IF NOT EXISTS `transaction_revision_transaction_identifier__index` " +
            "ON `$tableName` (`transactionIdentifier`)",
        "CREATE INDEX IF NOT EXISTS `transaction_revision_user_identifier__index` " +
            "ON `$tableName` (`userIdentifier`)"
    )

    override fun copyData(database: SupportSQLiteDatabase) {
        database.execSQL("INSERT INTO `$tempTableName` (identifier, " +
            "action, " +
            "date, " +
            "contiguous, " +
            "userIdentifier, " +
            "userName, " +
            "transactionIdentifier) " +
            "SELECT identifier, " +
            "action, " +
            "date, " +
            "contiguous, " +
            "userIdentifier, " +
            "userName, " +
            "transactionIdentifier " +
            "FROM `$tableName`")
    }
}
