/*
 * Maps e-money brand tags from the server or database to constants holding label, official-name
 * and icon resources. Every lookup falls back to UNKNOWN, so none returns null.
 */
package com.telvarix.android.core.domain.model.transaction

import com.telvarix.android.core.R

/**
 * E-money brands. The tag is the value the server sends and the database stores.
 */
enum class EmoneyBrand(
    val tag: String,
    val textResId: Int,
    val officialNameId: Int,
    val imageResId: Int,
    val imageResIdSquare: Int
) {
    TRANSPORT("transport", R.string.cy__brand_emoney_transport, R.string.cy__emoney_brand_official_name_transport,
        R.drawable.cy__icon_brand_emoney_transport_rectangle_small, R.drawable.cy__icon_brand_emoney_transport_square),
    /**
     * ID and QUICPAY reuse their label string as the official name.
     */
    ID("id", R.string.cy__brand_emoney_id, R.string.cy__brand_emoney_id,
        R.drawable.cy__icon_brand_emoney_id_rectangle_small, R.drawable.cy__icon_brand_emoney_id_square),
    QUICPAY("quicpay", R.string.cy__brand_emoney_quicpay, R.string.cy__brand_emoney_quicpay,
        R.drawable.cy__icon_brand_emoney_quicpay_rectangle_small, R.drawable.cy__icon_brand_emoney_quicpay_square),
    /**
     * UNKNOWN doubles as the lookup fallback and uses the same generic icon for both shapes.
     */
    UNKNOWN("unknown", R.string.cy__brand_unknown, R.string.cy__brand_unknown,
        R.drawable.cy__icon_brand_unknown, R.drawable.cy__icon_brand_unknown);

    companion object {
        /**
         * Case-insensitive, so "QUICPAY" and "quicpay" both give QUICPAY.
         */
        @JvmStatic
        fun fromValue(value: String?): EmoneyBrand = entries.firstOrNull { it.tag.equals(value, ignoreCase = true) } ?: UNKNOWN

        @JvmStatic
        fun fromTag(tag: String?): EmoneyBrand = fromValue(tag)

        /**
         * The constant name is tried first. For example, "Transport" matches TRANSPORT by name,
         * and an unmatched string still goes through the tag lookup.
         */
        @JvmStatic
        fun fromName(name: String?): EmoneyBrand = entries.firstOrNull { it.name.equals(name, ignoreCase = true) } ?: fromValue(name)
    }
}
