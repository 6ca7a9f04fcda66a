/*
 * Maps payment method strings to enum constants, matching tags or constant names without regard to
 * case.
 */
package com.telvarix.android.core.domain.model

/**
 * Payment methods. The tag is the value the server sends.
 */
enum class PaymentMethod(val tag: String) {
    CREDIT_CARD("credit_card"),
    EMONEY("emoney"),
    QR_CODE("qr_code"),
    WECHAT_PAY("wechat_pay");

    companion object {
        @JvmStatic
        fun fromTag(tag: String?): PaymentMethod? = entries.firstOrNull { it.tag.equals(tag, ignoreCase = true) }

        /**
         * Null or unlisted tags fall back to CREDIT_CARD, so this never returns null.
         */
        @JvmStatic
        fun fromValue(value: String?): PaymentMethod = fromTag(value) ?: CREDIT_CARD

        @JvmStatic
        fun fromName(name: String?): PaymentMethod? = entries.firstOrNull { it.name.equals(name, ignoreCase = true) } ?: fromTag(name)
    }
}
