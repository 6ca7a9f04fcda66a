/*
 * Empty class whose only effect is to fail compilation of any use, offering storespaymentssdk's
 * TransactionHolder as the replacement.
 */
package com.telvarix.android.coineykit

@Deprecated(
    message = "TelvarixTransactionHolder is deprecated. Use TransactionHolder.",
    replaceWith = ReplaceWith(
        expression = "TransactionHolder",
        imports = ["com.telvarix.android.storespaymentssdk.TransactionHolder"]
    ),
    level = DeprecationLevel.ERROR)
class TelvarixTransactionHolder
