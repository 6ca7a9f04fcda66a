/*
 * Rebuilds the Company table, one row of name, phone and address per Shop, copying all six columns
 * and adding a unique index on shopIdentifier.
 */
package com.telvarix.android.core.database.user.migration.from76to88.table

import androidx.sqlite.db.SupportSQLiteDatabase

class CompanyTable : TableMigration() {
  override val tableName: String = "Company"

  override val createTableSql: String
    get() =
    """
            CREATE TABLE IF NOT EXISTS `$newTableName` (
            `shopIdentifier` TEXT NOT NULL,
            `name` TEXT,
            `phoneNumber` TEXT, 
            `city` TEXT, 
            `street` TEXT,
            `zipCode` TEXT,
            PRIMARY KEY(`shopIdentifier`),
            FOREIGN KEY(`shopIdentifier`) REFERENCES `Shop`(`identifier`) ON UPDATE NO ACTION ON DELETE CASCADE )
        """

  /*
   * Copies the rows of the old table into the new one.
   */
  override fun copyData(database: SupportSQLiteDatabase) {
    // shopIdentifier is listed last in both lists, and the lists must stay in the same order. Only
    // shopIdentifier is NOT NULL here, so an old row fails only when that value is null or
    // repeated.
    database.execSQL(
      """
              INSERT INTO `$newTableName` (name, phoneNumber, city, street, zipCode, shopIdentifier)
              SELECT name, phoneNumber, city, street, zipCode, shopIdentifier
              FROM `$tableName`
            """
    )
  }

  override val indexSql: List<String>
    get() = listOf(
      "CREATE UNIQUE INDEX IF NOT EXISTS `company_shop_identifier__index` ON `$tableName` (`shopIdentifier`)"
    )
}
