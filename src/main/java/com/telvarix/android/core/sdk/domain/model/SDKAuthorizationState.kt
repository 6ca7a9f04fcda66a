/*
 * Models the three SDK authorization states, with Authorized carrying its grant time, and maps
 * each state to an integer code and back through value and fromValue.
 */
package com.telvarix.android.core.sdk.domain.model

import org.joda.time.DateTime

sealed class SDKAuthorizationState {
    fun value(): Int {
        return when (this) {
            is Authorized -> 1
            is NotAuthorization -> 0
            is Refused -> 2
        }
    }

    object NotAuthorization : SDKAuthorizationState()
    data class Authorized(val authorizedAt: DateTime) : SDKAuthorizationState()
    object Refused : SDKAuthorizationState()

    companion object {
        fun fromValue(value: Int, authorizedAt: DateTime?): SDKAuthorizationState {
            return when (value) {
                0 -> NotAuthorization
                // Code 1 with a null time throws IllegalArgumentException from requireNotNull,
                // while codes 0 and 2 ignore any time passed in.
                1 -> Authorized(requireNotNull(authorizedAt))
                2 -> Refused
                else -> throw IllegalArgumentException("AuthorizationState value should be in 0-2.")
            }
        }
    }
}
