/*
 * Describes a new transaction as a payment method, line items and an optional location. The
 * installment, financing, contactless and terminal fields default to null when omitted.
 */
package com.telvarix.android.core.infrastructure.api.dto.request.transaction

data class PostTransactionRequest(
    val paymentMethod: String,
    val lineItems: List<LineItemRequest>,
    val latitude: Float?,
    val longitude: Float?,
    val numberOfInstallments: Int? = null,
    val financingType: String? = null,
    val contactlessType: String? = null,
    val terminalModel: String? = null,
    val terminalSerial: String? = null
)
