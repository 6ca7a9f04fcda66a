/*
 * Recreates the Company table, one row per shop with nullable name, phone and address fields. It
 * copies the rows and then indexes shopIdentifier uniquely after the swap.
 */
package com.telvarix.android.core.database.user.migration.from87to88.table

import androidx.sqlite.db.SupportSQLiteDatabase
import com.telvarix.android.core.database.user.migration.from87to88.TableMigration

internal class CompanyTable : TableMigration() {
    override val tableName = "Company"

    override val indexStatements: List<String>
        get() = listOf(
            "CREATE UNIQUE INDEX IF NOT EXISTS `company_shop_identifier__index` " +
                    "ON `$tableName` (`shopIdentifier`)"
        )

    /**
     * This is the shape the table has after the migration. Deleting a Shop cascades to its Company
     * row.
     */
    override val createTableSql
        get() = "CREATE TABLE IF NOT EXISTS `$tempTableName` (" +
                "`shopIdentifier` TEXT NOT NULL, " +
                "`name` TEXT, " +
                "`phoneNumber` TEXT, " +
                "`city` TEXT, " +
                "`street` TEXT, " +
                "`zipCode` TEXT, " +
                "PRIMARY KEY(`shopIdentifier`), " +
                "FOREIGN KEY(`shopIdentifier`) REFERENCES `Shop`(`identifier`) " +
                "ON UPDATE NO ACTION ON DELETE CASCADE " +
        ")"

    /**
     * Every column except shopIdentifier is nullable, so only a NULL or repeated shopIdentifier in
     * the old table makes this insert fail.
     */
    override fun copyData(database: SupportSQLiteDatabase) {
        ("INSERT INTO `$tempTableName` (" +
                "name, phoneNumber, " +
                "city, street, zipCode, " +
                "shopIdentifier" +
        ") SELECT " +
                "name, phoneNumber, " +
                "city, street, zipCode, " +
                "shopIdentifier " +
        "FROM `$tableName`")
            .run { database.execSQL(this) }
    }
}
