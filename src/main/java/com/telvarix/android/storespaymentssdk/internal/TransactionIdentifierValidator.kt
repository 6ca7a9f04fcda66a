/*
 * Rejects transaction identifiers that UUID.fromString cannot parse.
 */
package com.telvarix.android.storespaymentssdk.internal

import java.util.UUID
import kotlin.jvm.JvmStatic

object TransactionIdentifierValidator {

    @JvmStatic
    fun validateTransactionIdentifier(transactionIdentifier: String) {
        try {
            UUID.fromString(transactionIdentifier)
        } catch (e: IllegalArgumentException) {
            // require(false) always throws IllegalArgumentException with this message.
            require(false) {
                "'transactionIdentifier' must be a valid identifier."
            }
        }
    }
}
