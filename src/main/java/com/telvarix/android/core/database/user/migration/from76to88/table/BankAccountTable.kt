/*
 * Rebuilds the BankAccount table, one row per Shop, copying its six columns from the old table and
 * adding a unique index on shopIdentifier.
 */
package com.telvarix.android.core.database.user.migration.from76to88.table

import androidx.sqlite.db.SupportSQLiteDatabase

class BankAccountTable : TableMigration() {
  override val tableName: String = "BankAccount"

  override val createTableSql: String
    get() =
    """
            CREATE TABLE IF NOT EXISTS `$newTableName` (
            `shopIdentifier` TEXT NOT NULL,
            `bankName` TEXT, 
            `branchName` TEXT, 
            `accountType` TEXT NOT NULL, 
            `accountNumber` TEXT, 
            `nameOnAccount` TEXT,
            PRIMARY KEY(`shopIdentifier`),
            FOREIGN KEY(`shopIdentifier`) REFERENCES `Shop`(`identifier`) ON UPDATE NO ACTION ON DELETE CASCADE )
        """

  /*
   * Copies the rows of the old table into the new one.
   */
  override fun copyData(database: SupportSQLiteDatabase) {
    // Columns are matched by position across the two lists. accountType is NOT NULL in the new
    // table, so an old row with a null there makes the insert fail and rolls back the whole
    // migration.
    database.execSQL(
      """
              INSERT INTO `$newTableName` (bankName, branchName, accountType, accountNumber, nameOnAccount, shopIdentifier)
              SELECT bankName, branchName, accountType, accountNumber, nameOnAccount, shopIdentifier
              FROM `$tableName`
            """
    )
  }

  override val indexSql: List<String>
    get() = listOf(
      "CREATE UNIQUE INDEX IF NOT EXISTS `bank_account_shop_identifier_index` ON `$tableName` (`shopIdentifier`)"
    )
}
