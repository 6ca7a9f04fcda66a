/*
 * Gives the BalanceStatement table its new shape: one row per Shop with four REAL amount columns,
 * removed together with its Shop.
 */
package com.telvarix.android.core.database.user.migration.from76to88.table

import androidx.sqlite.db.SupportSQLiteDatabase

class BalanceStatementTable : TableMigration() {
  override val tableName: String = "BalanceStatement"

  override val createTableSql: String
    get() =
    """
            CREATE TABLE IF NOT EXISTS `$newTableName` (
            `shopIdentifier` TEXT NOT NULL, 
            `charged` REAL NOT NULL,
            `refunded` REAL NOT NULL, 
            `transactionFees` REAL NOT NULL,
            `depositFee` REAL NOT NULL, 
            PRIMARY KEY(`shopIdentifier`),
            FOREIGN KEY(`shopIdentifier`) REFERENCES `Shop`(`identifier`) ON UPDATE NO ACTION ON DELETE CASCADE )
        """

  /**
   * Runs no SQL, so this step inserts no rows from the old table into the new one.
   */
  override fun copyData(database: SupportSQLiteDatabase) {

  }

  /**
   * An empty list, so no index statement is issued for this table.
   */
  override val indexSql: List<String>
    get() = listOf()
}
