/*
 * Data class for a charge whose status is a TransactionStatus rather than text; identifier and
 * revision may be null.
 */
package com.telvarix.android.core.domain.model.transaction

data class WeChatPayTransactionCharge(
    val identifier: String?,
    val status: TransactionStatus,
    val chargeRevision: TransactionRevision?
) {

    override fun toString(): String {
        return "WeChatPayTransactionCharge(identifier=$identifier, status=$status, chargeRevision=$chargeRevision)"
    }
}
