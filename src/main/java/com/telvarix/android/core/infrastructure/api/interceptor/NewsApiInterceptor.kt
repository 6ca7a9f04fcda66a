/*
 * Prepares requests to the news API by appending the API key as a key query parameter and setting
 * JSON, charset, gzip, locale and user-agent headers before passing the rebuilt request on.
 */
package com.telvarix.android.core.infrastructure.api.interceptor

import com.telvarix.android.core.infrastructure.service.api.UserAgentBuilder
import com.telvarix.android.core.utils.Logger2
import java.io.IOException
import javax.inject.Inject
import javax.inject.Named
import okhttp3.Interceptor
import okhttp3.Response

class NewsApiInterceptor @Inject constructor(
        @Named("newsApiKey") private val newsApiKey: String,
        @Named("localeInformation") private val localeInformation: String,
        private val userAgentBuilder: UserAgentBuilder
) : Interceptor {
    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        Logger2.logDebug("Network header setting")

        // Only the URL is rebuilt here, so the path and existing query parameters stay and key is
        // added after them.
        val url = chain.request()
            .url
            .newBuilder()
            .addQueryParameter("key", newsApiKey)
            .build()

        // User-Agent is removed before it is added so the built value replaces any existing one,
        // and url(url) swaps in the keyed URL.
        return chain.proceed(
            chain.request()
                .newBuilder()
                .addHeader("Accept", "application/json")
                .addHeader("Accept-Charset", "utf-8")
                .addHeader("Accept-Encoding", "gzip")
                .addHeader("Accept-Language", localeInformation)
                .addHeader("Content-Type", "application/json")
                .removeHeader("User-Agent")
                .addHeader("User-Agent", userAgentBuilder.buildUserAgent())
                .url(url)
                .build()
        )
    }
}
