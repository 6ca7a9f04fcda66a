/*
 * Defines the one Room migration from schema version 87 to 88. With SQLite foreign key enforcement
 * off, it recreates every table in the order of getTableMigrations inside one transaction. Each
 * table is built under a temporary name, filled, swapped in for the old table and re-indexed, and
 * then the view migrations run. Enforcement is switched back on after the transaction.
 */
package com.telvarix.android.core.database.user.migration.from87to88

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import androidx.sqlite.db.transaction
import com.telvarix.android.core.database.user.migration.from87to88.table.AccountHolderTable
import com.telvarix.android.core.database.user.migration.from87to88.table.BalanceStatementTable
import com.telvarix.android.core.database.user.migration.from87to88.table.BankAccountTable
import com.telvarix.android.core.database.user.migration.from87to88.table.CompanyTable
import com.telvarix.android.core.database.user.migration.from87to88.table.CorporateDisplayableTable
import com.telvarix.android.core.database.user.migration.from87to88.table.DepositTable
import com.telvarix.android.core.database.user.migration.from87to88.table.DepositsTable
import com.telvarix.android.core.database.user.migration.from87to88.table.EmoneyAcceptedBrandsTable
import com.telvarix.android.core.database.user.migration.from87to88.table.EmoneyPaymentsTable
import com.telvarix.android.core.database.user.migration.from87to88.table.LinkTable
import com.telvarix.android.core.database.user.migration.from87to88.table.ReceiptTable
import com.telvarix.android.core.database.user.migration.from87to88.table.SettingsTable
import com.telvarix.android.core.database.user.migration.from87to88.table.ShopTable
import com.telvarix.android.core.database.user.migration.from87to88.table.SupportInformationTable
import com.telvarix.android.core.database.user.migration.from87to88.table.TransactionRevisionTable
import com.telvarix.android.core.database.user.migration.from87to88.table.TransactionTable
import com.telvarix.android.core.database.user.migration.from87to88.table.UserTable
import com.telvarix.android.core.database.user.migration.from87to88.view.ExpandedTransactionRevisionsView
import com.telvarix.android.core.database.user.migration.from87to88.view.SqlViewMigration
import com.telvarix.android.core.database.user.migration.from87to88.view.TransactionRevisionView

internal class Migrations {
    companion object {
        /**
         * Returns the same Migration(87, 88) instance on every call.
         */
        fun getMigration() = MIGRATION_87_88

        private val MIGRATION_87_88 = object : Migration(87, 88) {
            override fun migrate(db: SupportSQLiteDatabase) {
                // Disabling foreign keys
                db.execSQL("PRAGMA foreign_keys=OFF")

                // The androidx transaction helper commits only when the block returns normally. An
                // exception from any table or view migration rolls back every swap made so far and
                // propagates out of migrate.
                db.transaction {
                    // Migrates tables
                    getTableMigrations().forEach { tableMigration ->
                        tableMigration.migrate(db)
                    }

                    // Migrates views
                    getViewMigrations().forEach { viewMigration ->
                        viewMigration.migrate(db)
                    }
                }

                // Enabling back foreign keys
                db.execSQL("PRAGMA foreign_keys=ON")
            }
        }

        /**
         * List order is run order: each table is created, filled, renamed and indexed before the
         * next one starts. Fresh instances are built on each call.
         */
        private fun getTableMigrations() = listOf<TableMigration>(
            AccountHolderTable(),
            BalanceStatementTable(),
            BankAccountTable(),
            CompanyTable(),
            CorporateDisplayableTable(),
            DepositTable(),
            DepositsTable(),
            EmoneyAcceptedBrandsTable(),
            EmoneyPaymentsTable(),
            LinkTable(),
            ReceiptTable(),
            SettingsTable(),
            ShopTable(),
            SupportInformationTable(),
            TransactionTable(),
            TransactionRevisionTable(),
            UserTable(),
        )

        private fun getViewMigrations() = listOf<SqlViewMigration>(
            ExpandedTransactionRevisionsView(),
            TransactionRevisionView(),
        )
    }
}
