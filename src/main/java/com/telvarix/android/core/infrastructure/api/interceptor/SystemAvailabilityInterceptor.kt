/*
 * Watches responses on the API client chain and resets the availability monitor's state after a
 * successful exchange.
 */
package com.telvarix.android.core.infrastructure.api.interceptor

import com.telvarix.android.core.service.SystemAvailabilityMonitor
import java.io.IOException
import javax.inject.Inject
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Interceptor which notifies the system availability monitor upon a successful API response.
 */
class SystemAvailabilityInterceptor @Inject constructor(
        private val systemAvailabilityMonitor: SystemAvailabilityMonitor
) : Interceptor {
    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val response = chain.proceed(chain.request())
        // Non-2xx replies and exceptions thrown by proceed leave the monitor untouched, and the
        // response is returned either way.
        if (response.isSuccessful) {
            systemAvailabilityMonitor.reset()
        }
        return response
    }
}
