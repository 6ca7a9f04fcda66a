/*
 * Moves the user database from version 92 to 93 on the single connection Room passes in. It
 * appends seven nullable columns to EmoneyPayments and rebuilds the table in its target layout. It
 * then copies the original columns over, swaps the new table in by name and recreates its two
 * indexes. Last, it runs the spec's post-migrate hook.
 */
package com.telvarix.android.core.database.user

import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL
import com.telvarix.android.core.database.user.migration.PostMigrateAutoSpec

class EmoneyPaymentsRefundColumnsMigration : Migration(92, 93) {

    /**
     * Created once per migration object. Only its onPostMigrate is used, and only after the table
     * swap, so the hook sees the final EmoneyPayments layout.
     */
    val autoMigrationSpec: AutoMigrationSpec = PostMigrateAutoSpec()

    override fun migrate(connection: SQLiteConnection) {
        connection.execSQL("ALTER TABLE `EmoneyPayments` ADD COLUMN `refundedThincaDealNumber` TEXT DEFAULT NULL")
        connection.execSQL("ALTER TABLE `EmoneyPayments` ADD COLUMN `refundedAt` TEXT DEFAULT NULL")
        connection.execSQL("ALTER TABLE `EmoneyPayments` ADD COLUMN `approvalCode` TEXT DEFAULT NULL")
        connection.execSQL("ALTER TABLE `EmoneyPayments` ADD COLUMN `fee` INTEGER DEFAULT NULL")
        connection.execSQL("ALTER TABLE `EmoneyPayments` ADD COLUMN `terminalSerial` TEXT DEFAULT NULL")
        connection.execSQL("ALTER TABLE `EmoneyPayments` ADD COLUMN `userName` TEXT DEFAULT NULL")
        connection.execSQL("ALTER TABLE `EmoneyPayments` ADD COLUMN `refundUserName` TEXT DEFAULT NULL")

        // Recreate the table with the new column layout and copy the existing rows into it.
        connection.execSQL(
            "CREATE TABLE IF NOT EXISTS `_new_EmoneyPayments` (`identifier` TEXT NOT NULL, `status` TEXT NOT NULL, `brand` TEXT NOT NULL, `amount` INTEGER, `memo` TEXT, `latitude` REAL, `longitude` REAL, `terminalId` TEXT NOT NULL, `initialCardBalance` INTEGER, `finalCardBalance` INTEGER, `cardNumber` TEXT, `sprwid` TEXT, `thincaDealNumber` TEXT, `refundedThincaDealNumber` TEXT, `succeededAt` TEXT, `unconfirmedAt` TEXT, `refundedAt` TEXT, `approvalCode` TEXT, `fee` INTEGER, `terminalSerial` TEXT, `userName` TEXT, `refundUserName` TEXT, PRIMARY KEY(`identifier`))"
        )
        // Only the fifteen columns that existed before this migration are listed. The seven new
        // columns start as NULL in the new table, the same value the ALTER statements just gave
        // them.
        connection.execSQL(
            "INSERT INTO `_new_EmoneyPayments` (`identifier`,`status`,`brand`,`amount`,`memo`,`latitude`,`longitude`,`terminalId`,`initialCardBalance`,`finalCardBalance`,`cardNumber`,`sprwid`,`thincaDealNumber`,`succeededAt`,`unconfirmedAt`) SELECT `identifier`,`status`,`brand`,`amount`,`memo`,`latitude`,`longitude`,`terminalId`,`initialCardBalance`,`finalCardBalance`,`cardNumber`,`sprwid`,`thincaDealNumber`,`succeededAt`,`unconfirmedAt` FROM `EmoneyPayments`"
        )
        // The old table must be dropped before the rename, because the target name is taken until
        // then. Dropping it also removes its indexes.
        connection.execSQL("DROP TABLE `EmoneyPayments`")
        connection.execSQL("ALTER TABLE `_new_EmoneyPayments` RENAME TO `EmoneyPayments`")
        // Indexes are recreated on the renamed table because they went away with the dropped one.
        // IF NOT EXISTS keeps a repeated statement from failing.
        connection.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `emoney_payments_identifier__index` ON `EmoneyPayments` (`identifier`)")
        connection.execSQL("CREATE INDEX IF NOT EXISTS `emoney_payments_status__index` ON `EmoneyPayments` (`status`)")

        // Run the post-migration step of the auto migration spec.
        autoMigrationSpec.onPostMigrate(connection)
    }
}
