/*
 * Defines a view with one row per local calendar day of revision dates, totalling charges minus
 * refunds with other actions counting zero, newest day first; a day with a 1000 charge and a 300
 * refund shows 700.
 */
package com.telvarix.android.core.database.user.migration.from76to88.view

internal class DailyTransactionRevisionView : ViewMigration() {

    override val createViewSql: String
        get() = "CREATE VIEW IF NOT EXISTS `daily_transaction_revision__view` " +
                "AS SELECT date(R.date, 'localtime') AS `year_month_day`," +
                "SUM(CASE `action` WHEN 'charge' THEN T.amount WHEN 'refund' THEN -T.amount ELSE 0 END) AS 'total' " +
                "FROM 'TransactionRevision' R JOIN 'Transaction' T ON R.transactionIdentifier = T.identifier " +
                "GROUP BY `year_month_day` " +
                "ORDER BY `year_month_day` DESC;"

    override val dropViewSql: String
        get() = "DROP VIEW IF EXISTS `daily_transaction_revision__view`;"
}
