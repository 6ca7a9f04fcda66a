/*
 * Empty object, kept so that any reference fails compilation with a pointer to STORESPayments
 * instead.
 */
package com.telvarix.android.coineykit

@Deprecated(
    message = "TelvarixKit is deprecated. Use STORESPayments.",
    replaceWith = ReplaceWith(
        expression = "STORESPayments",
        imports = ["com.telvarix.android.storespaymentssdk.STORESPayments"]
    ),
    level = DeprecationLevel.ERROR)
object TelvarixKit
