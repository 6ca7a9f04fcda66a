/*
 * Declares the operations on electronic-money payments. A payment is created from a post request
 * and looked up by transaction identifier or thinca deal number. It is then moved to failed,
 * unconfirmed, success or refunded status, and it can be emailed as a receipt or deleted. Payments
 * with a given status can be read once as a list or observed through a Flow.
 */
package com.telvarix.android.core.domain.model.transaction

import com.telvarix.android.core.domain.model.emoney.EmoneyRefundExecutable
import com.telvarix.android.core.infrastructure.api.dto.request.emoney.EmoneyPaymentPostRequest
import kotlinx.coroutines.flow.Flow

interface EmoneyPaymentsRepository {
    suspend fun getRefundExecutability(paymentIdentifier: String): EmoneyRefundExecutable
    /**
     * Returns null when no payment matches the deal number, so callers must handle absence here,
     * unlike getPaymentBy.
     */
    suspend fun getPaymentByThincaDealNumber(thincaDealNumber: String): EmoneyPayments?
    suspend fun sendRefundAlarmReceipt(transactionIdentifier: String, email: String, thincaDealNumber: String, executedAt: String)
    suspend fun sendReceipt(transactionIdentifier: String, email: String)
    /**
     * Failed, unconfirmed and success updates all take an error code, and each returns the
     * resulting payment rather than changing nothing visible.
     */
    suspend fun updateEmoneyPaymentFailed(emoneyPayments: EmoneyPayments, errorCode: Int): EmoneyPayments
    suspend fun updateEmoneyPaymentUnconfirmed(emoneyPayments: EmoneyPayments, errorCode: Int): EmoneyPayments
    suspend fun updateEmoneyPaymentSuccess(emoneyPayments: EmoneyPayments, errorCode: Int): EmoneyPayments
    /**
     * Unlike the other status updates, refunded takes no error code.
     */
    suspend fun updateEmoneyPaymentRefunded(emoneyPayments: EmoneyPayments): EmoneyPayments
    /**
     * Always returns a payment (read from the server), whereas getPaymentByThincaDealNumber
     * returns null when nothing matches.
     */
    suspend fun getPaymentBy(transactionIdentifier: String): EmoneyPayments
    suspend fun updateEmoneyPayment(emoneyPayments: EmoneyPayments)
    suspend fun createPayment(request: EmoneyPaymentPostRequest): EmoneyPayments
    suspend fun getEmoneyPaymentsWith(status: EmoneyPayments.Status): List<EmoneyPayments>
    /**
     * Returns a Flow that may emit the matching list more than once, whereas getEmoneyPaymentsWith
     * suspends for a single snapshot.
     */
    fun load(status: EmoneyPayments.Status): Flow<List<EmoneyPayments>>
    suspend fun checkDeviceCompatibility(model: String, os: String, version: String)
    suspend fun deleteBy(transactionIdentifier: String)
}
