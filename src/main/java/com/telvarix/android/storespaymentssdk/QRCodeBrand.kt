/*
 * QR-code payment brands: six named constants plus UNKNOWN.
 */
package com.telvarix.android.storespaymentssdk

enum class QRCodeBrand {
    SMART_CODE,
    PAYPAY,
    D_PAYMENT,
    RAKUTEN_PAY,
    ALIPAY,
    WECHAT_PAY,
    UNKNOWN,
}
