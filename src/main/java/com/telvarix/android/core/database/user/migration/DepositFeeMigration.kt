/*
 * Moves the schema from 88 to 89 by adding three fee and amount columns to Deposit.
 */
package com.telvarix.android.core.database.user.migration

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

class DepositFeeMigration {
    companion object {

        val migration = object : Migration(88, 89) {
            override fun migrate(db: SupportSQLiteDatabase) {
                // SQLite needs a default when ALTER TABLE adds a NOT NULL column, so existing
                // deposit rows read 0 here.
                db.execSQL("ALTER TABLE Deposit ADD COLUMN depositFee REAL NOT NULL DEFAULT 0")
                db.execSQL("ALTER TABLE Deposit ADD COLUMN transactionAmount REAL NOT NULL DEFAULT 0")
                db.execSQL("ALTER TABLE Deposit ADD COLUMN transactionFee REAL NOT NULL DEFAULT 0")
            }
        }
    }
}
