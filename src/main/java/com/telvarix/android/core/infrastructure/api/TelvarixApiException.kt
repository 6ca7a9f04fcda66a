package com.telvarix.android.core.infrastructure.api

import java.io.IOException

/**
 * A request that failed before reaching the server. An IOException, so OkHttp passes it to the
 * caller of the call.
 */
class TelvarixApiException(val status: Status, message: String) : IOException(message) {

    enum class Status {
        NO_NETWORK_CONNECTION,
        UNKNOWN
    }
}
