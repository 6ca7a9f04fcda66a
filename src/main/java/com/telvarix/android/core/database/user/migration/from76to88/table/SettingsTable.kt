/*
 * Rebuilds the Settings table, which holds one nullable locationRequired value per Shop, copying
 * both columns and indexing shopIdentifier uniquely.
 */
package com.telvarix.android.core.database.user.migration.from76to88.table

import androidx.sqlite.db.SupportSQLiteDatabase

class SettingsTable : TableMigration() {
  override val tableName: String = "Settings"

  override val createTableSql: String
    get() =
    """
            CREATE TABLE IF NOT EXISTS `$newTableName` (
            `shopIdentifier` TEXT NOT NULL, 
            `locationRequired` INTEGER, 
            PRIMARY KEY(`shopIdentifier`),
            FOREIGN KEY(`shopIdentifier`) REFERENCES `Shop`(`identifier`) ON UPDATE NO ACTION ON DELETE CASCADE )
        """

  /*
   * Copies the rows of the old table into the new one.
   */
  override fun copyData(database: SupportSQLiteDatabase) {
    // Both columns keep their names and order. locationRequired is nullable on both sides, so
    // nulls carry over, while a null or repeated shopIdentifier fails the insert.
    database.execSQL(
      """
                INSERT INTO `$newTableName` (shopIdentifier, locationRequired)
                SELECT shopIdentifier, locationRequired
                FROM `$tableName`
            """
    )
  }

  override val indexSql: List<String>
    get() = listOf(
      "CREATE UNIQUE INDEX IF NOT EXISTS `settings_shop_identifier_index` ON `$tableName` (`shopIdentifier`)"
    )
}
