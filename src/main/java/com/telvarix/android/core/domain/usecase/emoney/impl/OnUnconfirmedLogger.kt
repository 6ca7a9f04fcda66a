package com.telvarix.android.core.domain.usecase.emoney.impl

import com.telvarix.android.core.event.UserEventService

import javax.inject.Inject

import retrofit2.HttpException

class OnUnconfirmedLogger @Inject constructor(
    private val eventService: UserEventService
) : PaymentEventLogger {
    /**
     * No event fires for an attempt; only outcomes are tracked.
     */
    override fun logPaymentAttempt(brand: String, identifier: String) {
        // NO-OP
    }

    override fun logPaymentSuccess(status: Int, brand: String, identifier: String) {
        eventService.trackEmoneyConfirmPaymentSucceeded(status)
    }

    override fun logPaymentFailure(status: Int, errorCode: Int, brand: String, identifier: String) {
        eventService.trackEmoneyConfirmPaymentFailed(status)
    }

    /**
     * Both exception hooks send the same event; brand and identifier are never sent, and non-HTTP
     * exceptions give a null code.
     */
    override fun logPaymentException(status: Int, exception: Throwable, brand: String, identifier: String) {
        eventService.trackEmoneyConfirmPaymentError(
            status, (exception as? HttpException)?.code(), exception.javaClass.name
        )
    }

    override fun logPaymentExceptionDetailed(
        status: Int,
        exception: Throwable,
        brand: String,
        identifier: String
    ) {
        eventService.trackEmoneyConfirmPaymentError(
            status, (exception as? HttpException)?.code(), exception.javaClass.name
        )
    }
}
