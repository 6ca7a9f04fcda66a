/*
 * Rebuilds the SupportInformation table for this schema step by declaring a temporary table keyed
 * by shopIdentifier and copying every row into it with one INSERT ... SELECT. Each row refers to a
 * Shop row through a foreign key, so whenever SQLite foreign key enforcement is on, the order in
 * which Shop and this table are handled matters. copyData needs the temporary table from
 * createTableSql to exist first.
 */
package com.telvarix.android.core.database.user.migration.from87to88.table

import androidx.sqlite.db.SupportSQLiteDatabase
import com.telvarix.android.core.database.user.migration.from87to88.TableMigration

/**
 * Support information table [TableMigration].
 *
 */
class SupportInformationTable : TableMigration() {

    override val tableName = "SupportInformation"


    /**
     * shopIdentifier is both the primary key and the foreign key, so each shop has at most one
     * support row. ON DELETE CASCADE removes that row when the referenced Shop row is deleted, but
     * only while foreign key enforcement is enabled.
     */
    override val createTableSql get() =
        "CREATE TABLE IF NOT EXISTS `$tempTableName` (" +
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
            "FOREIGN KEY(`shopIdentifier`) REFERENCES `Shop`(`identifier`) " +
            "ON UPDATE NO ACTION ON DELETE CASCADE )"

    override val indexStatements get() = listOf(
        "CREATE UNIQUE INDEX IF NOT EXISTS `support_information_shop_identifier__index` " +
            "ON `$tableName` (`shopIdentifier`)"
    )

    override fun copyData(database: SupportSQLiteDatabase) {
        // The fourteen columns appear in the same order on both sides. Because INSERT ... SELECT
        // matches columns by position, changing only one list would swap values between columns.
        database.execSQL("INSERT INTO `$tempTableName` (" +
            "shopIdentifier, " +
            "phoneNumber, " +
            "phonesOpenAt, " +
            "phonesCloseAt, " +
            "email, " +
            "helpCenterUrl, " +
            "homePageUrl, " +
            "accountManagementUrl, " +
            "terminalPurchaseUrl, " +
            "createPaygeUrl, " +
            "usageAgreementUrl, " +
            "forbiddenMerchandiseUrl, " +
            "privacyPolicyUrl, " +
            "supportedDevicesUrl) " +
            "SELECT shopIdentifier, " +
            "phoneNumber, " +
            "phonesOpenAt, " +
            "phonesCloseAt, " +
            "email, " +
            "helpCenterUrl, " +
            "homePageUrl, " +
            "accountManagementUrl, " +
            "terminalPurchaseUrl, " +
            "createPaygeUrl, " +
            "usageAgreementUrl, " +
            "forbiddenMerchandiseUrl, " +
            "privacyPolicyUrl, " +
            "supportedDevicesUrl " +
            "FROM `$tableName`")
    }
}
