/*
 * Recreates the Deposit table, which has no foreign key, unlike the shop-owned tables. It copies
 * all eight columns and then adds a unique index on identifier.
 */
package com.telvarix.android.core.database.user.migration.from87to88.table

import androidx.sqlite.db.SupportSQLiteDatabase
import com.telvarix.android.core.database.user.migration.from87to88.TableMigration

internal class DepositTable : TableMigration() {
    override val tableName = "Deposit"

    override val indexStatements: List<String>
        get() = listOf(
            "CREATE UNIQUE INDEX IF NOT EXISTS `deposit_identifier__index` " +
                    "ON `$tableName` (`identifier`)"
        )

    /**
     * identifier is the only key. amount and wasCreatedAutomatically may be NULL, while status,
     * createdAt, updatedAt, periodStartedAt and periodEndedAt must be set.
     */
    override val createTableSql
        get() = "CREATE TABLE IF NOT EXISTS `$tempTableName` (" +
                "`identifier` TEXT NOT NULL, " +
                "`amount` REAL, " +
                "`status` TEXT NOT NULL, " +
                "`createdAt` TEXT NOT NULL, " +
                "`updatedAt` TEXT NOT NULL, " +
                "`periodStartedAt` TEXT NOT NULL, " +
                "`periodEndedAt` TEXT NOT NULL, " +
                "`wasCreatedAutomatically` INTEGER, " +
                "PRIMARY KEY(`identifier`)" +
        ")"

    /**
     * Copies row for row by column name with no filter. The new table gets exactly the old row
     * count, unless a NOT NULL or key violation aborts the migration.
     */
    override fun copyData(database: SupportSQLiteDatabase) {
        ("INSERT INTO `$tempTableName` (" +
                "identifier, " +
                "amount, status, " +
                "createdAt, updatedAt, " +
                "periodStartedAt, periodEndedAt, " +
                "wasCreatedAutomatically" +
        ") SELECT " +
                "identifier, " +
                "amount, status, " +
                "createdAt, updatedAt, " +
                "periodStartedAt, periodEndedAt, " +
                "wasCreatedAutomatically " +
        "FROM `$tableName`")
            .run { database.execSQL(this) }
    }
}
