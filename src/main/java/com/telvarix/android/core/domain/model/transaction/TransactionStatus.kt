package com.telvarix.android.core.domain.model.transaction

/**
 * Status of a card or QR transaction; the value is the server's status string.
 */
enum class TransactionStatus(val value: String) {
    CHARGED("charged"),
    FAILED("failed"),
    PROCESSING("processing"),
    REFUNDED("refunded");

    companion object {
        @JvmStatic
        fun from(value: String?): TransactionStatus? = entries.firstOrNull { it.value.equals(value, ignoreCase = true) }

        @JvmStatic
        fun fromString(value: String?): TransactionStatus? = from(value)
    }
}
