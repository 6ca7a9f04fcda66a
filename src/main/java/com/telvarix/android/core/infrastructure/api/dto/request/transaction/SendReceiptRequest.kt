/*
 * Holds the single email address that a receipt request is sent with.
 */
package com.telvarix.android.core.infrastructure.api.dto.request.transaction

data class SendReceiptRequest(
    val email: String
)
