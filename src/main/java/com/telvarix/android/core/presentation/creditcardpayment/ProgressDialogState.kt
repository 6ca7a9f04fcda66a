package com.telvarix.android.core.presentation.creditcardpayment

/**
 * Progress dialog of the card payment screen; NONE closes it.
 */
enum class ProgressDialogState {
    NONE,
    TRANSACTION_PROCESSING,
    READING_IC_CARD,
    CANCELLING,
}
