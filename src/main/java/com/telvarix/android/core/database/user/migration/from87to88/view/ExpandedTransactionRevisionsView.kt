/*
 * Builds a SQL view pairing each charge or refund revision with its transaction's payment fields
 * and the acting user's name and email, newest first; the base class migrate drops this view, then
 * recreates it.
 */
package com.telvarix.android.core.database.user.migration.from87to88.view

/**
 * Expanded view of TransactionRevision entity
 * Additional fields:
 * - amount, cardBrand, cardSuffix, applicationIdentifier, applicationLabel, approvalCode, memo, paymentMethod, financingType, emoneyBrand, numberOfInstallments
 * from Transaction entity,
 * - fullName, email
 * from User entity.
 */
class ExpandedTransactionRevisionsView : SqlViewMigration() {

    override fun dropViewSql(): String =
        "DROP VIEW IF EXISTS `expanded_transaction_revisions__view`"

    override fun createViewSql(): String =
        StringBuilder().apply {
            append("CREATE VIEW `expanded_transaction_revisions__view` AS ")
            append("SELECT ")
            append("R.date, R.identifier, R.transactionIdentifier, R.action, ")
            append("T.amount, T.cardBrand, T.cardSuffix, T.applicationIdentifier, T.applicationLabel, T.approvalCode, T.memo, T.paymentMethod, T.financingType, T.emoneyBrand, T.numberOfInstallments, ")
            append("U.fullName, U.email ")
            append("FROM `TransactionRevision` R ")
            // The inner join leaves out revisions whose transaction row is missing.
            append("JOIN `Transaction` T ON R.transactionIdentifier = T.identifier ")
            // The left join keeps revisions with no matching user, leaving fullName and email
            // null.
            append("LEFT JOIN `User` U ON R.userIdentifier = U.identifier ")
            append("WHERE R.action IN ('charge', 'refund') ")
            // This keeps one row per revision identifier even if the joins match several rows.
            append("GROUP BY R.identifier ")
            append("ORDER BY R.date DESC")
        }.toString()
}
