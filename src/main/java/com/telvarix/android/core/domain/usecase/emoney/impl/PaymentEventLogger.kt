package com.telvarix.android.core.domain.usecase.emoney.impl

/**
 * Hooks for payment status events; implementations may ignore any argument, including brand,
 * identifier, amount or errorCode.
 */
interface PaymentEventLogger {
    fun logPaymentAttempt(brand: String, identifier: String)

    fun logPaymentSuccess(amount: Int, brand: String, identifier: String)

    fun logPaymentFailure(amount: Int, errorCode: Int, brand: String, identifier: String)

    fun logPaymentException(errorCode: Int, exception: Throwable, brand: String, identifier: String)

    fun logPaymentExceptionDetailed(
        errorCode: Int,
        exception: Throwable,
        brand: String,
        identifier: String
    )
}
