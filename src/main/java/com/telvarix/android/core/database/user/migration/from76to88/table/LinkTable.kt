/*
 * Gives the Link table its new shape: one row per Transaction identifier holding rel and href. It
 * copies no rows.
 */
package com.telvarix.android.core.database.user.migration.from76to88.table

import androidx.sqlite.db.SupportSQLiteDatabase

class LinkTable : TableMigration() {
  override val tableName: String = "Link"

  /**
   * ON DELETE NO ACTION means that, while foreign keys are enforced, deleting a Transaction that
   * still has a Link fails. This differs from the shop-keyed tables, which cascade.
   */
  override val createTableSql: String
    get() =
    """
            CREATE TABLE IF NOT EXISTS `$newTableName` (
            `transactionIdentifier` TEXT NOT NULL,
            `rel` TEXT NOT NULL,
            `href` TEXT NOT NULL,
            PRIMARY KEY(`transactionIdentifier`),
            FOREIGN KEY(`transactionIdentifier`) REFERENCES `Transaction`(`identifier`) ON UPDATE NO ACTION ON DELETE NO ACTION )
        """

  override fun copyData(database: SupportSQLiteDatabase) {

  }

  override val indexSql: List<String>
    get() = listOf(
      "CREATE UNIQUE INDEX IF NOT EXISTS `link_transaction_identifier__index` ON `$tableName` (`transactionIdentifier`)"
    )
}
