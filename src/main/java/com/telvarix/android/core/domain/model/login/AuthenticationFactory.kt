/*
 * Builds AuthenticationSession values. The two convenience methods first ask the injected
 * AuthenticationTokenFactory for a token, then all of them finish in the four-argument
 * createSession.
 */
package com.telvarix.android.core.domain.model.login

import javax.inject.Inject

class AuthenticationFactory @Inject internal constructor(internal val tokenFactory: AuthenticationTokenFactory) {

    fun createSession(userIdentifier: String,
                      userEmail: String?,
                      shopIdentifier: String,
                      tokenValue: String,
                      tokenValidityPeriodInMinutes: Int): AuthenticationSession {
        return createSession(userIdentifier,
                userEmail,
                shopIdentifier,
                tokenFactory.createToken(tokenValue, tokenValidityPeriodInMinutes))
    }

    /**
     * A device session has no email, so null is passed. Its token is built from an identifier
     * rather than from a validity period.
     */
    fun createDeviceSession(deviceIdentifier: String,
                            shopIdentifier: String,
                            tokenValue: String,
                            tokenIdentifier: String): AuthenticationSession {
        return createSession(deviceIdentifier,
                null,
                shopIdentifier,
                tokenFactory.createTokenWithIdentifier(tokenValue, tokenIdentifier))
    }

    fun createSession(userIdentifier: String,
                      userEmail: String?,
                      shopIdentifier: String,
                      authenticationToken: AuthenticationToken): AuthenticationSession {
        // The constructor takes shopIdentifier before userEmail, which is the reverse of this
        // method's parameter order.
        return AuthenticationSession(userIdentifier, shopIdentifier, userEmail, authenticationToken)
    }
}
