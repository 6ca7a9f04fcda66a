/*
 * Singleton payment-flow action with no data; CreditCardNotAccepted aliases it.
 */
package com.telvarix.android.core.presentation.creditcardpayment

object NoOpAction : CreditCardPaymentAction
