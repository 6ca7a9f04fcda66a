/*
 * Defines a one-row view summing charges minus refunds over every revision, with other actions
 * counting zero; with no revisions at all the total is NULL rather than 0.
 */
package com.telvarix.android.core.database.user.migration.from76to88.view

internal class SalesAllTimeView : ViewMigration() {

    override val createViewSql: String
        get() = "CREATE VIEW IF NOT EXISTS `sales_all_time__view` " +
                "AS SELECT SUM(CASE `action` WHEN 'charge' THEN T.amount WHEN 'refund' THEN -T.amount ELSE 0 END) AS 'total' " +
                "FROM `TransactionRevision` R JOIN `Transaction` T ON R.transactionIdentifier = T.identifier " +
                "ORDER BY R.date DESC;"

    override val dropViewSql: String
        get() = "DROP VIEW IF EXISTS `sales_all_time__view`;"
}
