package com.telvarix.android.core.database.user.migration.from87to88.view

/**
 * Simplified view of TransactionRevision entity
 * Includes fields:
 * - date, transactionIdentifier, action
 * from TransactionRevision entity,
 * - amount, paymentMethod, financingType, numberOfInstallments
 * from Transaction entity
 */
class TransactionRevisionView : SqlViewMigration() {

    override fun dropViewSql(): String =
        "DROP VIEW IF EXISTS `transaction_revision__view`"

    override fun createViewSql(): String =
        StringBuilder().apply {
            append("CREATE VIEW `transaction_revision__view` AS ")
            // The next chunk starts with a comma because this one ends without one.
            append("SELECT R.date, R.transactionIdentifier, R.action, T.amount")
            append(",T.paymentMethod,T.financingType, T.numberOfInstallments ")
            append("FROM `TransactionRevision` R ")
            // Inner join drops revisions whose transaction row is missing.
            append("JOIN `Transaction` T ON R.transactionIdentifier = T.identifier ")
            append("WHERE R.action IN ('charge', 'refund') ")
            // Newest revisions come first.
            append("ORDER BY R.date DESC")
        }.toString()
}
