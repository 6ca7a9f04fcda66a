/*
 * Reports each non-2xx HTTP response as an analytics event carrying the status, method, path, send
 * time and an error detail peeked from the body. The response is returned unchanged, and failures
 * while building or sending the event are logged rather than thrown.
 */
package com.telvarix.android.core.infrastructure.api.interceptor

import com.telvarix.android.core.analytics.AnalyticsTracker
import com.telvarix.android.core.event.ApplicationEventService
import com.telvarix.android.core.infrastructure.api.dto.response.FailureResponse
import com.telvarix.android.core.utils.Logger2
import com.google.gson.Gson
import java.io.IOException
import javax.inject.Inject
import okhttp3.Interceptor
import okhttp3.Response

class ApiErrorTrackingInterceptor @Inject constructor(
        private val analyticsTracker: AnalyticsTracker,
        private val gson: Gson,
        private val applicationEventService: ApplicationEventService
) : Interceptor {
    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        // Taken in seconds before proceeding, so SendTime marks when the request left rather than
        // when the reply arrived.
        val timestamp = System.currentTimeMillis() / 1000
        val request = chain.request()
        val response = chain.proceed(request)

        if (!response.isSuccessful) {
            try {
                val errorDescription = extractErrorDescription(response)
                val eventProperties = mapOf(
                        "ErrorCode" to response.code,
                        "ErrorDescription" to errorDescription,
                        "Method" to request.method,
                        "Path" to request.url.encodedPath,
                        "SendTime" to timestamp
                )
                analyticsTracker.trackEvent("APIError", eventProperties)
            } catch (e: Exception) {
                Logger2.logError("Failed to track API error to Mixpanel", e)
            }
        }

        return response
    }

    fun extractErrorDescription(response: Response): String {
        return try {
            // peekBody copies at most 65536 bytes and leaves the original body unconsumed for
            // whoever reads the response next.
            val responseBodyString = response.peekBody(65536L).string()
            if (responseBodyString.isBlank()) {
                return ""
            }

            val jsonResponse = gson.fromJson(responseBodyString, FailureResponse::class.java)
            // A null at any level of error, localizedDescription or detail gives an empty string.
            jsonResponse?.error?.localizedDescription?.detail ?: ""
        } catch (ex: Exception) {
            // Malformed JSON ends up here, and the failure is also posted as an application event
            // before an empty description is returned.
            Logger2.logError("Failed to extract error description from API response", ex)
            applicationEventService.postErrorEvent(ex, "Failed to extract error description from API response")
            ""
        }
    }
}
