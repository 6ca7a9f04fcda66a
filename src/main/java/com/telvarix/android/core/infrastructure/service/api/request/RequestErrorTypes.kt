/*
 * Defines string constants naming kinds of request failure; they sit in an interface's companion
 * object, so they are read as RequestErrorTypes.NAME without any implementing class.
 */
package com.telvarix.android.core.infrastructure.service.api.request

interface RequestErrorTypes {
    companion object {
        /**
         * Each value is its constant's name in lower case, so values stay distinct as long as the
         * names do.
         */
        const val NO_NETWORK_CONNECTION = "no_network_connection"
        const val REQUEST_RESPONSE_PARSE_ERROR = "request_response_parse_error"
        const val REQUEST_UNAUTHORIZED = "request_unauthorized"
        const val REQUEST_FORBIDDEN = "request_forbidden"
        const val REQUEST_NOT_FOUND = "request_not_found"
        const val REQUEST_CLIENT_ERROR = "request_client_error"
        const val REQUEST_SERVER_ERROR = "request_server_error"
        const val REQUEST_TIMEOUT = "request_timeout"
        const val SSL_HANDSHAKE_FAILED = "ssl_handshake_failed"
        const val UNKNOWN_REQUEST_ERROR = "unknown_request_error"
    }
}
