/*
 * Electronic-money payment statuses, from STARTED through REFUNDED, plus UNKNOWN.
 */
package com.telvarix.android.storespaymentssdk

enum class EMoneyPaymentStatus {
    STARTED,
    SUCCESS,
    FAILED,
    UNCONFIRMED,
    REFUNDED,
    UNKNOWN,
}
