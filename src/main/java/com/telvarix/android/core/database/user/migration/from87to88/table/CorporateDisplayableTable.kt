/*
 * Recreates CorporateDisplayable, one row per shop holding six non-null INTEGER columns. Every row
 * is copied before the base class swaps in the new table and indexes shopIdentifier.
 */
package com.telvarix.android.core.database.user.migration.from87to88.table

import androidx.sqlite.db.SupportSQLiteDatabase
import com.telvarix.android.core.database.user.migration.from87to88.TableMigration

internal class CorporateDisplayableTable : TableMigration() {
    override val tableName = "CorporateDisplayable"

    override val indexStatements: List<String>
        get() = listOf(
            "CREATE UNIQUE INDEX IF NOT EXISTS `corporate_displayable_shop_identifier__index` " +
                    "ON `$tableName` (`shopIdentifier`)"
        )

    /**
     * All six INTEGER columns are NOT NULL with no DEFAULT clause, so each copied row must already
     * carry a value for each of them.
     */
    override val createTableSql
        get() = "CREATE TABLE IF NOT EXISTS `$tempTableName` (" +
                "`shopIdentifier` TEXT NOT NULL, " +
                "`deposit` INTEGER NOT NULL, " +
                "`payge` INTEGER NOT NULL, " +
                "`setting` INTEGER NOT NULL, " +
                "`contractInformation` INTEGER NOT NULL, " +
                "`readerPurchase` INTEGER NOT NULL, " +
                "`option` INTEGER NOT NULL, " +
                "PRIMARY KEY(`shopIdentifier`), " +
                "FOREIGN KEY(`shopIdentifier`) REFERENCES `Shop`(`identifier`) " +
                "ON UPDATE NO ACTION ON DELETE CASCADE " +
        ")"

    /**
     * The seven names must line up pair by pair between the INSERT and SELECT lists. A NULL in any
     * of them in the old table aborts the migration, which then rolls back as a whole.
     */
    override fun copyData(database: SupportSQLiteDatabase) {
        ("INSERT INTO `$tempTableName` (" +
                "deposit, payge, " +
                "setting, contractInformation, " +
                "readerPurchase, option, " +
                "shopIdentifier" +
        ") SELECT " +
                "deposit, payge, " +
                "setting, contractInformation, " +
                "readerPurchase, option, " +
                "shopIdentifier " +
        "FROM `$tableName`")
            .run { database.execSQL(this) }
    }
}
