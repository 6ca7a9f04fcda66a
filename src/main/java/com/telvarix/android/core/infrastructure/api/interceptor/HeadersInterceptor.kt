/*
 * Stamps every outgoing request with fixed JSON, charset, encoding, locale and user-agent headers,
 * plus authentication, device, corporate-settings and shop headers that depend on the session. The
 * session values live in volatile fields set through the three setters, so the next request sees
 * an update made on another thread. Until a setter has stored a non-null value, its header is left
 * out.
 */
package com.telvarix.android.core.infrastructure.api.interceptor

import com.telvarix.android.core.application.CorporateSettingsMonitor
import com.telvarix.android.core.infrastructure.service.api.UserAgentBuilder
import com.telvarix.android.core.utils.Logger2
import java.io.IOException
import javax.inject.Inject
import javax.inject.Named
import okhttp3.Interceptor
import okhttp3.Response

class HeadersInterceptor @Inject constructor(
        @Named("localeInformation") private val localeInformation: String,
        private val userAgentBuilder: UserAgentBuilder,
        private val corporateSettingsMonitor: CorporateSettingsMonitor
) : Interceptor {

    @Volatile
    private var deviceToken: String? = null
    @Volatile
    private var deviceIdentifier: String? = null
    @Volatile
    private var shopIdentifier: String? = null

    fun setDeviceIdentifier(deviceIdentifier: String?) {
        this.deviceIdentifier = deviceIdentifier
    }

    fun setDeviceToken(deviceToken: String?) {
        this.deviceToken = deviceToken
    }

    fun setShopIdentifier(shopIdentifier: String?) {
        this.shopIdentifier = shopIdentifier
    }

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        Logger2.logDebug("Network header setting")

        val request = chain.request()
        val requestBuilder = request.newBuilder()
        // addHeader appends, so Content-Type and User-Agent are removed first to replace any value
        // the caller already set.
        requestBuilder.addHeader("Accept", "application/json")
                .addHeader("Accept-Charset", "utf-8")
                .addHeader("Accept-Encoding", "gzip")
                .addHeader("Accept-Language", localeInformation)
                .removeHeader("Content-Type")
                .addHeader("Content-Type", "application/json")
                .removeHeader("User-Agent")
                .addHeader("User-Agent", userAgentBuilder.buildUserAgent())

        // add authentication token header if present
        val deviceIdentifier = this.deviceIdentifier
        // The identifier is read once into a local so the header name and the identifier header
        // agree even if setDeviceIdentifier runs meanwhile. For example, identifier d1 and token t
        // send t as X-Telvarix-Device-Authentication-Token plus d1 as the identifier header, while
        // a null identifier sends t as X-Telvarix-Authentication-Token.
        val authenticationHeaderName = when {
            deviceIdentifier != null -> "X-Telvarix-Device-Authentication-Token"
            else -> "X-Telvarix-Authentication-Token"
        }
        deviceToken?.let { requestBuilder.addHeader(authenticationHeaderName, it) }

        // add device identifier header if present
        deviceIdentifier?.let {
            requestBuilder.addHeader("X-Telvarix-Device-Authentication-Identifier", it)
        }

        // add corporate settings header if necessary
        if (corporateSettingsMonitor.corporateSettingsPresent) {
            // Only the value true is ever sent, and without corporate settings the header is
            // absent.
            requestBuilder.addHeader("X-Telvarix-Corporate-Settings", "true")
        }

        // add shop header
        shopIdentifier?.let {
            requestBuilder.addHeader("X-Telvarix-Shop-Identifier", it)
        }

        return chain.proceed(requestBuilder.build())
    }

}
