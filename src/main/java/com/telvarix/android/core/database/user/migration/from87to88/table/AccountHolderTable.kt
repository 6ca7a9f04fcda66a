/*
 * Recreates the AccountHolder table as AccountHolder_NEW and copies its rows across by column
 * name. The base migration then replaces the old table and adds a unique index on shopIdentifier.
 */
package com.telvarix.android.core.database.user.migration.from87to88.table

import androidx.sqlite.db.SupportSQLiteDatabase
import com.telvarix.android.core.database.user.migration.from87to88.TableMigration

internal class AccountHolderTable : TableMigration() {
    override val tableName = "AccountHolder"

    override val indexStatements: List<String>
        get() = listOf(
            "CREATE UNIQUE INDEX IF NOT EXISTS `account_holder_shop_identifier__index` " +
            "ON `$tableName` (`shopIdentifier`)"
        )

    /**
     * Each row's primary key is also a foreign key to Shop, so a shop has at most one holder row,
     * and deleting the shop deletes that row through the cascade.
     */
    override val createTableSql
        get() = "CREATE TABLE IF NOT EXISTS `$tempTableName` (" +
            "`shopIdentifier` TEXT NOT NULL, " +
            "`firstName` TEXT, " +
            "`lastName` TEXT, " +
            "`zipCode` TEXT, " +
            "`prefectureWard` TEXT, " +
            "`street` TEXT, " +
            "`phoneNumber` TEXT, " +
            "`dateOfBirth` TEXT, " +
            "`gender` TEXT NOT NULL, " +
            "PRIMARY KEY(`shopIdentifier`), " +
            "FOREIGN KEY(`shopIdentifier`) REFERENCES `Shop`(`identifier`) " +
            "ON UPDATE NO ACTION ON DELETE CASCADE " +
        ")"

    /**
     * Both column lists name the same nine columns in the same order. A NULL gender or
     * shopIdentifier in an old row breaks NOT NULL and aborts the whole migration.
     */
    override fun copyData(database: SupportSQLiteDatabase) {
        ("INSERT INTO `$tempTableName` (" +
            "firstName, lastName, " +
            "zipCode, prefectureWard, street, " +
            "phoneNumber, dateOfBirth, gender, " +
            "shopIdentifier" +
        ") SELECT " +
            "firstName, lastName, " +
            "zipCode, prefectureWard, street, " +
            "phoneNumber, dateOfBirth, gender, " +
            "shopIdentifier " +
        "FROM `$tableName`")
            .run { database.execSQL(this) }
    }
}
