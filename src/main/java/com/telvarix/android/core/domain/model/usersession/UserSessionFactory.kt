/*
 * Builds UserSession values, either a guest session with every field null or a signed-in session.
 */
package com.telvarix.android.core.domain.model.usersession

import com.telvarix.android.core.domain.model.login.AuthenticationToken

import javax.inject.Inject

class UserSessionFactory @Inject constructor() {

    fun createGuestSession(): UserSession {
        return UserSession(
            authenticationToken = null,
            shopIdentifier = null,
            userEmail = null,
            userIdentifier = null
        )
    }

    /**
     * Only userEmail may be null here, and the token is required, so a session built by this
     * method is never a guest.
     */
    fun createSession(
        userIdentifier: String,
        userEmail: String?,
        shopIdentifier: String,
        authenticationToken: AuthenticationToken
    ): UserSession {
        return UserSession(
            authenticationToken = authenticationToken,
            shopIdentifier = shopIdentifier,
            userEmail = userEmail,
            userIdentifier = userIdentifier
        )
    }
}
