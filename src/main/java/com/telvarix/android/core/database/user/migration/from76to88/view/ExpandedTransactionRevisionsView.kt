/*
 * Defines a view listing each charge or refund revision with its transaction details, newest
 * first. The left join adds the acting user's name and email, which stay NULL when no User
 * matches. The view has no IF NOT EXISTS, so it relies on ViewMigration dropping it first.
 */
package com.telvarix.android.core.database.user.migration.from76to88.view

internal class ExpandedTransactionRevisionsView : ViewMigration() {

    override val createViewSql: String
        get() = "CREATE VIEW `expanded_transaction_revisions__view` AS " +
                "SELECT R.date, R.identifier, R.transactionIdentifier, R.action, T.amount, T.cardBrand, T.cardSuffix, " +
                "T.applicationIdentifier, T.applicationLabel, T.approvalCode, T.memo, " +
                "T.paymentMethod, T.financingType, T.emoneyBrand, T.numberOfInstallments, U.fullName, U.email " +
                "FROM `TransactionRevision` R JOIN `Transaction` T ON R.transactionIdentifier = T.identifier " +
                "LEFT JOIN `User` U ON R.userIdentifier = U.identifier " +
                "WHERE R.action IN ('charge', 'refund') " +
                "GROUP BY R.identifier " +
                "ORDER BY R.date DESC"

    override val dropViewSql: String
        get() = "DROP VIEW IF EXISTS `expanded_transaction_revisions__view`"
}
