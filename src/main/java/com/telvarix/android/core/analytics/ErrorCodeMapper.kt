/*
 * Turns errors into short analytics labels: two network error types get fixed names, numeric codes
 * go through a small HTTP status table, and anything else falls back to the raw code or Unknown.
 */
package com.telvarix.android.core.analytics

import com.telvarix.android.core.domain.model.error.Error

class ErrorCodeMapper {

    companion object {

        @JvmStatic
        fun describeStatusCode(statusCode: Int): String = when (statusCode) {
            400 -> "BadRequest"
            401 -> "Unauthorized"
            403 -> "Forbidden"
            406 -> "NotAcceptable"
            else -> "Unknown"
        }

        /**
         * The type check wins over the code; for example code "401" gives Unauthorized, "500"
         * gives Unknown, non-numeric "E12" is returned as is, and a null code gives Unknown.
         */
        @JvmStatic
        fun describeError(error: Error): String = when (error.type) {
            "no_network_connection" -> "NoConnection"
            "request_timeout" -> "ConnectionTimeOut"
            else -> error.code?.toIntOrNull()?.let { describeStatusCode(it) } ?: error.code ?: "Unknown"
        }

    }

}
