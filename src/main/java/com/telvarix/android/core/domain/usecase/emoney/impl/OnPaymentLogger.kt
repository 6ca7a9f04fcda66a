/*
 * Turns payment status hooks into UserEventService tracking calls that carry brand and identifier.
 * Each hook calls one tracking method.
 */
package com.telvarix.android.core.domain.usecase.emoney.impl

import com.telvarix.android.core.event.UserEventService

import javax.inject.Inject

import retrofit2.HttpException

/**
 * Reports each payment outcome to UserEventService with brand and identifier; the amount argument
 * is dropped for success and failure.
 */
class OnPaymentLogger @Inject constructor(
    private val eventService: UserEventService
) : PaymentEventLogger {
    override fun logPaymentAttempt(brand: String, identifier: String) {
        // An attempt is reported as a retry status update event.
        eventService.trackEmoneyPaymentRetryStatusUpdate(brand, identifier)
    }

    override fun logPaymentSuccess(amount: Int, brand: String, identifier: String) {
        eventService.trackEmoneyPaymentCompleted(brand, identifier)
    }

    override fun logPaymentFailure(amount: Int, errorCode: Int, brand: String, identifier: String) {
        eventService.trackEmoneyPaymentFailed(errorCode, brand, identifier)
    }

    override fun logPaymentException(errorCode: Int, exception: Throwable, brand: String, identifier: String) {
        // The HTTP status is passed only when the exception is a retrofit HttpException and is
        // null otherwise; the fully qualified exception class name goes along so the event shows
        // the kind of failure.
        eventService.trackEmoneyPaymentFailedError(
            errorCode, (exception as? HttpException)?.code(), exception.javaClass.name, brand, identifier
        )
    }

    override fun logPaymentExceptionDetailed(
        errorCode: Int,
        exception: Throwable,
        brand: String,
        identifier: String
    ) {
        // Same arguments as logPaymentException, but sent as a success-error event, so callers
        // choose the event by which of the two hooks they call.
        eventService.trackEmoneyPaymentSuccessError(
            errorCode,
            (exception as? HttpException)?.code(),
            exception.javaClass.name,
            brand,
            identifier
        )
    }
}
