package com.telvarix.android.core.infrastructure.api.dto.response.transaction

import org.joda.time.DateTime

/**
 * Holds the API's reply after posting a transaction, with amount, installments, financing type,
 * location, timestamps and optional line items.
 */
data class PostTransactionResponse(
    val identifier: String?,
    val paymentMethod: String?,
    val amount: Int,
    val numberOfInstallments: Int,
    val financingType: String?,
    val latitude: Double,
    val longitude: Double,
    val createdAt: DateTime?,
    val updatedAt: DateTime?,
    val lineItems: List<LineItemResponse>?
)
