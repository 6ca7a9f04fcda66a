/*
 * Rebuilds the Transaction table for this schema step. It declares a temporary table with the
 * target columns, copies every row into it with one INSERT ... SELECT, and declares four indexes
 * on the Transaction name. TransactionRevision rows reference this table's identifier through a
 * foreign key. TRANSACTION is an SQLite keyword, so every statement here wraps the table name in
 * backticks, and tempTableName is quoted the same way.
 */
package com.telvarix.android.core.database.user.migration.from87to88.table

import androidx.sqlite.db.SupportSQLiteDatabase
import com.telvarix.android.core.database.user.migration.from87to88.TableMigration

/**
 * Transaction table [TableMigration].
 *
 */
class TransactionTable : TableMigration() {

    override val tableName = "Transaction"


    /**
     * approvalCode uses COLLATE NOCASE, so comparisons on that column ignore ASCII letter case; an
     * equality lookup for abc123 matches a stored ABC123. identifier is the only NOT NULL column
     * and is the primary key.
     */
    override val createTableSql get() =
        "CREATE TABLE IF NOT EXISTS `$tempTableName` (" +
            "`identifier` TEXT NOT NULL, " +
            "`latitude` REAL, " +
            "`longitude` REAL, " +
            "`cardBrand` TEXT, " +
            "`cardSuffix` TEXT, " +
            "`amount` REAL, " +
            "`numberOfInstallments` INTEGER, " +
            "`financingType` TEXT, " +
            "`approvalCode` TEXT COLLATE NOCASE, " +
            "`applicationIdentifier` TEXT, " +
            "`applicationLabel` TEXT, " +
            "`createdAt` TEXT, " +
            "`updatedAt` TEXT, " +
            "`contiguous` INTEGER, " +
            "`paymentMethod` TEXT, " +
            "`memo` TEXT, " +
            "`cardNetworkDeviceIdentifier` TEXT, " +
            "`pinVerified` INTEGER, " +
            "`signatureReceived` INTEGER, " +
            "`emoneyBrand` TEXT, " +
            "PRIMARY KEY(`identifier`))"

    /**
     * Besides the unique identifier index, approvalCode, amount and cardSuffix each get a plain
     * index, and the approvalCode index uses that column's NOCASE collation. Because of IF NOT
     * EXISTS, an index already present under one of these names is left unchanged even if its
     * definition differs.
     */
    override val indexStatements get() = listOf(
        "CREATE UNIQUE INDEX IF NOT EXISTS `transaction_identifier_index` " +
            "ON `$tableName` (`identifier`)",
        "CREATE INDEX IF NOT EXISTS `transaction_approval_code__index` " +
            "ON `$tableName` (`approvalCode`)",
        "CREATE INDEX IF NOT EXISTS `transaction_amount__index` " +
            "ON `$tableName` (`amount`)",
        "CREATE INDEX IF NOT EXISTS `transaction_card_suffix__index` " +
            "ON `$tableName` (`cardSuffix`)"
    )

    override fun copyData(database: SupportSQLiteDatabase) {
        // All twenty columns are copied in matching order. approvalCode values are copied exactly
        // as stored; the NOCASE collation affects only how they compare afterwards.
        database.execSQL(
            "INSERT INTO `$tempTableName` (identifier, " +
                "latitude, " +
                "longitude, " +
                "cardBrand, " +
                "cardSuffix, " +
                "amount, " +
                "numberOfInstallments, " +
                "financingType, " +
                "approvalCode, " +
                "applicationIdentifier, " +
                "applicationLabel, " +
                "createdAt, " +
                "updatedAt, " +
                "contiguous, " +
                "paymentMethod, " +
                "memo, " +
                "cardNetworkDeviceIdentifier, " +
                "pinVerified, " +
                "signatureReceived, " +
                "emoneyBrand) " +
                "SELECT identifier, " +
                "latitude, " +
                "longitude, " +
                "cardBrand, " +
                "cardSuffix, " +
                "amount, " +
                "numberOfInstallments, " +
                "financingType, " +
                "approvalCode, " +
                "applicationIdentifier, " +
                "applicationLabel, " +
                "createdAt, " +
                "updatedAt, " +
                "contiguous, " +
                "paymentMethod, " +
                "memo, " +
                "cardNetworkDeviceIdentifier, " +
                "pinVerified, " +
                "signatureReceived, " +
                "emoneyBrand " +
                "FROM `$tableName`")
    }
}
