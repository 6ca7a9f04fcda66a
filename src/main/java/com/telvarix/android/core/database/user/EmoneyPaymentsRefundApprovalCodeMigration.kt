/*
 * Moves the user database from version 93 to 94 by adding a nullable refundedApprovalCode text
 * column to EmoneyPayments, so existing rows read NULL.
 */
package com.telvarix.android.core.database.user

import androidx.room.migration.Migration
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL

class EmoneyPaymentsRefundApprovalCodeMigration : Migration(93, 94) {

    override fun migrate(connection: SQLiteConnection) {
        connection.execSQL("ALTER TABLE `EmoneyPayments` ADD COLUMN `refundedApprovalCode` TEXT DEFAULT NULL")
    }
}
