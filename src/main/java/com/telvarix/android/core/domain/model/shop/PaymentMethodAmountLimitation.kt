/*
 * Ties one payment method to minimum and maximum transaction amounts, making the sealed contract's
 * nullable bounds non-null.
 */
package com.telvarix.android.core.domain.model.shop

import com.telvarix.android.core.domain.model.PaymentMethod

data class PaymentMethodAmountLimitation(
    val paymentMethod: PaymentMethod,
    override val maximumTransactionAmount: Int,
    override val minimumTransactionAmount: Int
): AmountLimitation
