/*
 * Turns a loaded Transaction into a TransactionHolder by choosing a wrapper from its payment
 * method. Credit card gets CreditCardTransaction, while WeChat Pay and QR code both get
 * QRCodeTransaction, and each wrapper carries the charged revision and the refunded revision,
 * which may be null. The class holds no state, so one instance can serve every conversion.
 */
package com.telvarix.android.storespaymentssdk.internal.transaction

import com.telvarix.android.core.domain.model.PaymentMethod
import com.telvarix.android.core.domain.model.transaction.Transaction
import com.telvarix.android.storespaymentssdk.CreditCardTransaction
import com.telvarix.android.storespaymentssdk.QRCodeTransaction
import com.telvarix.android.storespaymentssdk.TransactionHolder

import dagger.internal.Factory
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
internal class TransactionHolderFactory @Inject constructor() {
    fun toTransactionHolder(transaction: Transaction): TransactionHolder {
        // A transaction without a charged revision fails here with IllegalArgumentException before
        // any wrapper is built, and the loader reports that as not found.
        val chargedRevision = requireNotNull(transaction.chargedRevision) { "Transaction should have a charged revision." }
        val refundedRevision = transaction.refundedRevision
        // Any payment method not listed below throws IllegalStateException, which the loader also
        // turns into a not found failure.
        return when (transaction.paymentMethodAsEnum) {
            PaymentMethod.CREDIT_CARD -> TransactionHolder(
                CreditCardTransaction(
                    transaction = transaction,
                    chargeRevision = chargedRevision,
                    refundRevision = refundedRevision
                )
            )
            // WeChat Pay and QR_CODE build the same QR code wrapper.
            PaymentMethod.WECHAT_PAY -> TransactionHolder(
                QRCodeTransaction(
                    transaction = transaction,
                    chargeRevision = chargedRevision,
                    refundRevision = refundedRevision
                )
            )
            PaymentMethod.QR_CODE -> TransactionHolder(
                QRCodeTransaction(
                    transaction = transaction,
                    chargeRevision = chargedRevision,
                    refundRevision = refundedRevision
                )
            )
            else -> throw IllegalStateException("Unknown PaymentMethod: ${transaction.paymentMethod}")
        }
    }

    /**
     * Shared no-argument factory the base graph caches, so one stateless instance serves every load.
     */
    object InstanceHolder {
        @JvmField
        val INSTANCE: Factory<TransactionHolderFactory> = Factory { TransactionHolderFactory() }
    }
}
