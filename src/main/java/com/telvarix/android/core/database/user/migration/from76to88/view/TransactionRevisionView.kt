/*
 * Defines a view of charge and refund revisions joined to their transaction's amount and payment
 * fields, newest first; lacking IF NOT EXISTS, its creation succeeds only after ViewMigration
 * drops any existing copy.
 */
package com.telvarix.android.core.database.user.migration.from76to88.view

internal class TransactionRevisionView : ViewMigration() {

    override val createViewSql: String
        get() = "CREATE VIEW `transaction_revision__view` " +
                "AS SELECT R.date, R.transactionIdentifier, R.action, T.amount,T.paymentMethod,T.financingType, T.numberOfInstallments " +
                "FROM `TransactionRevision` R JOIN `Transaction` T ON R.transactionIdentifier = T.identifier " +
                "WHERE R.action IN ('charge', 'refund') " +
                "ORDER BY R.date DESC"

    override val dropViewSql: String
        get() = "DROP VIEW IF EXISTS `transaction_revision__view`"
}
