/*
 * Holds one immutable snapshot of the credit card payment screen and derives display values from
 * it. Constructor fields carry the amount, message, transaction state, financing type, terminal
 * data and lifecycle data. Getters map these to the progress dialog, resumed check, contactless
 * rules, terminal icon and unavailability. isOneInstallment and paymentMethodCaution are instead
 * computed once at construction. NetworkStatusCollector changes the state by calling copy() inside
 * a MutableStateFlow update.
 */
package com.telvarix.android.core.presentation.creditcardpayment

import androidx.lifecycle.Lifecycle
import com.telvarix.android.core.R
import com.telvarix.android.core.domain.model.FinancingType
import com.telvarix.android.core.domain.model.shop.Shop
import com.telvarix.android.core.emv.TelvarixTerminalMonitor.AvailabilityStatus
import com.telvarix.android.core.emv.TelvarixTerminalMonitor.TerminalStatus
import com.telvarix.android.core.presentation.common.Message2
import com.telvarix.android.core.presentation.common.TerminalIconSelector

/**
 * amount, terminalAvailabilityStatus, terminalStatus and isContactlessEligible have no defaults
 * and must be passed. For the contactless rules below, a null isContactlessEligible counts as
 * unknown.
 */
data class CreditCardPaymentUiState(
    val amount: Int,
    val message: Message2? = null,
    val shop: Shop? = null,

    val transactionState: CreditCardPaymentState = CreditCardPaymentState.NotReadyForTransaction,
    val events: List<CreditCardPaymentAction> = emptyList(),

    val financingType: FinancingType = FinancingType.ONE_INSTALLMENT,
    val terminalAvailabilityStatus: AvailabilityStatus,
    val requireCheckIcCardInserted: Boolean = true,
    val contactlessPrompt: String? = null,
    val terminalStatus: TerminalStatus,
    val contactlessTransactionRestricted: Boolean = false,
    val isContactlessEligible: Boolean?,
    val hasTerminalFirmwareUpdate: Boolean = false,
    val isM010: Boolean = false,
    val lifecycleState: Lifecycle.State = Lifecycle.State.DESTROYED,
    val isLoading: Boolean = false,
) {

    /**
     * The progress dialog that goes with the transaction state.
     */
    val progressDialogState: ProgressDialogState
        get() = when (transactionState) {
            // Only these three states show a dialog. Every other state, including the default
            // NotReadyForTransaction, maps to NONE.
            CreditCardPaymentState.Processing -> ProgressDialogState.TRANSACTION_PROCESSING
            CreditCardPaymentState.ReadingIC -> ProgressDialogState.READING_IC_CARD
            CreditCardPaymentState.Cancelling -> ProgressDialogState.CANCELLING
            else -> ProgressDialogState.NONE
        }

    /**
     * Only RESUMED passes, because it is the highest lifecycle state. The default DESTROYED gives
     * false.
     */
    val isResumed
        get() = lifecycleState.isAtLeast(Lifecycle.State.RESUMED)

    /**
     * This is stored at construction, not a getter. copy() runs the constructor again, so it
     * follows financingType. Body properties stay out of equals().
     */
    val isOneInstallment = financingType == FinancingType.ONE_INSTALLMENT

    // Allowed unless eligibility is explicitly false
    val isContactlessAllowed
        get() = isOneInstallment && !contactlessTransactionRestricted && isContactlessEligible != false

    // Required only when eligibility is explicitly true
    val contactlessRequired
        get() = isOneInstallment && !contactlessTransactionRestricted && isContactlessEligible == true

    /**
     * TerminalIconSelector picks this value from the availability status and the firmware-update
     * flag. It is worked out again on every read.
     */
    val terminalStatusIconState: Int
        get() = TerminalIconSelector.getIconFromTerminalAvailabilityStatus(
            terminalAvailabilityStatus,
            hasTerminalFirmwareUpdate
        )

    /**
     * DISCONNECTED, SEARCHING and NOT_FOUND count as unavailable. Every other status counts as
     * available.
     */
    val isTerminalUnavailable: Boolean
        get() = when (terminalAvailabilityStatus) {
            AvailabilityStatus.DISCONNECTED,
            AvailabilityStatus.SEARCHING,
            AvailabilityStatus.NOT_FOUND -> true

            else -> false
        }

    /**
     * Like isOneInstallment, this is stored at construction. It is declared after
     * isOneInstallment, so that value is already set when this initializer runs.
     */
    val paymentMethodCaution: PaymentMethodCaution? = buildPaymentMethodCaution()

    private fun buildPaymentMethodCaution(): PaymentMethodCaution? {
        // One installment never shows a caution. For example, ONE_INSTALLMENT with
        // isContactlessEligible true still gives null.
        if (isOneInstallment) return null

        // Only an explicit true picks the with-contactless text. Both false and null get the
        // without-contactless text.
        return when (isContactlessEligible) {
            true -> PaymentMethodCaution(text = R.string.cy__payment_method_caution_with_contactless)

            else -> PaymentMethodCaution(text = R.string.cy__payment_method_caution_without_contactless)
        }
    }
}
