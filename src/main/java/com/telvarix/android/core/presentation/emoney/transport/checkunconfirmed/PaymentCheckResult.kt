/*
 * Models the outcomes of a payment check. Checking and the Finished objects carry no data, and
 * Finished groups the end states. The other cases carry the EmoneyPayments they are about.
 */
package com.telvarix.android.core.presentation.emoney.transport.checkunconfirmed

import com.telvarix.android.core.domain.model.transaction.EmoneyPayments

sealed interface PaymentCheckResult {
    object Checking : PaymentCheckResult

    data class UpdateFailed(val emoneyPayments: EmoneyPayments) : PaymentCheckResult

    sealed interface Finished : PaymentCheckResult {
        object Skipped : Finished
        object Retry : Finished
        object Incompatible : Finished
        object FirmwareUpdateRequired : Finished
    }

    /**
     * This differs from Finished.Retry because it carries payments.
     */
    data class Retry(val emoneyPayments: EmoneyPayments) : PaymentCheckResult

    data class Confirmed(val emoneyPayments: EmoneyPayments) : PaymentCheckResult

    data class Unconfirmed(val emoneyPayments: EmoneyPayments) : PaymentCheckResult
}
