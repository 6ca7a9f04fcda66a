/*
 * Empty class whose ERROR-level deprecation makes any use fail to compile and points callers to
 * storespaymentssdk's CreditCardTransaction.
 */
package com.telvarix.android.coineykit

@Deprecated(
    message = "TelvarixCreditCardTransaction is deprecated. Use CreditCardTransaction.",
    replaceWith = ReplaceWith(
        expression = "CreditCardTransaction",
        imports = ["com.telvarix.android.storespaymentssdk.CreditCardTransaction"]
    ),
    level = DeprecationLevel.ERROR)
class TelvarixCreditCardTransaction
