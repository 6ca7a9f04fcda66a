/*
 * Load failures for accepted payment methods: session, load or application token.
 */
package com.telvarix.android.storespaymentssdk

enum class AcceptedPaymentMethodsLoadError {
    INVALID_SESSION,
    LOAD_FAILED,
    UNSUPPORTED_APPLICATION_TOKEN,
}
