/*
 * Sealed contract for optional minimum and maximum transaction amount bounds.
 */
package com.telvarix.android.core.domain.model.shop

sealed interface AmountLimitation {
    val maximumTransactionAmount: Int?
    val minimumTransactionAmount: Int?
}
