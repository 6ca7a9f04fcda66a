/*
 * Sealed base for charge responses; every subclass must supply a status string.
 */
package com.telvarix.android.core.infrastructure.api.dto.response.transaction

sealed class TransactionChargeResponse {
    abstract val status: String?
}
