package com.telvarix.android.core.presentation.creditcardpayment

import androidx.annotation.StringRes

/**
 * UI model of a caution (a kind of information message) about a payment method.
 */
data class PaymentMethodCaution(
    @StringRes val text: Int,
)
