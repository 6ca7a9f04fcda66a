/*
 * Singleton payment-flow action with no data, typed through CreditCardPaymentAction.
 */
package com.telvarix.android.core.presentation.creditcardpayment

object ResetAction : CreditCardPaymentAction
