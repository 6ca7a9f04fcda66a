package com.telvarix.android.core.presentation.qrcode

/**
 * Precondition errors specific to the QR code payment feature.
 */
public sealed interface PreconditionError {
    /**
     * Carries no data; callers learn only that the amount is out of range.
     */
    public data object AmountRangeError : PreconditionError

    public data object UnsupportedPaymentMethod : PreconditionError
}
