/*
 * Callback asked to open a session, told whether the previous one expired.
 */
package com.telvarix.android.core.infrastructure.service.usersession

interface OpenUserSessionDelegate {

    fun openUserSession(hasSessionExpired: Boolean)
}
