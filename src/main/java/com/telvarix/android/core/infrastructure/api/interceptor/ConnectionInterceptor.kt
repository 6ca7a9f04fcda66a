package com.telvarix.android.core.infrastructure.api.interceptor

import com.telvarix.android.core.infrastructure.api.TelvarixApiException
import com.telvarix.android.core.utils.Logger2
import com.telvarix.android.core.utils.NetworkConnectivity
import java.io.IOException
import javax.inject.Inject
import okhttp3.Interceptor
import okhttp3.Response

class ConnectionInterceptor @Inject constructor(private val networkConnectivity: NetworkConnectivity) : Interceptor {

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val isConnected = networkConnectivity.isConnected()
        Logger2.logDebug("Network connection $isConnected")

        // This fails before any request is sent. Callers receive a TelvarixApiException with
        // NO_NETWORK_CONNECTION, thrown from inside the OkHttp chain.
        if (!isConnected) {
            throw TelvarixApiException(TelvarixApiException.Status.NO_NETWORK_CONNECTION, "Network off")
        }

        return chain.proceed(chain.request())
    }

}
