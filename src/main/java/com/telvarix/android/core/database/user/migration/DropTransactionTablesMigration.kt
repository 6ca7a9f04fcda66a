/*
 * Moves the schema from 89 to 90 by deleting the transaction tables and the report views built on
 * them, with foreign key enforcement switched off for the drops and on again afterwards.
 */
package com.telvarix.android.core.database.user.migration

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

class DropTransactionTablesMigration {
    companion object {
        val migration = object : Migration(89, 90) {
            override fun migrate(db: SupportSQLiteDatabase) {
                db.execSQL("PRAGMA foreign_keys=OFF")
                db.execSQL("DROP TABLE IF EXISTS `Transaction`")
                db.execSQL("DROP TABLE IF EXISTS `Link`")
                db.execSQL("DROP TABLE IF EXISTS `TransactionRevision`")
                // Each of these views selects from the dropped tables, and IF EXISTS lets each
                // drop succeed whether or not the view is present.
                db.execSQL("DROP VIEW IF EXISTS `expanded_transaction_revisions__view`")
                db.execSQL("DROP VIEW IF EXISTS `sales_this_month__view`")
                db.execSQL("DROP VIEW IF EXISTS `sales_all_time__view`")
                db.execSQL("DROP VIEW IF EXISTS `transaction_revision__view`")
                db.execSQL("DROP VIEW IF EXISTS `daily_transaction_revision__view`")
                db.execSQL("PRAGMA foreign_keys=ON")
            }
        }
    }
}
