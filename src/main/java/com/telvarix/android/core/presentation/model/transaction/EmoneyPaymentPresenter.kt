/*
 * Turns one e-money payment aggregate into display strings, flags and resource ids for a
 * transaction detail view. Every formatter reads the payment through the payment getter, which
 * reads aggregate again on each call. The presenter keeps no state beyond the context and
 * aggregate it is built with. A missing value ends in StringUtils.emptyToHyphen(null), a literal
 * "-" or a null return, depending on the method. The has and is methods let callers decide which
 * rows to show before they format them.
 */
package com.telvarix.android.core.presentation.model.transaction

import android.content.Context
import com.telvarix.android.core.R
import com.telvarix.android.core.domain.model.transaction.EmoneyBrand
import com.telvarix.android.core.domain.model.transaction.EmoneyPayments
import com.telvarix.android.core.domain.model.transaction.EmoneyPaymentsAggregate
import com.telvarix.android.core.utils.DateFormatUtils
import com.telvarix.android.core.utils.StringUtils
import java.util.Locale

class EmoneyPaymentPresenter constructor(
        val context: Context,
        val aggregate: EmoneyPaymentsAggregate
) {

    val aggregateLabel: String
        get() = aggregate.transactionIdentifier

    val payment: EmoneyPayments
        get() = aggregate.emoneyPayments

    /**
     * Falls through three sources in order: the succeeded timestamp, then the caller's fallback if
     * one was given, then the emptyToHyphen placeholder. The fallback is invoked only when
     * succeededAt is null.
     */
    fun formatSucceededDate(fallback: (() -> String)? = null): String {
        return payment.succeededAt?.let {
            DateFormatUtils.formatLocalized(context, it, R.string.cy__text_date_western_zero_padding)
        } ?: fallback?.let { it() } ?: StringUtils.emptyToHyphen(null)
    }

    /**
     * Uses the same three-step order as formatSucceededDate, with the short time pattern instead
     * of the date pattern.
     */
    fun formatSucceededTime(fallback: (() -> String)? = null): String {
        return payment.succeededAt?.let {
            DateFormatUtils.formatLocalized(context, it, R.string.cy__text_time_short)
        } ?: fallback?.let { it() } ?: StringUtils.emptyToHyphen(null)
    }

    // Upper-cases the first eight characters of the identifier and shows them as XXXX-XXXX.
    fun formatAggregateId(): String {
        // Both substrings throw StringIndexOutOfBoundsException when the identifier has fewer than
        // eight characters. Locale.US keeps upper-casing the same whatever the device locale, so
        // "a1b2c3d4e5" gives "A1B2-C3D4".
        val part1 = aggregateLabel.substring(0, 8).uppercase(Locale.US).substring(0, 4)
        val part2 = aggregateLabel.substring(0, 8).uppercase(Locale.US).substring(4)
        return "$part1-$part2"
    }

    fun formatApprovalCode(): String {
        return StringUtils.emptyToHyphen(payment.approvalCode)
    }

    fun formatUserName(): String {
        return StringUtils.emptyToHyphen(payment.userName)
    }

    fun formatSprwid(): String {
        return StringUtils.emptyToHyphen(payment.sprwid)
    }

    fun formatAmount(): String {
        return StringUtils.currencyValue(payment.amount)
    }

    /**
     * Returns null rather than a placeholder when there is no fee, so callers are expected to
     * check hasFee first.
     */
    fun formatFee(): String? {
        return payment.fee?.let { StringUtils.currencyValue(it) }
    }

    fun formatInitialBalance(): String {
        return payment.initialCardBalance?.let { StringUtils.currencyValue(it) }
                ?: StringUtils.emptyToHyphen(null)
    }

    /**
     * A successful payment shows the stored final balance. Any other status derives it as initial
     * balance minus amount: an initial balance of 1000 and an amount of 300 give
     * currencyValue(700).
     */
    fun formatFinalBalance(): String {
        return if (isSucceeded()) {
            payment.finalCardBalance?.let { StringUtils.currencyValue(it) }
                    ?: StringUtils.emptyToHyphen(null)
        } else {
            val initialBalance = payment.initialCardBalance
            val amount = payment.amount
            initialBalance?.let { StringUtils.currencyValue((it - amount)) }
                    ?: StringUtils.emptyToHyphen(null)
        }
    }

    fun formatRefundAmount(): String {
        return if (payment.isRefunded) {
            // Shows the amount negated, so 500 becomes currencyValue(-500). The unrefunded branch
            // returns a literal "-" rather than the emptyToHyphen placeholder.
            StringUtils.currencyValue(- payment.amount)
        } else {
            "-"
        }
    }

    fun formatMemo(): String {
        return StringUtils.emptyToHyphen(payment.memo)
    }

    fun isSucceeded(): Boolean {
        return payment.status == EmoneyPayments.Status.SUCCESS
    }

    fun isRefunded(): Boolean {
        return payment.isRefunded
    }

    fun isUnconfirmed(): Boolean {
        return payment.isUnconfirmed
    }

    fun formatBrand(): EmoneyBrand {
        return payment.brand
    }

    fun formatBrandText(): String {
        // The brand supplies a string resource id, which is resolved through the presenter's
        // context.
        return context.getString(payment.brand.textResId)
    }

    fun formatBrandImageResId(): Int {
        return payment.brand.imageResId
    }

    fun formatCardNumberForSalesclerk(): String {
        // Replaces every occurrence of the masking-target resource string with the masking
        // resource string. A null card number skips the replace and falls through to the
        // placeholder.
        val cardNumber = payment.cardNumberForSalesclerk?.replace(context.getString(R.string.cy__text_card_number_masking_target),
                context.getString(R.string.cy__text_card_number_masking))
        return StringUtils.emptyToHyphen(cardNumber)
    }

    fun formatMaskedCardNumber(): String {
        return StringUtils.emptyToHyphen(payment.maskedCardNumber())
    }

    fun formatDealNumber(): String {
        return StringUtils.emptyToHyphen(payment.thincaDealNumber)
    }

    fun hasRefundedApprovalCode(): Boolean {
        // Treats an empty string the same as null, so a blank refunded code counts as absent.
        return !payment.refundedApprovalCode.isNullOrEmpty()
    }

    fun formatRefundedApprovalCode(): String {
        return StringUtils.emptyToHyphen(payment.refundedApprovalCode)
    }

    fun formatRefundedDealNumber(): String {
        return StringUtils.emptyToHyphen(payment.refundedThincaDealNumber)
    }

    fun formatRefundUserName(): String {
        return StringUtils.emptyToHyphen(payment.refundUserName)
    }

    fun formatRefundedDate(): String {
        return payment.refundedAt?.let {
            DateFormatUtils.formatLocalized(context, it, R.string.cy__text_date_western_zero_padding)
        } ?: StringUtils.emptyToHyphen(null)
    }

    fun formatRefundedTime(): String {
        return payment.refundedAt?.let {
            DateFormatUtils.formatLocalized(context, it, R.string.cy__text_time_short)
        } ?: StringUtils.emptyToHyphen(null)
    }

    fun formatUnconfirmedDate(): String {
        return payment.unconfirmedAt?.let {
            DateFormatUtils.formatLocalized(context, it, R.string.cy__text_date_western_zero_padding)
        } ?: StringUtils.emptyToHyphen(null)
    }

    fun formatUnconfirmedTime(): String {
        return payment.unconfirmedAt?.let {
            DateFormatUtils.formatLocalized(context, it, R.string.cy__text_time_short)
        } ?: StringUtils.emptyToHyphen(null)
    }

    fun formatInitialCardBalance(): String {
        return payment.initialCardBalance?.let { StringUtils.currencyValue(it) } ?: StringUtils.emptyToHyphen(null)
    }

    fun formatBalanceAfterPayment(): String {
        // Unlike formatFinalBalance, this always subtracts the amount from the initial balance,
        // whatever the payment status.
        return payment.initialCardBalance?.let { StringUtils.currencyValue(it - payment.amount) } ?: StringUtils.emptyToHyphen(null)
    }

    fun hasUnconfirmedDate(): Boolean {
        return payment.unconfirmedAt != null
    }

    fun hasApprovalCode(): Boolean {
        return !payment.approvalCode.isNullOrEmpty()
    }

    fun hasFee(): Boolean {
        return payment.fee != null
    }
}
