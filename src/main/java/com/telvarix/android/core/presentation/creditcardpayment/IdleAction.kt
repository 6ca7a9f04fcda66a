/*
 * Singleton payment-flow action with no data; AmountOutOfRange aliases it.
 */
package com.telvarix.android.core.presentation.creditcardpayment

object IdleAction : CreditCardPaymentAction
