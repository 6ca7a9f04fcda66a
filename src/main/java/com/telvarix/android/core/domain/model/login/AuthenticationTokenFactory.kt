/*
 * Maps three input shapes onto AuthenticationToken constructors: a value with an explicit Joda
 * expiry time, a value with a lifetime in minutes, or a value with an identifier.
 */
package com.telvarix.android.core.domain.model.login

import javax.inject.Inject

import org.joda.time.DateTime

/**
 * Factory for [AuthenticationToken] instances.
 */
class AuthenticationTokenFactory @Inject internal constructor() {

    fun createTokenExpiringAt(tokenValue: String,
                              period: Int,
                              expirationDate: DateTime): AuthenticationToken {
        return AuthenticationToken(tokenValue, period, expirationDate)
    }

    fun createToken(tokenValue: String, expiresInMinutes: Int): AuthenticationToken {
        return AuthenticationToken(tokenValue, expiresInMinutes)
    }

    fun createTokenWithIdentifier(tokenValue: String, tokenIdentifier: String): AuthenticationToken {
        return AuthenticationToken(tokenValue, tokenIdentifier)
    }
}
