package com.telvarix.android.core.presentation.model.transaction

/**
 * Stage of the refund confirmation screen.
 */
enum class RefundConfirmationStatus {
    LOADING_DATA,
    REFUND_PERMITTED_AFTER_DELAY,
    REFUND_PERMITTED_IMMEDIATELY,
    REFUND_IN_PROGRESS,
    REFUND_COMPLETE,
    TRANSACTION_ALREADY_REFUNDED,
}
