/*
 * Moves the schema from 90 to 91 by adding a nullable minimum terminal OS version to Shop and two
 * nullable e-money support text columns to SupportInformation.
 */
package com.telvarix.android.core.database.user.migration

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

class ShopSupportColumnsMigration {
    companion object {

        val migration = object : Migration(90, 91) {
            override fun migrate(db: SupportSQLiteDatabase) {
                // Nullable TEXT columns need no default, so existing rows read null.
                db.execSQL("ALTER TABLE Shop ADD COLUMN minimumTerminalOsVersion TEXT")
                db.execSQL("ALTER TABLE SupportInformation ADD COLUMN emoneyInitialAuthenticationErrorUrl TEXT")
                db.execSQL("ALTER TABLE SupportInformation ADD COLUMN emoneyCredentialOutOfStockUrl TEXT")
            }
        }
    }
}
