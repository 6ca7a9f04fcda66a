/*
 * Rebuilds the Shop table, which the shop-keyed tables reference through their shopIdentifier
 * foreign keys. It copies all 26 of its columns one to one from the old table and adds a unique
 * index on identifier.
 */
package com.telvarix.android.core.database.user.migration.from76to88.table

import androidx.sqlite.db.SupportSQLiteDatabase

class ShopTable : TableMigration() {
  override val tableName: String = "Shop"

  /**
   * Only identifier is NOT NULL and no column has a DEFAULT, so any value that is null in the old
   * row stays null. Money totals and the minimum deposit are REAL, while the transaction amount
   * limits are INTEGER.
   */
  override val createTableSql: String
    get() =
    """
            CREATE TABLE IF NOT EXISTS `$newTableName` (
            `identifier` TEXT NOT NULL,
            `shopName` TEXT,
            `zipCode` TEXT, 
            `prefectureWard` TEXT, 
            `street` TEXT, 
            `streetNumber` TEXT,
            `phoneNumber` TEXT, 
            `currency` TEXT, 
            `transactionsTotalThisMonth` REAL,
            `minimumDepositAmount` REAL, 
            `industry` TEXT, 
            `placeOfUse` TEXT, 
            `url` TEXT, 
            `minimumTransactionAmount` INTEGER, 
            `maximumTransactionAmount` INTEGER, 
            `hasIndirectJcbContract` INTEGER, 
            `sandboxed` INTEGER,
            `staffManagementAllowed` INTEGER, 
            `autoDepositAllowed` INTEGER, 
            `magstripeFallbackAllowed` INTEGER, 
            `balanceManagedByThirdParty` INTEGER, 
            `acceptedPaymentMethods` TEXT,
            `acceptedCardBrands` TEXT, 
            `recurringPaymentsAllowed` INTEGER, 
            `financingTypesAllowed` TEXT,
            `installmentTypesAllowed` TEXT,
            PRIMARY KEY(`identifier`))
        """

  /*
   * Copies the rows of the old table into the new one.
   */
  override fun copyData(database: SupportSQLiteDatabase) {
    // The two 26-name lists are identical and in the same order, so each value lands in the column
    // of the same name. Adding a column means adding it at the same position in both lists and in
    // createTableSql. Otherwise the copy fails when the counts differ, or shifts values into the
    // wrong columns when only the order differs.
    database.execSQL(
      """
              INSERT INTO `$newTableName` (identifier, shopName, zipCode, prefectureWard, street, streetNumber, phoneNumber, currency, transactionsTotalThisMonth, minimumDepositAmount, industry, placeOfUse, url, minimumTransactionAmount, maximumTransactionAmount, hasIndirectJcbContract, sandboxed, staffManagementAllowed, autoDepositAllowed, magstripeFallbackAllowed, balanceManagedByThirdParty, acceptedPaymentMethods, acceptedCardBrands, recurringPaymentsAllowed, financingTypesAllowed, installmentTypesAllowed)
              SELECT identifier, shopName, zipCode, prefectureWard, street, streetNumber, phoneNumber, currency, transactionsTotalThisMonth, minimumDepositAmount, industry, placeOfUse, url, minimumTransactionAmount, maximumTransactionAmount, hasIndirectJcbContract, sandboxed, staffManagementAllowed, autoDepositAllowed, magstripeFallbackAllowed, balanceManagedByThirdParty, acceptedPaymentMethods, acceptedCardBrands, recurringPaymentsAllowed, financingTypesAllowed, installmentTypesAllowed
              FROM `$tableName`
            """
    )
  }

  override val indexSql: List<String>
    get() = listOf(
      "CREATE UNIQUE INDEX IF NOT EXISTS `shop_identifier__index` ON `$tableName` (`identifier`)"
    )
}
