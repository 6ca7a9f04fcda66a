/*
 * Maps QR code payment brand tags from the server to constants holding an official-name string and
 * small and large square icons. The lookup ignores case and falls back to UNKNOWN, so it never
 * returns null.
 */
package com.telvarix.android.core.domain.model.transaction

import com.telvarix.android.core.R

/**
 * QR code payment brands. The tag is the value the server sends.
 */
enum class QRCodeBrand(
    val tag: String,
    val officialNameId: Int,
    val imageResIdSquareSmall: Int,
    val imageResIdSquareLarge: Int
) {
    SMART_CODE("smart_code", R.string.cy__brand_qr_code_smart_code,
        R.drawable.cy__icon_brand_qr_code_smart_code_square_small, R.drawable.cy__icon_brand_qr_code_smart_code_square_large),
    PAYPAY("paypay", R.string.cy__brand_qr_code_paypay,
        R.drawable.cy__icon_brand_qr_code_paypay_square_small, R.drawable.cy__icon_brand_qr_code_paypay_square_large),
    D_PAYMENT("d_payment", R.string.cy__brand_qr_code_d_payment,
        R.drawable.cy__icon_brand_qr_code_d_payment_square_small, R.drawable.cy__icon_brand_qr_code_d_payment_square_large),
    RAKUTEN_PAY("rakuten_pay", R.string.cy__brand_qr_code_rakuten_pay,
        R.drawable.cy__icon_brand_qr_code_rakuten_pay_square_small, R.drawable.cy__icon_brand_qr_code_rakuten_pay_square_large),
    ALIPAY("alipay", R.string.cy__brand_qr_code_alipay,
        R.drawable.cy__icon_brand_qr_code_alipay_square_small, R.drawable.cy__icon_brand_qr_code_alipay_square_large),
    /**
     * WECHAT_PAY takes its name from the payment method string, and its tag equals the tag of
     * PaymentMethod.WECHAT_PAY.
     */
    WECHAT_PAY("wechat_pay", R.string.cy__payment_method_wechat_pay,
        R.drawable.cy__icon_brand_qr_code_wechat_pay_square_small, R.drawable.cy__icon_brand_qr_code_wechat_pay_square_large),
    /**
     * UNKNOWN uses the same generic icon for both sizes.
     */
    UNKNOWN("unknown", R.string.cy__brand_unknown, R.drawable.cy__icon_brand_unknown, R.drawable.cy__icon_brand_unknown);

    companion object {
        /**
         * For example, "D_PAYMENT" gives D_PAYMENT, while null or "other" gives UNKNOWN.
         */
        @JvmStatic
        fun fromValue(value: String?): QRCodeBrand = entries.firstOrNull { it.tag.equals(value, ignoreCase = true) } ?: UNKNOWN
    }
}
