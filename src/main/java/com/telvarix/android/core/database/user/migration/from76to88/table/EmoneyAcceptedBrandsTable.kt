/*
 * Gives the EmoneyAcceptedBrands table its new shape, with one row per brand name per Shop, and
 * copies no data.
 */
package com.telvarix.android.core.database.user.migration.from76to88.table

import androidx.sqlite.db.SupportSQLiteDatabase

class EmoneyAcceptedBrandsTable : TableMigration() {
  override val tableName: String = "EmoneyAcceptedBrands"

  override val createTableSql: String
    get() =
    """
            CREATE TABLE IF NOT EXISTS `$newTableName` (
            `name` TEXT NOT NULL,
            `maximumTransactionAmount` INTEGER NOT NULL,
            `shopIdentifier` TEXT NOT NULL,
            PRIMARY KEY(`name`, `shopIdentifier`),
            FOREIGN KEY(`shopIdentifier`) REFERENCES `Shop`(`identifier`) ON UPDATE NO ACTION ON DELETE CASCADE )
        """

  /**
   * No rows are inserted here.
   */
  override fun copyData(database: SupportSQLiteDatabase) {

  }

  /**
   * The first index covers the same columns as the composite primary key. The second lets SQLite
   * search by shopIdentifier alone, which the composite index cannot do well because name is its
   * leading column.
   */
  override val indexSql: List<String>
    get() = listOf(
      "CREATE UNIQUE INDEX IF NOT EXISTS `emoney_accepted_brands_unique__index` ON `$tableName` (`name`, `shopIdentifier`)",
      "CREATE INDEX IF NOT EXISTS `emoney_accepted_brands_shop_identifier__index` ON `$tableName` (`shopIdentifier`)"
    )
}
