/*
 * Listens for user session changes and passes only the new session to CoreApplication. The old
 * session argument is ignored. The class takes no dependencies.
 */
package com.telvarix.android.core.application

import com.telvarix.android.core.domain.model.usersession.UserSession
import com.telvarix.android.core.infrastructure.service.usersession.UserSessionManager
import com.telvarix.android.core.utils.ThreadUtils
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class UserSessionChangeHandler @Inject constructor() : UserSessionManager.Listener {
    override fun onUserSessionChanged(oldUserSession: UserSession, newUserSession: UserSession) {
        // Hand the new session to CoreApplication on the main thread
        ThreadUtils.runOnMainThread {
            CoreApplication.setUserSession(newUserSession)
        }
    }
}
