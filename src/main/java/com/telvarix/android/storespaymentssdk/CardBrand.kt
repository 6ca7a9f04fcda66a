/*
 * Card brands as seven constants, the last being UNKNOWN.
 */
package com.telvarix.android.storespaymentssdk

enum class CardBrand {
    DINERS,
    DISCOVER,
    JCB,
    MASTER,
    AMEX,
    VISA,
    UNKNOWN,
}
