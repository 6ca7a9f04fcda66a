/*
 * Stores the translator's serialized session in application preferences, wrapped in JSON together
 * with the current database schema version, and reads it back. On load, a differing stored version
 * is overwritten with the current one while the session payload is kept as it is. Any JSON failure
 * while loading is logged and yields null.
 */
package com.telvarix.android.core.infrastructure.service.usersession

import com.telvarix.android.core.domain.model.usersession.UserSession
import com.telvarix.android.core.infrastructure.persistence.PersistenceException
import com.telvarix.android.core.infrastructure.preferences.ApplicationPreferences
import com.telvarix.android.core.utils.Logger2
import javax.inject.Inject
import javax.inject.Named
import org.json.JSONException
import org.json.JSONObject

class UserSessionRepository @Inject constructor(
    private val userSessionTranslator: UserSessionTranslator,
    private val applicationPreferences: ApplicationPreferences,
    @param:Named("databaseVersion") private val databaseVersion: Int
) {

    /**
     * A null serialization or a JSON error becomes PersistenceException, which persistUserSession
     * turns into false.
     */
    @Throws(PersistenceException::class)
    fun saveUserSession(userSession: UserSession) {
        val sessionString = userSessionTranslator.serializeUserSession(userSession)
        sessionString?.let {
            try {
                val repository = JSONObject()
                repository.put("user_session", it)
                repository.put("database_schema_version", databaseVersion)
                applicationPreferences.saveUserSession(repository.toString())
            } catch (e: JSONException) {
                throw PersistenceException(e)
            }
        } ?: throw PersistenceException("Could not serialise user session.")
    }

    /**
     * Null or empty storage gives null; a missing version or session key throws JSONException,
     * which is also handled as null.
     */
    fun loadUserSession(): UserSession? {
        val repository = applicationPreferences.userSession
        if (repository == null || repository.isEmpty()) {
            return null
        }

        return try {
            val sessionRepository = JSONObject(repository)
            // Only the version number is rewritten; the session payload is not converted.
            if (sessionRepository.getInt("database_schema_version") != this.databaseVersion) {
                sessionRepository.put("database_schema_version", this.databaseVersion)
                applicationPreferences.saveUserSession(sessionRepository.toString())
            }
            val userSessionString = sessionRepository.getString("user_session")
            userSessionTranslator.deserializeUserSession(userSessionString)
        } catch (e: JSONException) {
            Logger2.logError("Could not deserialize user session.", e)
            null
        }

    }

    fun clearUserSession() {
        applicationPreferences.clearUserSession()
    }

    companion object
}
