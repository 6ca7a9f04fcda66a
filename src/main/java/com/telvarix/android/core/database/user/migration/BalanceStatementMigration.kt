/*
 * Moves the user database from schema 86 to 87 by removing the BusinessPeriod table and its
 * closed-period view, then recreating BalanceStatement from scratch inside its own transaction, so
 * any rows it held before are gone.
 */
package com.telvarix.android.core.database.user.migration

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

class BalanceStatementMigration {
    companion object {

        val migration = object : Migration(86, 87) {
            override fun migrate(db: SupportSQLiteDatabase) {
                db.execSQL("DROP TABLE IF EXISTS BusinessPeriod")
                db.execSQL("DROP VIEW IF EXISTS `business_periods_closed__view`")
                db.beginTransaction()
                try {
                    // Dropping first matters because the create uses IF NOT EXISTS and would
                    // otherwise keep an older column layout.
                    db.execSQL("DROP TABLE IF EXISTS BalanceStatement")
                    db.execSQL(createBalanceStatementSql)
                    db.setTransactionSuccessful()
                } finally {
                    db.endTransaction()
                }
            }
        }

        private val createBalanceStatementSql = """
            CREATE TABLE IF NOT EXISTS BalanceStatement (
            `_id` INTEGER NOT NULL,
            `charged` REAL NOT NULL,
            `refunded` REAL NOT NULL,
            `transactionFees` REAL NOT NULL,
            `depositFee` REAL NOT NULL,
            PRIMARY KEY(`_id`)
            )
            """.trimIndent()
    }
}
