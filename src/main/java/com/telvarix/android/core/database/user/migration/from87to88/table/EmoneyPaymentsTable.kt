/*
 * Recreates the EmoneyPayments table with sixteen columns and no foreign key, and copies every
 * row. After the rename it indexes identifier uniquely and status without uniqueness.
 */
package com.telvarix.android.core.database.user.migration.from87to88.table

import androidx.sqlite.db.SupportSQLiteDatabase
import com.telvarix.android.core.database.user.migration.from87to88.TableMigration

internal class EmoneyPaymentsTable : TableMigration() {
    override val tableName = "EmoneyPayments"

    /**
     * Both statements target the final table name because they run only after the rename. The old
     * table's indexes were dropped with it, so IF NOT EXISTS creates them anew.
     */
    override val indexStatements: List<String>
        get() = listOf(
            "CREATE UNIQUE INDEX IF NOT EXISTS `emoney_payments_identifier__index` " +
                    "ON `$tableName` (`identifier`)",
            "CREATE INDEX IF NOT EXISTS `emoney_payments_status__index` " +
                    "ON `$tableName` (`status`)"
        )

    /**
     * Only identifier, status, brand and terminalId are NOT NULL. amount and the two card balances
     * are nullable INTEGER, latitude and longitude are nullable REAL, and the other TEXT columns
     * are nullable.
     */
    override val createTableSql
        get() = "CREATE TABLE IF NOT EXISTS `$tempTableName` (" +
                "`identifier` TEXT NOT NULL, " +
                "`status` TEXT NOT NULL, " +
                "`brand` TEXT NOT NULL, " +
                "`amount` INTEGER, " +
                "`memo` TEXT, " +
                "`latitude` REAL, " +
                "`longitude` REAL, " +
                "`terminalId` TEXT NOT NULL, " +
                "`initialCardBalance` INTEGER, " +
                "`finalCardBalance` INTEGER, " +
                "`cardNumber` TEXT, " +
                "`sprwid` TEXT, " +
                "`thincaDealNumber` TEXT, " +
                "`succeededAt` TEXT, " +
                "`unconfirmedAt` TEXT, " +
                "`userIdentifier` TEXT, " +
                "PRIMARY KEY(`identifier`)" +
        ")"

    /**
     * Lists all sixteen columns in matching order on both sides. A column added to the CREATE
     * statement but not to both lists stays NULL in every copied row, and the insert fails if that
     * column is NOT NULL.
     */
    override fun copyData(database: SupportSQLiteDatabase) {
        ("INSERT INTO `$tempTableName` (" +
                "identifier, " +
                "status, brand, amount, " +
                "memo, latitude, longitude, " +
                "terminalId, initialCardBalance, finalCardBalance, " +
                "cardNumber, sprwid, thincaDealNumber, " +
                "succeededAt, unconfirmedAt, userIdentifier" +
        ") SELECT " +
                "identifier, " +
                "status, brand, amount, " +
                "memo, latitude, longitude, " +
                "terminalId, initialCardBalance, finalCardBalance, " +
                "cardNumber, sprwid, thincaDealNumber, " +
                "succeededAt, unconfirmedAt, userIdentifier " +
        "FROM `$tableName`")
            .run { database.execSQL(this) }
    }
}
