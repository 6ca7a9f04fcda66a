/*
 * Wraps a Transaction for display, exposing formatted dates, amounts, card and QR brand details,
 * and refund information. A transaction must carry a charged revision: the init block rejects one
 * without it, and chargedRevision checks again on every access. Refund state depends only on
 * whether refundedRevision is present. hasRefund drives formatRefundAmount, and the refund date
 * and time formatters test the same revision. Formatters that need string resources take a Context
 * on each call rather than storing one.
 */
package com.telvarix.android.core.presentation.model.transaction

import android.content.Context
import com.telvarix.android.core.R
import com.telvarix.android.core.database.legacy.`object`.CardBrand
import com.telvarix.android.core.domain.model.PaymentMethod
import com.telvarix.android.core.domain.model.transaction.QRCodeBrand
import com.telvarix.android.core.domain.model.transaction.Transaction
import com.telvarix.android.core.domain.model.transaction.TransactionRevision
import com.telvarix.android.core.presentation.decorator.FinancingTypeDecorator
import com.telvarix.android.core.utils.DateFormatUtils
import com.telvarix.android.core.utils.StringUtils

class TransactionPresenter constructor(
        val transaction: Transaction
) {

    init {
        // Throws IllegalArgumentException at construction when there is no charged revision, so
        // such a transaction fails here rather than in a later formatter.
        requireNotNull(transaction.chargedRevision)
    }

    fun hasRefund(): Boolean {
        return refundedRevision != null
    }

    fun isNotRefunded(): Boolean {
        return !hasRefund()
    }

    val paymentMethod: PaymentMethod
        get() = transaction.paymentMethodAsEnum

    fun formatChargedDate(context: Context): String {
        // A missing charge date yields an empty string, not the "-" that the refund formatters
        // give.
        return chargedRevision.date?.let { DateFormatUtils.formatLocalized(context, it, R.string.cy__text_date_western_zero_padding) }.orEmpty()
    }

    fun formatChargedTime(context: Context): String {
        return chargedRevision.date?.let { DateFormatUtils.formatLocalized(context, it, R.string.cy__text_time_short) }.orEmpty()
    }

    val chargedRevision: TransactionRevision
        get() = requireNotNull(transaction.chargedRevision)

    val chargedUserName: String
        get() = requireNotNull(chargedRevision.userName)

    val humanReadableIdentifier: String
        get() = transaction.humanReadableIdentifier

    fun formatMemo(): String {
        return StringUtils.emptyToHyphen(transaction.memo)
    }

    fun formatFinancingType(context: Context): String {
        val string = FinancingTypeDecorator(transaction.financingTypeAsEnum).getLocalisedString(context)
        return StringUtils.emptyToHyphen(string)
    }

    fun formatApprovalCode(): String {
        // Only null becomes "-". An empty code returns an empty string, unlike the application
        // fields below, which also treat empty as missing.
        return transaction.approvalCode?.uppercase() ?: "-"
    }

    fun hasFee(): Boolean {
        return transaction.fee != null
    }

    fun formatFee(): String? {
        return transaction.fee?.let { StringUtils.currencyValue(it) }
    }

    fun formatApplicationLabel(): String {
        return transaction.applicationLabel?.takeUnless { it.isEmpty() }?.uppercase() ?: "-"
    }

    fun formatApplicationIdentifier(): String {
        return transaction.applicationIdentifier?.takeUnless { it.isEmpty() }?.uppercase() ?: "-"
    }

    fun formatTransactionMode(): String {
        return transaction.transactionMode?.takeUnless { it.isEmpty() }?.uppercase() ?: "-"
    }

    fun formatRefundAmount(): String {
        return if (hasRefund()) {
            StringUtils.currencyValue(-transaction.amount)
        } else {
            "-"
        }
    }

    fun formatAmount(): String {
        return StringUtils.currencyValue(transaction.amount)
    }

    fun hasApplicationInfo(): Boolean {
        // True when at least one of the identifier or the label is non-empty. False only when both
        // are null or empty.
        return !(transaction.applicationIdentifier.isNullOrEmpty() && transaction.applicationLabel.isNullOrEmpty())
    }

    fun formatRefundUserName(): String {
        return refundedRevision?.userName ?: "-"
    }

    fun getPaymentMethodText(context: Context): String {
        return when {
            // Enum constants are compared by identity, which matches equality for enums. Any other
            // payment method shows "-".
            paymentMethod === PaymentMethod.CREDIT_CARD -> {
                context.getString(R.string.cy__payment_method_credit_card)
            }
            paymentMethod === PaymentMethod.WECHAT_PAY -> {
                context.getString(R.string.cy__payment_method_wechat_pay)
            }
            else -> "-"
        }
    }

    fun getCardBrand(): CardBrand {
        // Looks the brand up again on each call. getCardBrandName and getCardBrandImageResId both
        // go through here.
        return CardBrand.fromValue(transaction.cardBrand)
    }

    fun getCardBrandName(): String {
        return getCardBrand().brandName
    }

    fun getCardBrandImageResId(): Int {
        return getCardBrand().imageResId
    }

    fun formatCardSuffix(context: Context): String {
        return if (transaction.cardSuffix.isNullOrEmpty()) {
            "-"
        } else {
            // The card number resource is used as a format pattern, with the suffix as its
            // argument.
            context.getString(R.string.cy__text_card_number_format).format(transaction.cardSuffix)
        }
    }

    fun formatRefundedDate(context: Context): String {
        // Gives "-" when there is no refund revision at all, but an empty string when the revision
        // exists without a date.
        return refundedRevision?.let { it.date?.let { DateFormatUtils.formatLocalized(context, it, R.string.cy__text_date_western_zero_padding) }.orEmpty() }
                ?: "-"
    }

    fun formatRefundedTime(context: Context): String {
        return refundedRevision?.let { it.date?.let { DateFormatUtils.formatLocalized(context, it, R.string.cy__text_time_short) }.orEmpty() } ?: "-"
    }

    val refundedRevision: TransactionRevision?
        get() = transaction.refundedRevision

    fun getQrCodeBrand(): QRCodeBrand {
        // Resolved fresh on each call, like getCardBrand. The two getters below read its square
        // small image resource id and its official name resource id.
        return QRCodeBrand.fromValue(transaction.qrCodeBrand)
    }

    fun getQrCodeImageResId(): Int {
        return getQrCodeBrand().imageResIdSquareSmall
    }

    fun getQrCodeNameId(): Int {
        return getQrCodeBrand().officialNameId
    }
}
