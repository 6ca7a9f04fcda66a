/*
 * The two terminal models, as plain constants without data.
 */
package com.telvarix.android.storespaymentssdk

enum class TerminalModel {
    STORES_PAYMENTS_TERMINAL,
    STORES_PAYMENTS_TERMINAL2,
}
