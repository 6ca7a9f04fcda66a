/*
 * Defines a one-row view like the all-time total, limited to revisions whose local year and month
 * match the current local month. The current month is taken each time the view is queried.
 */
package com.telvarix.android.core.database.user.migration.from76to88.view

internal class SalesThisMonthView : ViewMigration() {

    override val createViewSql: String
        get() = "CREATE VIEW IF NOT EXISTS `sales_this_month__view` " +
                "AS SELECT SUM(CASE `action` WHEN 'charge' THEN T.amount WHEN 'refund' THEN -T.amount ELSE 0 END) AS 'total' " +
                "FROM `TransactionRevision` R JOIN `Transaction` T ON R.transactionIdentifier = T.identifier " +
                "WHERE strftime('%Y-%m', R.date, 'localtime') = strftime('%Y-%m',datetime('now', 'localtime')) " +
                "ORDER BY R.date DESC;"

    override val dropViewSql: String
        get() = "DROP VIEW IF EXISTS `sales_this_month__view`;"
}
