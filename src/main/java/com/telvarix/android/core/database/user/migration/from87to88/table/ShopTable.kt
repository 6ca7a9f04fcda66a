/*
 * Rebuilds the Shop table for this schema step. createTableSql declares a temporary table with the
 * target columns, copyData fills it from the existing Shop table in one INSERT ... SELECT, and
 * indexStatements declares an index against the Shop name. copyData reads from tableName and
 * writes to tempTableName, so the temporary table from createTableSql must already exist when it
 * runs. The index statement names tableName rather than tempTableName, so it applies to whichever
 * table holds the name Shop when it is executed.
 */
package com.telvarix.android.core.database.user.migration.from87to88.table

import androidx.sqlite.db.SupportSQLiteDatabase
import com.telvarix.android.core.database.user.migration.from87to88.TableMigration

/**
 * Shop table [TableMigration].
 *
 */
class ShopTable : TableMigration() {

    /**
     * Name of the existing table that copyData reads from and that the index statement targets.
     * Other tables in this step reference the same literal Shop in their foreign keys.
     */
    override val tableName = "Shop"


    /**
     * A getter, so the string is rebuilt on each read from the current tempTableName. identifier
     * is the only NOT NULL column and the primary key. Boolean-like columns such as sandboxed are
     * stored as INTEGER, and nothing in this statement limits them to 0 or 1.
     */
    override val createTableSql get() =
        "CREATE TABLE IF NOT EXISTS `$tempTableName` (" +
            "`identifier` TEXT NOT NULL, " +
            "`shopName` TEXT, " +
            "`zipCode` TEXT, " +
            "`prefectureWard` TEXT, " +
            "`street` TEXT, " +
            "`streetNumber` TEXT, " +
            "`phoneNumber` TEXT, " +
            "`currency` TEXT, " +
            "`transactionsTotalThisMonth` REAL, " +
            "`minimumDepositAmount` REAL, " +
            "`industry` TEXT, " +
            "`placeOfUse` TEXT, " +
            "`url` TEXT, " +
            "`minimumTransactionAmount` INTEGER, " +
            "`maximumTransactionAmount` INTEGER, " +
            "`hasIndirectJcbContract` INTEGER, " +
            "`sandboxed` INTEGER, " +
            "`staffManagementAllowed` INTEGER, " +
            "`autoDepositAllowed` INTEGER, " +
            "`magstripeFallbackAllowed` INTEGER, " +
            "`balanceManagedByThirdParty` INTEGER, " +
            "`acceptedPaymentMethods` TEXT, " +
            "`acceptedCardBrands` TEXT, " +
            "`recurringPaymentsAllowed` INTEGER, " +
            "`financingTypesAllowed` TEXT, " +
            "`installmentTypesAllowed` TEXT, " +
            "PRIMARY KEY(`identifier`))"

    /**
     * The unique index on identifier repeats the uniqueness the primary key already enforces. IF
     * NOT EXISTS lets the statement run again without error when an index of that name is present.
     */
    override val indexStatements get() = listOf(
        "CREATE UNIQUE INDEX IF NOT EXISTS `shop_identifier__index` " +
            "ON `$tableName` (`identifier`)"
    )

    override fun copyData(database: SupportSQLiteDatabase) {
        // SQLite pairs INSERT and SELECT columns by position, so the two column lists must stay in
        // the same order; reordering only one would move values into the wrong columns. All rows
        // are copied in a single statement. If the source lacks a listed column, execSQL throws
        // and no rows are inserted.
        database.execSQL(
            "INSERT INTO `$tempTableName` (identifier, " +
                "shopName, " +
                "zipCode, " +
                "prefectureWard, " +
                "street, " +
                "streetNumber, " +
                "phoneNumber, " +
                "currency, " +
                "transactionsTotalThisMonth, " +
                "minimumDepositAmount, " +
                "industry, " +
                "placeOfUse, " +
                "url, " +
                "minimumTransactionAmount, " +
                "maximumTransactionAmount, " +
                "hasIndirectJcbContract, " +
                "sandboxed, " +
                "staffManagementAllowed, " +
                "autoDepositAllowed, " +
                "magstripeFallbackAllowed, " +
                "balanceManagedByThirdParty, " +
                "acceptedPaymentMethods, " +
                "acceptedCardBrands, " +
                "recurringPaymentsAllowed, " +
                "financingTypesAllowed, " +
                "installmentTypesAllowed) " +
                "SELECT identifier, " +
                "shopName, " +
                "zipCode, " +
                "prefectureWard, " +
                "street, " +
                "streetNumber, " +
                "phoneNumber, " +
                "currency, " +
                "transactionsTotalThisMonth, " +
                "minimumDepositAmount, " +
                "industry, " +
                "placeOfUse, " +
                "url, " +
                "minimumTransactionAmount, " +
                "maximumTransactionAmount, " +
                "hasIndirectJcbContract, " +
                "sandboxed, " +
                "staffManagementAllowed, " +
                "autoDepositAllowed, " +
                "magstripeFallbackAllowed, " +
                "balanceManagedByThirdParty, " +
                "acceptedPaymentMethods, " +
                "acceptedCardBrands, " +
                "recurringPaymentsAllowed, " +
                "financingTypesAllowed, " +
                "installmentTypesAllowed " +
                "FROM `$tableName`"
        )
    }
}
