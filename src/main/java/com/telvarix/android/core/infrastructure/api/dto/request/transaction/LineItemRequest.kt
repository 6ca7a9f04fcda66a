/*
 * Carries one line item's unit price, quantity and optional memo as plain values.
 */
package com.telvarix.android.core.infrastructure.api.dto.request.transaction

data class LineItemRequest(
    val unitPrice: Double,
    val quantity: Double,
    val memo: String?
)
