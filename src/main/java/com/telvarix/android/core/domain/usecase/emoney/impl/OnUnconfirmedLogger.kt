/*
 * Maps payment status hooks onto UserEventService's confirm-payment events, dropping brand and
 * identifier from every call. Success and failure report only the amount, and both exception hooks
 * send the same error event. Attempts send nothing.
 */
package com.telvarix.android.core.domain.usecase.emoney.impl

import com.telvarix.android.core.event.UserEventService

import javax.inject.Inject

import retrofit2.HttpException

class OnUnconfirmedLogger @Inject constructor(
    private val eventService: UserEventService
) : PaymentEventLogger {
    override fun logPaymentAttempt(brand: String, identifier: String) {
        // NO-OP
    }

    override fun logPaymentSuccess(amount: Int, brand: String, identifier: String) {
        // Only the amount is tracked; brand and identifier are not passed on.
        eventService.trackEmoneyConfirmPaymentSucceeded(amount)
    }

    override fun logPaymentFailure(amount: Int, errorCode: Int, brand: String, identifier: String) {
        // Unlike OnPaymentLogger, the failure event carries the amount and drops the error code.
        eventService.trackEmoneyConfirmPaymentFailed(amount)
    }

    override fun logPaymentException(errorCode: Int, exception: Throwable, brand: String, identifier: String) {
        // The HTTP status is included only for a retrofit HttpException and is null for any other
        // exception.
        eventService.trackEmoneyConfirmPaymentError(
            errorCode, (exception as? HttpException)?.code(), exception.javaClass.name
        )
    }

    override fun logPaymentExceptionDetailed(
        errorCode: Int,
        exception: Throwable,
        brand: String,
        identifier: String
    ) {
        // Identical to logPaymentException, so the detailed hook adds nothing for this logger.
        eventService.trackEmoneyConfirmPaymentError(
            errorCode, (exception as? HttpException)?.code(), exception.javaClass.name
        )
    }
}
