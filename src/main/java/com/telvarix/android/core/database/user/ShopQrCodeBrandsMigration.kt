/*
 * Moves the user database from version 94 to 95 by adding nullable text columns to two tables:
 * acceptedQRCodeBrands to Shop and supportedQRCodeBrandsUrl to SupportInformation.
 */
package com.telvarix.android.core.database.user

import androidx.room.migration.Migration
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL

class ShopQrCodeBrandsMigration : Migration(94, 95) {

    override fun migrate(connection: SQLiteConnection) {
        connection.execSQL("ALTER TABLE `Shop` ADD COLUMN `acceptedQRCodeBrands` TEXT DEFAULT NULL")
        connection.execSQL("ALTER TABLE `SupportInformation` ADD COLUMN `supportedQRCodeBrandsUrl` TEXT DEFAULT NULL")
    }
}
