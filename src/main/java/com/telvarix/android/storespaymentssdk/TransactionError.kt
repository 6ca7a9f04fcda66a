/*
 * Holds one error-code constant; init throws, so no instance can ever exist.
 */
package com.telvarix.android.storespaymentssdk

@Deprecated("決済時に発生するエラーはSTORESPaymentsErrorに統合されます")
class TransactionError private constructor() {
    init {
        throw AssertionError("Instantiation is not supported.")
    }

    companion object {
        const val PAYMENT_METHOD_NOT_SUPPORTED = "payment_method_not_supported"
    }
}
