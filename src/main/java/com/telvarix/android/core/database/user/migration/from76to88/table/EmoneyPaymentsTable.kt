/*
 * Gives the EmoneyPayments table its new shape: one row per payment identifier, with no foreign
 * key, only status, brand and terminalId required, and two indexes. It copies no rows.
 */
package com.telvarix.android.core.database.user.migration.from76to88.table

import androidx.sqlite.db.SupportSQLiteDatabase

class EmoneyPaymentsTable : TableMigration() {
  override val tableName: String = "EmoneyPayments"

  override val createTableSql: String
    get() =
    """
            CREATE TABLE IF NOT EXISTS `$newTableName` (
            `identifier` TEXT NOT NULL,
            `status` TEXT NOT NULL,
            `brand` TEXT NOT NULL,
            `amount` INTEGER,
            `memo` TEXT,
            `latitude` REAL,
            `longitude` REAL,
            `terminalId` TEXT NOT NULL,
            `initialCardBalance` INTEGER,
            `finalCardBalance` INTEGER,
            `cardNumber` TEXT,
            `sprwid` TEXT,
            `thincaDealNumber` TEXT,
            `succeededAt` TEXT,
            `unconfirmedAt` TEXT,
            `userIdentifier` TEXT,
            PRIMARY KEY(`identifier`))
        """

  /**
   * Runs no SQL, so payments in the old table are not inserted by this step.
   */
  override fun copyData(database: SupportSQLiteDatabase) {

  }

  /**
   * The status index is not unique, so many payments may share a status. The identifier index is
   * unique, matching the primary key.
   */
  override val indexSql: List<String>
    get() = listOf(
      "CREATE UNIQUE INDEX IF NOT EXISTS `emoney_payments_identifier__index` ON `$tableName` (`identifier`)",
      "CREATE INDEX IF NOT EXISTS `emoney_payments_status__index` ON `$tableName` (`status`)"
    )
}
