package com.telvarix.android.core.presentation.creditcardpayment

/**
 * Stage of a card payment, from waiting for the reader to the end of the transaction.
 */
enum class CreditCardPaymentState {
    NotReadyForTransaction,
    WaitForCard,
    CardTouch,
    ReadingIC,
    AcceptingCard,
    PinEntryOk,
    Processing,
    SignatureEntry,
    Cancelling,
    CardRemoved,
    Success,
    Error,
    Finish,
}
