package com.telvarix.android.core.presentation.creditcardpayment

import com.telvarix.android.core.domain.model.transaction.Transaction
import com.telvarix.android.core.transaction.event.SignatureEvent

/**
 * Actions of the credit card payment flow.
 */
sealed interface CreditCardPaymentEvent {
    /**
     * Triggers the contact interface.
     */
    data object ContactInterfaceTrigger : CreditCardPaymentEvent

    /**
     * A signature is required; carries the signature event.
     */
    data class SignatureRequired(val event: SignatureEvent) : CreditCardPaymentEvent

    /**
     * A flex connection is required.
     */
    data object FlexConnectionRequired : CreditCardPaymentEvent

    /**
     * Shows a snackbar with the given message resource and an optional duration.
     */
    data class InformationMessage(val resId: Int, val duration: Int? = null) : CreditCardPaymentEvent

    /**
     * Hides the snackbar.
     */
    data object SnackBarDismiss : CreditCardPaymentEvent

    /**
     * The transaction timed out.
     */
    data object TransactionTimeout : CreditCardPaymentEvent

    data object ConnectionError : CreditCardPaymentEvent

    data object TerminalDisconnected : CreditCardPaymentEvent

    data object RetryTerminalInitialization : CreditCardPaymentEvent

    /**
     * The transaction succeeded.
     */
    data class TransactionSucceeded(
        val transaction: Transaction
    ) : CreditCardPaymentEvent

    /**
     * Finishes the payment.
     */
    data object FinishPayment : CreditCardPaymentEvent
}

/**
 * The earlier name of [CreditCardPaymentEvent].
 */
typealias CreditCardPaymentAction = CreditCardPaymentEvent

/** The card cannot be accepted for this payment. */
typealias CreditCardNotAccepted = NoOpAction

/** The amount is outside the range the shop accepts. */
typealias AmountOutOfRange = IdleAction

/** The location settings must be opened before the payment can go on. */
data object OpenLocationSettings : CreditCardPaymentEvent
