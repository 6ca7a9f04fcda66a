/*
 * Rebuilds the AccountHolder table, which has one row per Shop and is deleted along with its Shop
 * by the cascade. It copies all nine columns from the old table and adds a unique index on
 * shopIdentifier.
 */
package com.telvarix.android.core.database.user.migration.from76to88.table

import androidx.sqlite.db.SupportSQLiteDatabase

class AccountHolderTable : TableMigration() {
  override val tableName: String = "AccountHolder"

  override val createTableSql: String
    get() =
    """
            CREATE TABLE IF NOT EXISTS `$newTableName` (
            `shopIdentifier` TEXT NOT NULL,
            `firstName` TEXT,
            `lastName` TEXT,
            `zipCode` TEXT,
            `prefectureWard` TEXT,
            `street` TEXT,
            `phoneNumber` TEXT,
            `dateOfBirth` TEXT,
            `gender` TEXT NOT NULL,
            PRIMARY KEY(`shopIdentifier`),
            FOREIGN KEY(`shopIdentifier`) REFERENCES `Shop`(`identifier`) ON UPDATE NO ACTION ON DELETE CASCADE )
        """

  /*
   * Copies the rows of the old table into the new one.
   */
  override fun copyData(database: SupportSQLiteDatabase) {
    // The INSERT and SELECT lists pair up by position, so both must keep the same order. A row
    // with a null gender, or a repeated shopIdentifier, breaks NOT NULL or the primary key. That
    // fails the statement and aborts the whole migration.
    database.execSQL(
      """
              INSERT INTO `$newTableName` (firstName, lastName, zipCode, prefectureWard, street, phoneNumber, dateOfBirth, gender, shopIdentifier)
              SELECT firstName, lastName, zipCode, prefectureWard, street, phoneNumber, dateOfBirth, gender, shopIdentifier
              FROM `$tableName`
            """
    )
  }

  override val indexSql: List<String>
    get() = listOf(
      "CREATE UNIQUE INDEX IF NOT EXISTS `account_holder_shop_identifier__index` ON `$tableName` (`shopIdentifier`)"
    )
}
