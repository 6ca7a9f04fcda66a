/*
 * Electronic-money brands TRANSPORT, QUICPay and ID, carrying no data.
 */
package com.telvarix.android.storespaymentssdk

enum class EMoneyBrand {
    TRANSPORT,
    QUICPay,
    ID,
}
