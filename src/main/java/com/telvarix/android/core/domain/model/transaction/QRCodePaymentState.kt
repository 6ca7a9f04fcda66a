package com.telvarix.android.core.domain.model.transaction

import com.telvarix.android.core.domain.model.Location

/**
 * Progress of one QR code payment attempt: what is paid, where, and how far it got.
 */
class QRCodePaymentState(
    val amount: Int,
    val memo: String,
    location: Location
) {
    enum class Status {
        IDLE,
        CREATING_TRANSACTION,
        TRANSACTION_CREATED,
        POLLING_TRANSACTION,
        TRANSACTION_CHARGED,
        TRANSACTION_CHARGE_FAILED,
        TRANSACTION_CHARGE_CANCELLED,
        TRANSACTION_ABORTED
    }

    val latitude: Double? = location.latitude

    val longitude: Double? = location.longitude

    @Volatile
    var status: Status = Status.IDLE
        private set

    @Volatile
    var transaction: Transaction? = null
        private set

    /**
     * Set by markCancelledByUser(), when the user cancels the running payment.
     */
    @Volatile
    var isCancelledByUser: Boolean = false
        private set

    /**
     * True unless the payment is being created or waited for.
     */
    val isIdle: Boolean
        get() = status !in RUNNING

    fun updateStatus(status: Status) {
        this.status = status
    }

    fun updateTransaction(transaction: Transaction) {
        this.transaction = transaction
    }

    /**
     * A running payment that the user has not cancelled yet can be cancelled.
     */
    fun canCancel(): Boolean = status in RUNNING && !isCancelledByUser

    /**
     * Marks the payment as cancelled by the user; the running operation ends at its next check.
     */
    fun markCancelledByUser() {
        isCancelledByUser = true
    }

    private companion object {
        val RUNNING = setOf(Status.CREATING_TRANSACTION, Status.TRANSACTION_CREATED, Status.POLLING_TRANSACTION)
    }
}
