/*
 * Moves the schema from 91 to 92 by giving accepted e-money brands an optional minimum amount and
 * adding a table of amount bounds per shop and payment method.
 */
package com.telvarix.android.core.database.user.migration

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

class EmoneyAmountLimitMigration {
    companion object {

        val migration = object : Migration(91, 92) {
            override fun migrate(db: SupportSQLiteDatabase) {
                db.execSQL("ALTER TABLE EmoneyAcceptedBrands ADD COLUMN minimumTransactionAmount INTEGER")
                // The composite primary key allows one row for each pair of payment method and
                // shop identifier.
                db.execSQL("CREATE TABLE IF NOT EXISTS `AmountLimitation` (`shopIdentifier` TEXT NOT NULL, `paymentMethod` TEXT NOT NULL, `minimumTransactionAmount` INTEGER NOT NULL, `maximumTransactionAmount` INTEGER NOT NULL, PRIMARY KEY (`paymentMethod`, `shopIdentifier`))")
            }
        }
    }
}
