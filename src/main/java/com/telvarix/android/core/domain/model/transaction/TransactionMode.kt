package com.telvarix.android.core.domain.model.transaction

/**
 * How the card was read: contactless, IC chip or magnetic stripe.
 */
enum class TransactionMode(val value: String) {
    CL("cl"),
    IC("ic"),
    MS("ms"),
    UNKNOWN("unknown");

    companion object {
        @JvmStatic
        fun fromValue(value: String?): TransactionMode = entries.firstOrNull { it.value.equals(value, ignoreCase = true) } ?: UNKNOWN
    }
}
