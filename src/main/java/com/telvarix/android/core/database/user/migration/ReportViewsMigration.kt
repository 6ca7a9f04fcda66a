/*
 * Moves the schema from 84 to 85 by rebuilding six report views over revision, transaction, user
 * and business-period data. createViews is public, so the same drop-and-create sequence can run
 * outside this migration. Each view is dropped first because CREATE VIEW IF NOT EXISTS would
 * otherwise keep an older definition.
 */
package com.telvarix.android.core.database.user.migration

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

class ReportViewsMigration {
    companion object {

        val migration = object : Migration(84, 85) {
            override fun migrate(db: SupportSQLiteDatabase) {
                createViews(db)
            }
        }

        fun createViews(db: SupportSQLiteDatabase) {
            db.execSQL("DROP VIEW IF EXISTS `daily_transaction_revision__view`;")
            // Groups revisions by local calendar day and nets them, where a charge adds the
            // amount, a refund subtracts it and any other action adds 0, so a 100 charge and a 30
            // refund on one day total 70.
            db.execSQL("CREATE VIEW IF NOT EXISTS `daily_transaction_revision__view` AS SELECT date(R.date, 'localtime') AS `year_month_day`,SUM(CASE `action` WHEN 'charge' THEN T.amount WHEN 'refund' THEN -T.amount ELSE 0 END) AS 'total' FROM 'TransactionRevision' R JOIN 'Transaction' T ON R.transactionIdentifier = T.identifier GROUP BY `year_month_day` ORDER BY `year_month_day` DESC;")

            db.execSQL("DROP VIEW IF EXISTS `transaction_revision__view`;")
            db.execSQL("CREATE VIEW IF NOT EXISTS `transaction_revision__view` AS SELECT R._id, R.date, R.transactionIdentifier, R.action, T.amount,T.paymentMethod,T.financingType, T.numberOfInstallments FROM `TransactionRevision` R JOIN `Transaction` T ON R.transactionIdentifier = T.identifier WHERE R.action IN ('charge', 'refund') ORDER BY R.date DESC;")

            db.execSQL("DROP VIEW IF EXISTS `expanded_transaction_revisions__view`;")
            // The LEFT JOIN keeps revisions with no matching User row, leaving fullName and email
            // null, and grouping by R.identifier gives one row per revision identifier.
            db.execSQL("CREATE VIEW IF NOT EXISTS `expanded_transaction_revisions__view` AS SELECT R._id, R.date, R.identifier, R.transactionIdentifier, R.action,T.amount, T.cardBrand, T.cardSuffix,T.applicationIdentifier, T.applicationLabel,T.approvalCode, T.memo, T.paymentMethod, T.financingType, T.emoneyBrand,T.numberOfInstallments, U.fullName, U.email FROM `TransactionRevision` R JOIN `Transaction` T ON R.transactionIdentifier = T.identifier LEFT JOIN `User` U ON R.userIdentifier = U.identifier WHERE R.action IN ('charge', 'refund') GROUP BY R.identifier ORDER BY R.date DESC;")

            db.execSQL("DROP VIEW IF EXISTS `sales_all_time__view`;")
            db.execSQL("CREATE VIEW IF NOT EXISTS `sales_all_time__view` AS SELECT SUM(CASE `action` WHEN 'charge' THEN T.amount WHEN 'refund' THEN -T.amount ELSE 0 END) AS 'total' FROM `TransactionRevision` R JOIN `Transaction` T ON R.transactionIdentifier = T.identifier ORDER BY R.date DESC;")

            db.execSQL("DROP VIEW IF EXISTS `sales_this_month__view`;")
            // Both sides are formatted as year and month in local time, so only this local month's
            // revisions are summed, and with no such rows SUM yields null.
            db.execSQL("CREATE VIEW IF NOT EXISTS `sales_this_month__view` AS SELECT SUM(CASE `action` WHEN 'charge' THEN T.amount WHEN 'refund' THEN -T.amount ELSE 0 END) AS 'total' FROM `TransactionRevision` R JOIN `Transaction` T ON R.transactionIdentifier = T.identifier WHERE strftime('%Y-%m', R.date, 'localtime') = strftime('%Y-%m',datetime('now', 'localtime')) ORDER BY R.date DESC;")

            db.execSQL("DROP VIEW IF EXISTS `business_periods_closed__view`;")
            // Yields at most one period, the one with the latest start date among those whose
            // local close date is today or earlier.
            db.execSQL("CREATE VIEW IF NOT EXISTS `business_periods_closed__view` AS SELECT * FROM `BusinessPeriod` WHERE strftime('%Y-%m-%d', closeDate, 'localtime') <= strftime('%Y-%m-%d',datetime('now', 'localtime')) ORDER BY `startDate` DESC LIMIT 1;")
        }
    }
}
