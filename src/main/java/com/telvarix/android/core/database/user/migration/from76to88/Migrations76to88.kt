/*
 * Defines the Room migration from schema version 76 to 88. It rebuilds a fixed set of tables and
 * views, then drops one table and one view. The migrate body turns foreign key enforcement off and
 * opens a transaction. Inside it, it runs every TableMigration from getTables, then every
 * ViewMigration from getViews, then the table drops and the view drops, and afterwards it turns
 * enforcement back on. If any step throws, the transaction ends without being marked successful,
 * so SQLite rolls back every change made inside it.
 */
package com.telvarix.android.core.database.user.migration.from76to88

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

import com.telvarix.android.core.database.user.migration.from76to88.table.AccountHolderTable
import com.telvarix.android.core.database.user.migration.from76to88.table.BalanceStatementTable
import com.telvarix.android.core.database.user.migration.from76to88.table.BankAccountTable
import com.telvarix.android.core.database.user.migration.from76to88.table.CompanyTable
import com.telvarix.android.core.database.user.migration.from76to88.table.CorporateDisplayableTable
import com.telvarix.android.core.database.user.migration.from76to88.table.DepositTable
import com.telvarix.android.core.database.user.migration.from76to88.table.DepositsTable
import com.telvarix.android.core.database.user.migration.from76to88.table.EmoneyAcceptedBrandsTable
import com.telvarix.android.core.database.user.migration.from76to88.table.EmoneyPaymentsTable
import com.telvarix.android.core.database.user.migration.from76to88.table.LinkTable
import com.telvarix.android.core.database.user.migration.from76to88.table.ReceiptTable
import com.telvarix.android.core.database.user.migration.from76to88.table.SettingsTable
import com.telvarix.android.core.database.user.migration.from76to88.table.ShopTable
import com.telvarix.android.core.database.user.migration.from76to88.table.SupportInformationTable
import com.telvarix.android.core.database.user.migration.from76to88.table.TableMigration
import com.telvarix.android.core.database.user.migration.from76to88.table.TransactionRevisionTable
import com.telvarix.android.core.database.user.migration.from76to88.table.TransactionTable
import com.telvarix.android.core.database.user.migration.from76to88.table.UserTable
import com.telvarix.android.core.database.user.migration.from76to88.view.DailyTransactionRevisionView
import com.telvarix.android.core.database.user.migration.from76to88.view.ExpandedTransactionRevisionsView
import com.telvarix.android.core.database.user.migration.from76to88.view.SalesAllTimeView
import com.telvarix.android.core.database.user.migration.from76to88.view.SalesThisMonthView
import com.telvarix.android.core.database.user.migration.from76to88.view.TransactionRevisionView
import com.telvarix.android.core.database.user.migration.from76to88.view.ViewMigration

class Migrations76to88 {

  companion object {

    /*
     * Update version and add to the tables list
     */
    val migration = object : Migration(76, 88) {
      override fun migrate(db: SupportSQLiteDatabase) {
        db.execSQL("PRAGMA foreign_keys=OFF")
        db.beginTransaction()
        try {
          // Create new tables
          getTables().forEach { table -> table.migrate(db) }

          // Create new views
          getViews().forEach { view -> view.migrate(db) }

          // Drop removed tables
          getTablesToDrop().forEach { tableToDrop ->
            db.execSQL("DROP TABLE IF EXISTS `$tableToDrop`")
          }

          // Drop removed views
          getViewsToDrop().forEach { viewToDrop ->
            db.execSQL("DROP VIEW IF EXISTS `$viewToDrop`")
          }
          // Without this mark, endTransaction rolls back every statement run since
          // beginTransaction.
          db.setTransactionSuccessful()
        } finally {
          db.endTransaction()
        }
        db.execSQL("PRAGMA foreign_keys=ON")
      }
    }

    /**
     * Each entry's migrate runs in list order. ShopTable comes after the tables whose foreign keys
     * point at Shop, which works only because enforcement is off at that point.
     */
    fun getTables(): List<TableMigration> {
      return listOf(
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
        UserTable()
      )
    }

    fun getViews(): List<ViewMigration> {
      return listOf(
        DailyTransactionRevisionView(),
        ExpandedTransactionRevisionsView(),
        SalesAllTimeView(),
        SalesThisMonthView(),
        TransactionRevisionView()
      )
    }

    /**
     * Each name is placed inside a backtick-quoted DROP statement, so it must be a plain
     * identifier. IF EXISTS turns a missing table into a no-op instead of an error.
     */
    fun getTablesToDrop(): List<String> {
      return listOf("PendingTransaction")
    }

    /**
     * These run after all views have been recreated. IF EXISTS lets a database that lacks this
     * view pass through unchanged.
     */
    fun getViewsToDrop(): List<String> {
      return listOf("business_periods_closed__view")
    }
  }
}
