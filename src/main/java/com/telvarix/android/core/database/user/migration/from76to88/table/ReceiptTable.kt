/*
 * Rebuilds the Receipt table, one row of contact details per Shop, copying all seven columns and
 * indexing shopIdentifier uniquely.
 */
package com.telvarix.android.core.database.user.migration.from76to88.table

import androidx.sqlite.db.SupportSQLiteDatabase

class ReceiptTable : TableMigration() {
  override val tableName: String = "Receipt"

  override val createTableSql: String
    get() =
    """
            CREATE TABLE IF NOT EXISTS `$newTableName` (
            `shopIdentifier` TEXT NOT NULL, 
            `address` TEXT, 
            `phoneNumber` TEXT, 
            `email` TEXT, 
            `url` TEXT, 
            `comment` TEXT, 
            `shopName` TEXT, 
            PRIMARY KEY(`shopIdentifier`),
            FOREIGN KEY(`shopIdentifier`) REFERENCES `Shop`(`identifier`) ON UPDATE NO ACTION ON DELETE CASCADE)
        """

  /*
   * Copies the rows of the old table into the new one.
   */
  override fun copyData(database: SupportSQLiteDatabase) {
    // Here shopIdentifier leads both lists. What matters is that the INSERT and SELECT lists keep
    // the same order, because values map by position. Only shopIdentifier is NOT NULL, so only a
    // null or repeated value fails the copy.
    database.execSQL(
      """
              INSERT INTO `$newTableName` (shopIdentifier, address, phoneNumber, email, url, comment, shopName)
              SELECT shopIdentifier, address, phoneNumber, email, url, comment, shopName
              FROM `$tableName`
            """
    )
  }

  override val indexSql: List<String>
    get() = listOf(
      "CREATE UNIQUE INDEX IF NOT EXISTS `receipt_shop_identifier__index` ON `$tableName` (`shopIdentifier`)"
    )
}
