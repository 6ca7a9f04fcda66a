/*
 * Resolves user-facing text from the application's string resources for payment, balance check,
 * refund and error screens. It is a singleton built with the application context. Most properties
 * are getters that call getString on every access, while brandPaymentLabel is read once at
 * construction. The composing methods build labels by concatenating these lookups or by passing
 * them as format arguments to formatted resources.
 */
package com.telvarix.android.core.presentation

import android.content.Context
import com.telvarix.android.core.R
import com.telvarix.android.core.application.ForApplication
import com.telvarix.android.core.domain.model.FinancingType
import com.telvarix.android.core.domain.model.transaction.EmoneyBrand
import com.telvarix.android.core.presentation.decorator.FinancingTypeDecorator
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class UnsafeStrings @Inject constructor(
    @ForApplication val context: Context
) {

    val emoneyBalance: String
        get() = context.getString(R.string.cy__emoney_balance)

    /**
     * Returns a new two-element list on every read. Each list getter here puts the main line at
     * index 0 and the follow-up line at index 1.
     */
    val creditCardCancelledMessages: List<String>
        get() = listOf(
            context.getString(R.string.cy__activity_credit_card_cancelled),
            context.getString(R.string.cy__please_wait)
        )

    val emoneyCheckBalanceCompleted: String
        get() = context.getString(R.string.cy__emoney_check_balance_completed_safely)

    val emoneyCheckBalanceFailed: String
        get() = context.getString(R.string.cy__emoney_check_balance_failed)

    val creditCardPaymentMethod: String
        get() = context.getString(R.string.cy__payment_method_credit_card)

    val batteryChargeRequiredMessages: List<String>
        get() = listOf(
            context.getString(R.string.cy__error_title_battery_charge_required_for_flex),
            context.getString(R.string.cy__error_description_battery_charge_required)
        )

    val creditCardChargedMessages: List<String>
        get() = listOf(
            context.getString(R.string.cy__activity_credit_card_charged),
            context.getString(R.string.cy__activity_credit_card_charged_description)
        )

    val iccReadErrorMessages: List<String>
        get() = listOf(
            context.getString(R.string.cy__activity_credit_card_icc_read_error_title),
            context.getString(R.string.cy__activity_credit_card_icc_read_error_description)
        )

    val creditCardContactOperation: String
        get() = context.getString(R.string.cy__activity_credit_card_contact_operation)

    val processingMessages: List<String>
        get() = listOf(
            context.getString(R.string.cy__text_processing_with_ellipsis),
            context.getString(R.string.cy__please_wait)
        )

    val readingMessages: List<String>
        get() = listOf(
            context.getString(R.string.cy__text_reading_with_ellipsis),
            context.getString(R.string.cy__please_wait)
        )

    /**
     * Reuses the ICC read error title, so this list and iccReadErrorMessages differ only at index
     * 1.
     */
    val unsupportedCardMessages: List<String>
        get() = listOf(
            context.getString(R.string.cy__activity_credit_card_icc_read_error_title),
            context.getString(R.string.cy__activity_credit_card_unsupported_card)
        )

    val emoneyTransportBrand: String
        get() = context.getString(R.string.cy__brand_emoney_transport)

    val emoneyRefund: String
        get() = context.getString(R.string.cy__emoney_refund)

    val emoneyRefundCompleted: String
        get() = context.getString(R.string.cy__emoney_refund_completed)

    /**
     * Passes the transport brand string as the format argument of the suffix resource, so the
     * brand appears where that resource places its placeholder.
     */
    fun emoneyCheckBalanceDescription(): String {
        return context.getString(R.string.cy__emoney_check_balance_description_suffix, emoneyTransportBrand)
    }

    val payment: String
        get() = context.getString(R.string.cy__payment)

    val emoneyPaymentCompleted: String
        get() = context.getString(R.string.cy__emoney_payment_completed)

    val emoneyUnconfirmedStatusPleaseCheckBalance: String
        get() = context.getString(R.string.cy__emoney_unconfirmed_status_please_check_balance)

    val processingWithEllipsis: String
        get() = context.getString(R.string.cy__text_processing_with_ellipsis)

    val signatureInstruction: String
        get() = context.getString(R.string.cy__signature_instruction)

    val thankYou: String
        get() = context.getString(R.string.cy__thank_you)

    // Computed once when the instance is created
    val brandPaymentLabel: String = emoneyTransportBrand + payment

    /**
     * Hands a possibly null financing type unchanged to FinancingTypeDecorator; the string
     * template converts whatever getLocalisedString returns into a String.
     */
    fun financingTypeLabel(financingType: FinancingType?): String {
        return "${FinancingTypeDecorator(financingType).getLocalisedString(context)}"
    }

    /**
     * Concatenates the brand's own resource text with the payment word, so brand text A and
     * payment text B give AB; brandPaymentLabel has the same shape but is built from the transport
     * brand string.
     */
    fun brandLabel(brand: EmoneyBrand): String {
        return context.getString(brand.textResId) + payment
    }

    /**
     * Inserts the already formatted balance text into the receipt format resource; no number
     * formatting happens here.
     */
    fun finalBalanceStatement(balance: String): String {
        return context.getString(R.string.cy__receipt_emoney_final_balance_statement_format, balance)
    }

    /**
     * Puts the method and payment words on the first line and the financing label on the second,
     * so A, B and C give AB, a newline, then C.
     */
    fun creditCardPaymentDescription(financingType: FinancingType?): String {
        return creditCardPaymentMethod + payment + '\n' + financingTypeLabel(financingType)
    }
}
