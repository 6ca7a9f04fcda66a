/*
 * Gives the CorporateDisplayable table its new shape: one row per Shop holding six NOT NULL
 * INTEGER columns, deleted along with its Shop.
 */
package com.telvarix.android.core.database.user.migration.from76to88.table

import androidx.sqlite.db.SupportSQLiteDatabase

class CorporateDisplayableTable : TableMigration() {
  override val tableName: String = "CorporateDisplayable"

  override val createTableSql: String
    get() =
    """
            CREATE TABLE IF NOT EXISTS `$newTableName` (
            `shopIdentifier` TEXT NOT NULL,
            `deposit` INTEGER NOT NULL, `payge` INTEGER NOT NULL,
            `setting` INTEGER NOT NULL,
            `contractInformation` INTEGER NOT NULL, 
            `readerPurchase` INTEGER NOT NULL, `option` INTEGER NOT NULL,
            PRIMARY KEY(`shopIdentifier`),
            FOREIGN KEY(`shopIdentifier`) REFERENCES `Shop`(`identifier`) ON UPDATE NO ACTION ON DELETE CASCADE )
        """

  /**
   * Runs no SQL, so this step moves no rows from the old table.
   */
  override fun copyData(database: SupportSQLiteDatabase) {

  }

  /**
   * The unique index on shopIdentifier is still declared even though this table gets no copied
   * rows.
   */
  override val indexSql: List<String>
    get() = listOf(
      "CREATE UNIQUE INDEX IF NOT EXISTS `corporate_displayable_shop_identifier__index` ON `$tableName` (`shopIdentifier`)"
    )
}
