/*
 * Rebuilds the SupportInformation table through the shared TableMigration steps. The new schema is
 * created under the temporary name and the rows are copied in. Then the old table is dropped, the
 * temporary one is renamed, and the index runs against the final name. Every existing column is
 * carried over, and supportedDevicesUrl starts as NULL in each copied row.
 */
package com.telvarix.android.core.database.user.migration.from76to88.table

import androidx.sqlite.db.SupportSQLiteDatabase

internal class SupportInformationTable : TableMigration() {

    override val tableName: String
        get() = "SupportInformation"

    /**
     * The primary key and the foreign key are the same column, so each shop has at most one row,
     * and deleting the shop deletes its row.
     */
    override val createTableSql: String
        get() = "CREATE TABLE IF NOT EXISTS `$tempTableName` (" +
                "`shopIdentifier` TEXT NOT NULL, " +
                "`phoneNumber` TEXT, " +
                "`phonesOpenAt` TEXT, " +
                "`phonesCloseAt` TEXT, " +
                "`email` TEXT, " +
                "`helpCenterUrl` TEXT, " +
                "`homePageUrl` TEXT, " +
                "`accountManagementUrl` TEXT, " +
                "`terminalPurchaseUrl` TEXT, " +
                "`createPaygeUrl` TEXT, " +
                "`usageAgreementUrl` TEXT, " +
                "`forbiddenMerchandiseUrl` TEXT, " +
                "`privacyPolicyUrl` TEXT, " +
                "`supportedDevicesUrl` TEXT, " +
                "PRIMARY KEY(`shopIdentifier`), " +
                "FOREIGN KEY(`shopIdentifier`) REFERENCES `Shop`(`identifier`) ON UPDATE NO ACTION ON DELETE CASCADE )"

    override val indexSql: List<String>
        get() = listOf(
            "CREATE UNIQUE INDEX IF NOT EXISTS `support_information_shop_identifier__index` ON `$tableName` (`shopIdentifier`)"
        )

    /**
     * supportedDevicesUrl is selected as NULL rather than read from the old table; the two column
     * lists pair up by position.
     */
    override fun copyData(database: SupportSQLiteDatabase) {
        database.execSQL(
            "INSERT INTO `$tempTableName` (shopIdentifier, phoneNumber, phonesOpenAt, phonesCloseAt, email, helpCenterUrl, homePageUrl, accountManagementUrl, terminalPurchaseUrl, createPaygeUrl, usageAgreementUrl, forbiddenMerchandiseUrl, privacyPolicyUrl, supportedDevicesUrl) " +
                    "SELECT shopIdentifier, phoneNumber, phonesOpenAt, phonesCloseAt, email, helpCenterUrl, homePageUrl, accountManagementUrl, terminalPurchaseUrl, createPaygeUrl, usageAgreementUrl, forbiddenMerchandiseUrl, privacyPolicyUrl, NULL " +
                    "FROM `$tableName`"
        )
    }
}
