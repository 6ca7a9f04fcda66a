/*
 * Moves the user database from version 95 to 96 by adding a nullable terminalModel text column to
 * EmoneyPayments.
 */
package com.telvarix.android.core.database.user

import androidx.room.migration.Migration
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL

class EmoneyPaymentsTerminalModelMigration : Migration(95, 96) {

    override fun migrate(connection: SQLiteConnection) {
        connection.execSQL("ALTER TABLE `EmoneyPayments` ADD COLUMN `terminalModel` TEXT DEFAULT NULL")
    }
}
