/*
 * Maps card brand strings to enum constants, each carrying a display name and a brand icon.
 */
package com.telvarix.android.core.database.legacy.`object`

import com.telvarix.android.core.R

/**
 * Card brands as the server names them.
 */
enum class CardBrand(val brandName: String, val imageResId: Int) {
    VISA("Visa", R.drawable.cy__icon_brand_card_visa),
    MASTER("MasterCard", R.drawable.cy__icon_brand_card_master),
    JCB("JCB", R.drawable.cy__icon_brand_card_jcb),
    AMEX("American Express", R.drawable.cy__icon_brand_card_amex),
    DINERS("Diners", R.drawable.cy__icon_brand_card_diners),
    DINERS_CLUB("Diners Club", R.drawable.cy__icon_brand_card_diners),
    DISCOVER("Discover", R.drawable.cy__icon_brand_card_discover),
    SAISON("Saison", R.drawable.cy__icon_brand_card_saison),
    UNKNOWN("Unknown", R.drawable.cy__icon_brand_unknown);

    companion object {
        /**
         * Takes the first entry, in declaration order, whose brandName or constant name equals the
         * value ignoring case, and falls back to UNKNOWN, which also covers null; for example
         * "mastercard" and "MASTER" both give MASTER, while "Diners Club" gives DINERS_CLUB.
         */
        @JvmStatic
        fun fromValue(value: String?): CardBrand =
            entries.firstOrNull { it.brandName.equals(value, ignoreCase = true) || it.name.equals(value, ignoreCase = true) } ?: UNKNOWN
    }
}
