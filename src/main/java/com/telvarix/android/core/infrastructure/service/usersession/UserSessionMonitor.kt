/*
 * Injected singleton that forwards token-keyed close and extend requests to UserSessionManager and
 * discards their Boolean results.
 */
package com.telvarix.android.core.infrastructure.service.usersession

import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class UserSessionMonitor @Inject constructor(
    private val userSessionManager: UserSessionManager
) {

    fun closeUserSession(authenticationToken: String?) {
        userSessionManager.attemptClosingUserSession(authenticationToken)
    }

    fun extendUserSession(authenticationToken: String?) {
        userSessionManager.attemptUserSessionExtension(authenticationToken)
    }
}
