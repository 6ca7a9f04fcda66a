/*
 * Holds the one active user session, which starts as a guest session, and moves it between guest
 * and authenticated states while publishing session and login events and notifying listeners.
 * Every switch goes through updateActiveUserSession, which saves or clears the stored copy before
 * swapping the field and calling listeners. Closing replaces a non-guest session with a fresh
 * guest one. Most public methods hold userSessionLock, and because JVM monitors are reentrant,
 * locked methods can call the close and update helpers. A process-wide instance is set by
 * initialize and read by getInstance.
 */
package com.telvarix.android.core.infrastructure.service.usersession

import com.telvarix.android.core.domain.model.login.AuthenticationToken
import com.telvarix.android.core.domain.model.usersession.UserSession
import com.telvarix.android.core.domain.model.usersession.UserSessionFactory
import com.telvarix.android.core.event.ApplicationEventService
import com.telvarix.android.core.event.LoginEvent
import com.telvarix.android.core.event.UserSessionEvent
import com.telvarix.android.core.infrastructure.persistence.PersistenceException
import java.util.concurrent.CopyOnWriteArraySet
import net.jcip.annotations.GuardedBy
import net.jcip.annotations.ThreadSafe

@ThreadSafe
class UserSessionManager(
    private val userSessionFactory: UserSessionFactory,
    private val userSessionRepository: UserSessionRepository,
    private val applicationEventService: ApplicationEventService
) {

    @GuardedBy("userSessionLock")
    @Volatile var activeUserSession: UserSession = userSessionFactory.createGuestSession()
        private set
    /**
     * Copy-on-write: each notification loop walks a snapshot, so registering or unregistering
     * during a callback does not disturb it, and a listener added twice is kept once.
     */
    private val listeners = CopyOnWriteArraySet<Listener>()

    /**
     * Written only by setUserSessionType.
     */
    var isSystemLogout = false
        private set

    private val userSessionLock = Any()

    /**
     * Publishes UNAUTHORIZED only when both identifiers are known, then closes as not
     * user-initiated; returns false if the active session is already a guest.
     */
    fun closeUnauthorizedUserSession(): Boolean {
        val shopIdentifier = activeUserSession.shopIdentifier
        val userIdentifier = activeUserSession.userIdentifier
        if (shopIdentifier != null && userIdentifier != null) {
            val eventType = UserSessionEvent.Type.UNAUTHORIZED
            setUserSessionType(eventType)
            applicationEventService.handleUserSessionEvent(shopIdentifier, userIdentifier, eventType)
        }
        return closeUserSession(activeUserSession, false)
    }

    /**
     * Closes only when the token matches the active session, so a token from an earlier session
     * cannot end the current one.
     */
    fun attemptClosingUserSession(authenticationToken: String?): Boolean {
        synchronized(userSessionLock) {
            if (!activeUserSession.hasAuthenticationToken(authenticationToken)) {
                return false
            }

            return closeUnauthorizedUserSession()
        }
    }

    /**
     * True only if the token matches, the validity was extended and the session was saved.
     */
    fun attemptUserSessionExtension(authenticationToken: String?): Boolean {
        synchronized(userSessionLock) {
            if (!activeUserSession.hasAuthenticationToken(authenticationToken)) {
                return false
            }

            return extendUserSession(activeUserSession)
        }
    }

    /**
     * An unauthenticated session clears storage and gives false; a PersistenceException from
     * saving is swallowed and also gives false.
     */
    fun persistUserSession(userSession: UserSession): Boolean {
        if (!userSession.isAuthenticated) {
            userSessionRepository.clearUserSession()
            return false
        }

        return try {
            userSessionRepository.saveUserSession(userSession)
            true
        } catch (ignored: PersistenceException) {
            false
        }

    }

    /**
     * The save result is ignored, so the field changes and listeners run even when storage failed.
     */
    fun updateActiveUserSession(newUserSession: UserSession) {
        val oldUserSession = activeUserSession
        persistUserSession(newUserSession)
        activeUserSession = newUserSession
        for (listener in listeners) {
            listener.onUserSessionChanged(oldUserSession, newUserSession)
        }
    }

    fun closeActiveUserSession(isUserInitiated: Boolean): Boolean {
        synchronized(userSessionLock) { return closeUserSession(activeUserSession, isUserInitiated) }
    }

    /**
     * The delegate is called only when no authenticated session is active, and it runs while the
     * lock is held. For an expired session with both identifiers, EXPIRED is published, the
     * session is closed (publishing CLOSED), and then openUserSession(true) is called; a session
     * that has not expired gives openUserSession(false).
     */
    fun ensureAuthenticatedUserSessionAvailable(openUserSessionDelegate: OpenUserSessionDelegate) {
        synchronized(userSessionLock) {
            if (!activeUserSession.isAuthenticated) {
                var expiredSession = false
                if (activeUserSession.hasExpired()) {
                    val shopIdentifier = activeUserSession.shopIdentifier
                    val userIdentifier = activeUserSession.userIdentifier
                    if (shopIdentifier != null && userIdentifier != null) {
                        val eventType = UserSessionEvent.Type.EXPIRED
                        setUserSessionType(eventType)
                        applicationEventService.handleUserSessionEvent(shopIdentifier, userIdentifier, eventType)
                    }
                    closeUserSession(activeUserSession, false)
                    expiredSession = true
                }
                openUserSessionDelegate.openUserSession(expiredSession)
            }
        }
    }

    fun isAuthenticatedUserSessionAvailable(): Boolean {
        synchronized(userSessionLock) {
            return activeUserSession.isAuthenticated
        }
    }

    /**
     * The new session becomes active and is persisted before OPENED is published and
     * isSystemLogout is reset.
     */
    fun openUserSession(userIdentifier: String, userEmail: String?, shopIdentifier: String, authenticationToken: AuthenticationToken): UserSession {
        synchronized(userSessionLock) {
            val userSession = userSessionFactory.createSession(userIdentifier, userEmail, shopIdentifier, authenticationToken)
            updateActiveUserSession(userSession)
            val eventType = UserSessionEvent.Type.OPENED
            setUserSessionType(eventType)
            applicationEventService.handleUserSessionEvent(shopIdentifier, userIdentifier, eventType)

            return userSession
        }
    }

    fun registerListener(listener: Listener) {
        listeners.add(listener)
    }

    /**
     * An unexpired stored session becomes active directly, with no re-save and no listener call.
     * An expired one with both identifiers gets EXPIRED and is closed, which makes a guest session
     * active and clears storage. An expired one missing an identifier is ignored.
     */
    fun restoreUserSessionIfAvailable() {
        val userSession = userSessionRepository.loadUserSession()
        if (userSession != null) {
            if (!userSession.hasExpired()) {
                activeUserSession = userSession
            } else {
                val shopIdentifier = userSession.shopIdentifier
                val userIdentifier = userSession.userIdentifier
                if (shopIdentifier != null && userIdentifier != null) {
                    val eventType = UserSessionEvent.Type.EXPIRED
                    setUserSessionType(eventType)
                    applicationEventService.handleUserSessionEvent(shopIdentifier, userIdentifier, eventType)
                    closeUserSession(userSession, false)
                }
            }
        }
    }

    /**
     * The runnable runs under the lock, so no other locked method can replace the session
     * meanwhile.
     */
    fun runIfAuthenticatedUserSessionAvailable(runnable: Runnable): Boolean {
        synchronized(userSessionLock) {
            if (!activeUserSession.isAuthenticated) {
                return false
            }

            runnable.run()

            return true
        }
    }

    /**
     * Worked case: UNAUTHORIZED sets the flag to true, and the CLOSED that follows hits the empty
     * branch, so it stays true; a user-initiated logout publishes no UserSessionEvent and leaves
     * the flag unchanged.
     */
    fun setUserSessionType(type: UserSessionEvent.Type) {
        when (type) {
            UserSessionEvent.Type.OPENED -> isSystemLogout = false
            UserSessionEvent.Type.EXPIRED -> isSystemLogout = true
            UserSessionEvent.Type.UNAUTHORIZED -> isSystemLogout = true
            else -> {}
        }
    }

    fun unregisterListener(listener: Listener) {
        listeners.remove(listener)
    }

    /**
     * The guest session is made active first, which clears storage, and only then is LOGGED_OUT or
     * CLOSED published. CLOSED requires both identifiers.
     */
    fun closeUserSession(userSession: UserSession, isUserInitiated: Boolean): Boolean {
        if (userSession.isGuest) {
            return false
        }
        updateActiveUserSession(userSessionFactory.createGuestSession())
        if (isUserInitiated) {
            applicationEventService.handleLoginEvent(userSession.shopIdentifier, type = LoginEvent.Type.LOGGED_OUT)
        } else {
            val shopIdentifier = userSession.shopIdentifier
            val userIdentifier = userSession.userIdentifier
            if (shopIdentifier != null && userIdentifier != null) {
                val type = UserSessionEvent.Type.CLOSED
                setUserSessionType(type)
                applicationEventService.handleUserSessionEvent(shopIdentifier, userIdentifier, type)
            }
        }
        return true
    }

    fun extendUserSession(userSession: UserSession): Boolean {
        // Short-circuit: nothing is persisted when extendValidity returns false.
        return userSession.extendValidity() && persistUserSession(userSession)
    }

    interface Listener {
        fun onUserSessionChanged(oldUserSession: UserSession, newUserSession: UserSession)
    }

    companion object {
        /**
         * Calling getInstance before initialize throws UninitializedPropertyAccessException, and a
         * second initialize replaces the instance.
         */
        private lateinit var instance: UserSessionManager

        @Synchronized
        fun initialize(userSessionFactory: UserSessionFactory, userSessionRepository: UserSessionRepository, applicationEventService: ApplicationEventService) {
            instance = UserSessionManager(userSessionFactory, userSessionRepository, applicationEventService)
        }

        @Synchronized
        fun getInstance(): UserSessionManager {
            return instance
        }
    }
}
