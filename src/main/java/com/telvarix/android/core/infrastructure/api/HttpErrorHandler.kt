package com.telvarix.android.core.infrastructure.api

import android.net.ParseException
import com.telvarix.android.core.domain.model.error.Error
import com.telvarix.android.core.event.ApplicationEventService
import com.telvarix.android.core.infrastructure.api.dto.response.FailureResponse
import com.telvarix.android.core.service.SystemAvailabilityMonitor
import com.telvarix.android.core.utils.Logger2
import com.google.gson.Gson
import com.google.gson.JsonParseException
import java.net.SocketTimeoutException
import java.util.concurrent.TimeoutException
import javax.inject.Inject
import javax.net.ssl.SSLHandshakeException
import retrofit2.HttpException

class HttpErrorHandler @Inject constructor(
    @JvmField val gson: Gson,
    @JvmField val applicationEventService: ApplicationEventService,
    @JvmField val systemAvailabilityMonitor: SystemAvailabilityMonitor
) {

    fun toDomainError(throwable: Throwable): Error {
        val description = describeError(throwable)
        if (throwable is HttpException) {
            // OkHttp's string() consumes the body stream, so the body is read just once here; a
            // null response or null error body skips to the fallback below.
            throwable.response()?.errorBody()?.string()?.let { original ->
                try {
                    // Gson's fromJson returns null for an empty body, which skips this block and
                    // falls through to the key-only Error.
                    gson.fromJson(original, FailureResponse::class.java)?.let {
                        Logger2.logDebug(it.toString())
                        return Error(
                            type = description,
                            code = it.error?.code,
                            messageTitle = it.error?.localizedDescription?.title,
                            messageBody = it.error?.localizedDescription?.detail,
                        ).also(systemAvailabilityMonitor::onError)
                    }
                } catch (e: Exception) {
                    // The parse exception is posted together with the raw body and then swallowed,
                    // so the caller still gets the key-only Error.
                    applicationEventService.postErrorEvent(e, "original error response = $original")
                }
            }
        }
        Logger2.logWarning("Acme API returns exception other than error response", throwable)

        return Error(type = description)
    }

    /**
     * Only exception types are matched here, so an HttpException with status 408 goes to
     * errorCodeForStatus and gives "request_client_error", not "request_timeout".
     */
    fun describeError(throwable: Throwable): String = when (throwable) {
        is JsonParseException,
        is ParseException -> "request_response_parse_error"

        is SSLHandshakeException -> "ssl_handshake_failed"

        is SocketTimeoutException,
        is TimeoutException -> "request_timeout"

        is TelvarixApiException -> {
            // Any other TelvarixApiException status maps to the generic unknown key.
            when (throwable.status) {
                TelvarixApiException.Status.NO_NETWORK_CONNECTION -> "no_network_connection"
                else -> "unknown_request_error"
            }
        }

        is HttpException -> errorCodeForStatus(throwable.code())

        else -> "unknown_request_error"
    }

    /**
     * The specific codes come before the range because when takes the first match. So 404 gives
     * "request_not_found", 429 gives "request_client_error", and anything outside 400–499, such as
     * 302 or 503, gives "request_server_error".
     */
    fun errorCodeForStatus(statusCode: Int): String = when (statusCode) {
        401 -> "request_unauthorized"
        403 -> "request_forbidden"
        404 -> "request_not_found"

        in 400 until 500 -> "request_client_error"
        else -> "request_server_error"
    }
}
