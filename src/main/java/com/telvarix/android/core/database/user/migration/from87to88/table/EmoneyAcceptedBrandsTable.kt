/*
 * Recreates EmoneyAcceptedBrands, where one shop can list many brands. It copies the rows and then
 * builds two indexes on the renamed table.
 */
package com.telvarix.android.core.database.user.migration.from87to88.table

import androidx.sqlite.db.SupportSQLiteDatabase
import com.telvarix.android.core.database.user.migration.from87to88.TableMigration

internal class EmoneyAcceptedBrandsTable : TableMigration() {
    override val tableName = "EmoneyAcceptedBrands"

    /**
     * The unique index covers the same (name, shopIdentifier) pair as the primary key. The second
     * index is non-unique and covers shopIdentifier alone.
     */
    override val indexStatements: List<String>
        get() = listOf(
            "CREATE UNIQUE INDEX IF NOT EXISTS `emoney_accepted_brands_unique__index` " +
                    "ON `$tableName` (`name`, `shopIdentifier`)",
            "CREATE INDEX IF NOT EXISTS `emoney_accepted_brands_shop_identifier__index` " +
                    "ON `$tableName` (`shopIdentifier`)"
        )

    /**
     * With a composite key, rows ("A", "s1") and ("B", "s1") can coexist, but a second ("A", "s1")
     * is rejected. maximumTransactionAmount must be non-null.
     */
    override val createTableSql
        get() = "CREATE TABLE IF NOT EXISTS `$tempTableName` (" +
                "`name` TEXT NOT NULL, " +
                "`maximumTransactionAmount` INTEGER NOT NULL, " +
                "`shopIdentifier` TEXT NOT NULL, " +
                "PRIMARY KEY(`name`, `shopIdentifier`), " +
                "FOREIGN KEY(`shopIdentifier`) REFERENCES `Shop`(`identifier`) " +
                "ON UPDATE NO ACTION ON DELETE CASCADE " +
        ")"

    override fun copyData(database: SupportSQLiteDatabase) {
        ("INSERT INTO `$tempTableName` (" +
                "name, maximumTransactionAmount, " +
                "shopIdentifier" +
        ") SELECT " +
                "name, maximumTransactionAmount, " +
                "shopIdentifier " +
        "FROM `$tableName`")
            .run { database.execSQL(this) }
    }
}
