package com.telvarix.android.core.domain.usecase.emoney.impl

/**
 * Hooks for payment status events; implementations may ignore any argument, including brand,
 * identifier or status.
 */
interface PaymentEventLogger {
    fun logPaymentAttempt(brand: String, identifier: String)

    fun logPaymentSuccess(status: Int, brand: String, identifier: String)

    fun logPaymentFailure(status: Int, errorCode: Int, brand: String, identifier: String)

    fun logPaymentException(status: Int, exception: Throwable, brand: String, identifier: String)

    fun logPaymentExceptionDetailed(
        status: Int,
        exception: Throwable,
        brand: String,
        identifier: String
    )
}
