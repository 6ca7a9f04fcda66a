/*
 * Payment methods: credit card, QR code, WeChat Pay, electronic money.
 */
package com.telvarix.android.storespaymentssdk

enum class PaymentMethod {
    CREDIT_CARD,
    QR_CODE,
    WECHAT_PAY,
    EMONEY,
}
