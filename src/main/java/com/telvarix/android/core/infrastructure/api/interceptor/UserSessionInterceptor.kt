package com.telvarix.android.core.infrastructure.api.interceptor

import com.telvarix.android.core.domain.model.usersession.UserSession
import com.telvarix.android.core.infrastructure.service.usersession.UserSessionMonitor
import com.telvarix.android.core.utils.Logger2
import java.io.IOException
import javax.inject.Inject
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Response interceptor for managing the user session.
 */
class UserSessionInterceptor @Inject constructor(
        private val userSession: UserSession,
        private val userSessionMonitor: UserSessionMonitor
) : Interceptor {

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val response = chain.proceed(chain.request())

        val httpStatus = response.code
        // The payload is read after the response arrives, so it reflects the session at that
        // moment rather than at send time.
        val payload = userSession.authenticationTokenPayload

        Logger2.logDebug("Network response code $httpStatus")

        // Close the session only on 401
        if (httpStatus == 401) {
            userSessionMonitor.closeUserSession(payload)
        } else {
            // Extend the session for other acceptable statuses
            if (isAcceptableStatus(httpStatus)) {
                userSessionMonitor.extendUserSession(payload)
            }
        }

        return response
    }

    /**
     * Determines if the response http status is acceptable for extending the user session.
     *
     * @param statusCode a response code to check
     * @return true for 2xx, 400 and 402-499
     */
    fun isAcceptableStatus(statusCode: Int): Boolean {
        // 401 is excluded because it closes the session instead. 1xx, 3xx and 5xx neither extend
        // nor close the session.
        return (statusCode in 200..299 || statusCode == 400 || statusCode in 402..499)
    }

}
