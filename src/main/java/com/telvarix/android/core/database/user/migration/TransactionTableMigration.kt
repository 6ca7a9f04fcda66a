/*
 * Moves the schema from 85 to 86 by rebuilding the Transaction table and then dropping
 * PendingTransaction. The rebuild creates Transaction_NEW with the target columns, copies every
 * row across with its _id, drops the old table, renames the new one and recreates the indexes, all
 * in one transaction so that a failure rolls back to the old table.
 */
package com.telvarix.android.core.database.user.migration

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

class TransactionTableMigration {
    companion object {

        val migration = object : Migration(85, 86) {
            override fun migrate(db: SupportSQLiteDatabase) {
                // PendingTransaction is dropped only after the rebuild returns, and if the rebuild
                // throws, this line is never reached.
                rebuildTransactionTable(db)
                db.execSQL("DROP TABLE IF EXISTS PendingTransaction")
            }
        }

        /**
         * approvalCode uses NOCASE collation, so comparisons on it and its index ignore ASCII
         * letter case.
         */
        private val createTransactionNewSql = """
            CREATE TABLE IF NOT EXISTS `Transaction_NEW`(
                `_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,
                `identifier` TEXT NOT NULL,
                `latitude` REAL,
                `longitude` REAL,
                `cardBrand` TEXT,
                `cardSuffix` TEXT,
                `amount` REAL,
                `numberOfInstallments` INTEGER,
                `financingType` TEXT,
                `approvalCode` TEXT COLLATE NOCASE,
                `applicationIdentifier` TEXT,
                `applicationLabel` TEXT,
                `createdAt` TEXT,
                `updatedAt` TEXT,
                `contiguous` INTEGER,
                `paymentMethod` TEXT,
                `memo` TEXT,
                `cardNetworkDeviceIdentifier` TEXT,
                `pinVerified` INTEGER,
                `signatureReceived` INTEGER,
                `emoneyBrand` TEXT
            )
        """.trimIndent()

        /**
         * Names the same 21 columns in the same order on both sides, so each old value lands in
         * its matching column; any other column of the old table is left behind, and a null
         * identifier would break NOT NULL and abort the copy.
         */
        private val copyTransactionSql = """
                INSERT INTO Transaction_NEW (
                    _id,
                    identifier,
                    latitude,
                    longitude,
                    cardBrand,
                    cardSuffix,
                    amount,
                    numberOfInstallments,
                    financingType,
                    approvalCode,
                    applicationIdentifier,
                    applicationLabel,
                    createdAt,
                    updatedAt,
                    contiguous,
                    paymentMethod,
                    memo,
                    cardNetworkDeviceIdentifier,
                    pinVerified,
                    signatureReceived,
                    emoneyBrand
                ) SELECT
                    _id,
                    identifier,
                    latitude,
                    longitude,
                    cardBrand,
                    cardSuffix,
                    amount,
                    numberOfInstallments,
                    financingType,
                    approvalCode,
                    applicationIdentifier,
                    applicationLabel,
                    createdAt,
                    updatedAt,
                    contiguous,
                    paymentMethod,
                    memo,
                    cardNetworkDeviceIdentifier,
                    pinVerified,
                    signatureReceived,
                    emoneyBrand
                 FROM
                    `Transaction`
        """.trimIndent()

        private fun rebuildTransactionTable(db: SupportSQLiteDatabase) {
            db.beginTransaction()
            try {
                db.execSQL(createTransactionNewSql)
                db.execSQL(copyTransactionSql)
                // The old table goes only after the copy has finished, which frees its name for
                // the rename.
                db.execSQL("DROP TABLE IF EXISTS `Transaction`")
                db.execSQL("ALTER TABLE `Transaction_NEW` RENAME TO `Transaction`")
                // The indexes were on the dropped table, so they are created again; the unique
                // index fails if two copied rows share an identifier, and that rolls back the
                // whole rebuild.
                db.execSQL("CREATE UNIQUE INDEX `transaction_identifier_index` ON `Transaction` (`identifier`)")
                db.execSQL("CREATE  INDEX `transaction_approval_code__index` ON `Transaction` (`approvalCode`)")
                db.execSQL("CREATE  INDEX `transaction_amount__index` ON `Transaction` (`amount`)")
                db.execSQL("CREATE  INDEX `transaction_card_suffix__index` ON `Transaction` (`cardSuffix`)")
                db.setTransactionSuccessful()
            } finally {
                db.endTransaction()
            }
        }
    }
}
