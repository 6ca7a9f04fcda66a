/*
 * Keeps the old callback name only to point callers at storespaymentssdk's
 * AcceptedPaymentMethodsLoadCallback; DeprecationLevel.ERROR makes any remaining use fail
 * compilation.
 */
package com.telvarix.android.coineykit

@Deprecated(
    message = "AcceptedPaymentMethodsLoadCallback in this package is deprecated.",
    replaceWith = ReplaceWith(
        expression = "AcceptedPaymentMethodsLoadCallback",
        imports = ["com.telvarix.android.storespaymentssdk.AcceptedPaymentMethodsLoadCallback"]
    ),
    level = DeprecationLevel.ERROR)
interface AcceptedPaymentMethodsLoadCallback {
}
