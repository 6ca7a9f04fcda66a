/*
 * Transaction modes CL, IC and MS, plus UNKNOWN, without data.
 */
package com.telvarix.android.storespaymentssdk

enum class TransactionMode {
    CL,
    IC,
    MS,
    UNKNOWN,
}
