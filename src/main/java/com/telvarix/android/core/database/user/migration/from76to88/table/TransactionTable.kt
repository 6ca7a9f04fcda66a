/*
 * Rebuilds the Transaction table with TableMigration.migrate. The new schema is created under the
 * temporary name and all rows are copied. The old table is replaced and four indices are recreated
 * on the result. The only column not taken from the old rows is emoneyBrand, which starts as NULL.
 * Transaction is an SQL keyword, so every statement quotes the table name with backticks.
 */
package com.telvarix.android.core.database.user.migration.from76to88.table

import androidx.sqlite.db.SupportSQLiteDatabase

internal class TransactionTable : TableMigration() {

    override val tableName: String
        get() = "Transaction"

    /**
     * approvalCode uses NOCASE collation, so comparisons and its index treat codes that differ
     * only in letter case as equal, for example abc12 and ABC12.
     */
    override val createTableSql: String
        get() = "CREATE TABLE IF NOT EXISTS `$tempTableName` (" +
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
     * Created after the rename, so they attach to the rebuilt table and serve lookups by
     * identifier, approval code, amount and card suffix.
     */
    override val indexSql: List<String>
        get() = listOf(
            "CREATE UNIQUE INDEX IF NOT EXISTS `transaction_identifier_index` ON `$tableName` (`identifier`)",
            "CREATE INDEX IF NOT EXISTS `transaction_approval_code__index` ON `$tableName` (`approvalCode`)",
            "CREATE INDEX IF NOT EXISTS `transaction_amount__index` ON `$tableName` (`amount`)",
            "CREATE INDEX IF NOT EXISTS `transaction_card_suffix__index` ON `$tableName` (`cardSuffix`)"
        )

    /**
     * emoneyBrand is selected as NULL; the other nineteen columns are copied by position.
     */
    override fun copyData(database: SupportSQLiteDatabase) {
        database.execSQL(
            "INSERT INTO `$tempTableName` (identifier, latitude, longitude, cardBrand, cardSuffix, amount, numberOfInstallments, financingType, approvalCode, applicationIdentifier, applicationLabel, createdAt, updatedAt, contiguous, paymentMethod, memo, cardNetworkDeviceIdentifier, pinVerified, signatureReceived, emoneyBrand) " +
                    "SELECT identifier, latitude, longitude, cardBrand, cardSuffix, amount, numberOfInstallments, financingType, approvalCode, applicationIdentifier, applicationLabel, createdAt, updatedAt, contiguous, paymentMethod, memo, cardNetworkDeviceIdentifier, pinVerified, signatureReceived, NULL " +
                    "FROM `$tableName`"
        )
    }
}
