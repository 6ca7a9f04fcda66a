/*
 * Empty class whose ERROR-level deprecation turns every use into a compile error suggesting
 * storespaymentssdk's Transaction.
 */
package com.telvarix.android.coineykit

@Deprecated(
    message = "TelvarixTransaction is deprecated. Use Transaction.",
    replaceWith = ReplaceWith(
        expression = "Transaction",
        imports = ["com.telvarix.android.storespaymentssdk.Transaction"]
    ),
    level = DeprecationLevel.ERROR)
class TelvarixTransaction
