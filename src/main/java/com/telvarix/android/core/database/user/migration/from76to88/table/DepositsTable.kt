/*
 * Rebuilds the Deposits table, which holds one automaticDepositsEnabled value per Shop, copying
 * both columns and indexing shopIdentifier uniquely.
 */
package com.telvarix.android.core.database.user.migration.from76to88.table

import androidx.sqlite.db.SupportSQLiteDatabase

class DepositsTable : TableMigration() {
  override val tableName: String = "Deposits"

  override val createTableSql: String
    get() =
    """
            CREATE TABLE IF NOT EXISTS `$newTableName` (
            `shopIdentifier` TEXT NOT NULL,
            `automaticDepositsEnabled` INTEGER,
            PRIMARY KEY(`shopIdentifier`),
            FOREIGN KEY(`shopIdentifier`) REFERENCES `Shop`(`identifier`) ON UPDATE NO ACTION ON DELETE CASCADE )
        """

  /*
   * Copies the rows of the old table into the new one.
   */
  override fun copyData(database: SupportSQLiteDatabase) {
    // automaticDepositsEnabled stays nullable, so old nulls carry over unchanged. Only a null or
    // repeated shopIdentifier makes this insert fail.
    database.execSQL(
      """
              INSERT INTO `$newTableName` (automaticDepositsEnabled, shopIdentifier)
              SELECT automaticDepositsEnabled, shopIdentifier
              FROM `$tableName`
            """
    )
  }

  override val indexSql: List<String>
    get() = listOf(
      "CREATE UNIQUE INDEX IF NOT EXISTS `deposits_shop_identifier__index` ON `$tableName` (`shopIdentifier`)"
    )
}
