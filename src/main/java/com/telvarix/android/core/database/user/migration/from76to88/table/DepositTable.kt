/*
 * Rebuilds the Deposit table. It is keyed by its own identifier and, unlike the shop-keyed tables,
 * has no foreign key. It copies all eight columns and indexes identifier uniquely.
 */
package com.telvarix.android.core.database.user.migration.from76to88.table

import androidx.sqlite.db.SupportSQLiteDatabase

class DepositTable : TableMigration() {
  override val tableName: String = "Deposit"

  override val createTableSql: String
    get() =
    """
            CREATE TABLE IF NOT EXISTS `$newTableName` (
            `identifier` TEXT NOT NULL,
            `amount` REAL,
            `status` TEXT NOT NULL, 
            `createdAt` TEXT NOT NULL,
            `updatedAt` TEXT NOT NULL, 
            `periodStartedAt` TEXT NOT NULL,
            `periodEndedAt` TEXT NOT NULL,
            `wasCreatedAutomatically` INTEGER,
            PRIMARY KEY(`identifier`))
        """

  /*
   * Copies the rows of the old table into the new one.
   */
  override fun copyData(database: SupportSQLiteDatabase) {
    // Every column is copied under the same name. status, createdAt, updatedAt and both period
    // bounds are NOT NULL, so an old row missing any of them fails the insert. A repeated
    // identifier fails it too.
    database.execSQL(
      """
              INSERT INTO `$newTableName` (identifier, amount, status, createdAt, updatedAt, periodStartedAt, periodEndedAt, wasCreatedAutomatically)
              SELECT identifier, amount, status, createdAt, updatedAt, periodStartedAt, periodEndedAt, wasCreatedAutomatically
              FROM `$tableName`
            """
    )
  }

  override val indexSql: List<String>
    get() = listOf(
      "CREATE UNIQUE INDEX IF NOT EXISTS `deposit_identifier__index` ON `$tableName` (`identifier`)"
    )
}
