package com.telvarix.android.core.domain.model.revision

/**
 * What a revision did to its transaction. The value is the server's action string.
 */
enum class TransactionAction(val value: String) {
    CHARGE("charge"),
    REFUND("refund"),
    UNKNOWN("unknown");

    companion object {
        @JvmStatic
        fun fromValue(value: String?): TransactionAction = entries.firstOrNull { it.value == value } ?: UNKNOWN
    }
}
