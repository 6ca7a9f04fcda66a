package com.telvarix.android.core.infrastructure.api.dto.response.transaction

/**
 * Holds one transaction line item: unit price, quantity and memo.
 */
class LineItemResponse(
    val identifier: String?,
    val unitPrice: Int,
    val quantity: Int,
    val memo: String?
)
