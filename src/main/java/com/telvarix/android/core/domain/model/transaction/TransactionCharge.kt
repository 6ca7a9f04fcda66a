/*
 * Data class for a charge whose identifier, status and revision may each be null; only
 * signatureReceived always has a value.
 */
package com.telvarix.android.core.domain.model.transaction

data class TransactionCharge(
    val identifier: String?,
    val status: String?,
    val signatureReceived: Boolean,
    val chargeRevision: TransactionRevision?
) {
    override fun toString(): String {
        return "TransactionCharge(identifier=$identifier, status=$status, signatureReceived=$signatureReceived, chargeRevision=$chargeRevision)"
    }
}
