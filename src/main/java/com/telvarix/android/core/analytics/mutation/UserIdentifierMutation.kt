/*
 * Adds the active user session's identifier under stores_payments_user_id to the given properties,
 * replacing any existing value for that key.
 */
package com.telvarix.android.core.analytics.mutation

import com.telvarix.android.core.infrastructure.service.usersession.UserSessionManager
import jakarta.inject.Inject

class UserIdentifierMutation @Inject constructor() : AnalyticsMutation {

    override fun mutate(properties: Map<String, Any?>): Map<String, Any?> {
        return properties + mapOf("stores_payments_user_id" to UserSessionManager.getInstance().activeUserSession.userIdentifier)
    }
}
