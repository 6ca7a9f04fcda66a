package com.telvarix.android.core.presentation.emoney.refund

/**
 * Why an e-money refund ended without refunding. Each type has the activity result code the
 * refund screen finishes with.
 */
enum class RefundErrorType(val resultCode: Int) {
    UNAUTHORISED_USER(2),
    ALREADY_REFUNDED(3),
    INCOMPATIBLE_TERMINAL(4),
    OTHER(5),
}
