/*
 * Recreates the BankAccount table under BankAccount_NEW and copies its rows by name. After the
 * rename it adds a unique index on shopIdentifier.
 */
package com.telvarix.android.core.database.user.migration.from87to88.table

import androidx.sqlite.db.SupportSQLiteDatabase
import com.telvarix.android.core.database.user.migration.from87to88.TableMigration

internal class BankAccountTable : TableMigration() {
    override val tableName = "BankAccount"

    override val indexStatements: List<String>
        get() = listOf(
            "CREATE UNIQUE INDEX IF NOT EXISTS `bank_account_shop_identifier_index` " +
                    "ON `$tableName` (`shopIdentifier`)"
        )

    /**
     * Allows one account per shop: shopIdentifier is both the primary key and a cascading foreign
     * key to Shop. Apart from the key, only accountType must be non-null.
     */
    override val createTableSql
        get() = "CREATE TABLE IF NOT EXISTS `$tempTableName` (" +
                "`shopIdentifier` TEXT NOT NULL, " +
                "`bankName` TEXT, " +
                "`branchName` TEXT, " +
                "`accountType` TEXT NOT NULL, " +
                "`accountNumber` TEXT, " +
                "`nameOnAccount` TEXT, " +
                "PRIMARY KEY(`shopIdentifier`), " +
                "FOREIGN KEY(`shopIdentifier`) REFERENCES `Shop`(`identifier`) " +
                "ON UPDATE NO ACTION ON DELETE CASCADE " +
        ")"

    /**
     * Columns are matched by name, so these lists may follow any order as long as the INSERT and
     * SELECT lists agree. An old row with a NULL accountType fails the insert and rolls back the
     * migration.
     */
    override fun copyData(database: SupportSQLiteDatabase) {
        ("INSERT INTO `$tempTableName` (" +
                "bankName, branchName, " +
                "accountType, accountNumber, nameOnAccount, " +
                "shopIdentifier" +
        ") SELECT " +
                "bankName, branchName, " +
                "accountType, accountNumber, nameOnAccount, " +
                "shopIdentifier " +
        "FROM `$tableName`")
            .run { database.execSQL(this) }
    }
}
