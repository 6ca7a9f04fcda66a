package com.telvarix.android.core.presentation.creditcardpayment

import com.telvarix.android.core.domain.model.transaction.Transaction
import com.telvarix.android.core.transaction.event.SignatureEvent

/**
 * Actions of the credit card payment flow.
 */
sealed interface CreditCardPaymentAction {
    /**
     * Triggers the contact interface.
     */
    data object ContactInterfaceTrigger : CreditCardPaymentAction

    /**
     * A signature is required; carries the signature event.
     */
    data class SignatureRequired(val event: SignatureEvent) : CreditCardPaymentAction

    /**
     * A flex connection is required.
     */
    data object FlexConnectionRequired : CreditCardPaymentAction

    /**
     * Shows a snackbar with the given message resource and an optional duration.
     */
    data class SnackBar(val messageResId: Int, val duration: Int? = null) : CreditCardPaymentAction

    /**
     * Hides the snackbar.
     */
    data object SnackBarDismiss : CreditCardPaymentAction

    /**
     * The transaction timed out.
     */
    data object TransactionTimeout : CreditCardPaymentAction

    /**
     * The transaction succeeded.
     */
    data class TransactionSucceeded(
        val transaction: Transaction
    ) : CreditCardPaymentAction

    /**
     * Finishes the payment.
     */
    data object FinishPayment : CreditCardPaymentAction
}
