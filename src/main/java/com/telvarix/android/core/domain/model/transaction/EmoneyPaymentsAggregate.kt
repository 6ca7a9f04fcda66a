package com.telvarix.android.core.domain.model.transaction

/**
 * A wrapper data class around an EmoneyPayments instance
 *
 * @property transactionIdentifier the transaction identifier the EmoneyPayments instance is associated
 *   with
 * @property emoneyPayments the instance of EmoneyPayments
 */
data class EmoneyPaymentsAggregate(
    val transactionIdentifier: String,
    val emoneyPayments: EmoneyPayments
)
