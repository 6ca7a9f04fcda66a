/*
 * Converts a session to and from an encrypted JSON string. The identifiers, email and token JSON
 * are encrypted with a freshly generated salt, and the ciphertext and salt are stored side by
 * side. Deserializing reverses these steps and rebuilds the session through the factory, and any
 * JSON problem or empty input gives null.
 */
package com.telvarix.android.core.infrastructure.service.usersession

import com.telvarix.android.core.domain.model.usersession.UserSession
import com.telvarix.android.core.domain.model.usersession.UserSessionFactory
import com.telvarix.android.core.infrastructure.encryption.StringCryptographer
import com.telvarix.android.core.infrastructure.service.login.AuthenticationTokenTranslator
import javax.inject.Inject
import org.json.JSONException
import org.json.JSONObject

class UserSessionTranslator @Inject constructor(
    private val authenticationTokenTranslator: AuthenticationTokenTranslator,
    private val userSessionFactory: UserSessionFactory,
    private val stringCryptographer: StringCryptographer
) {

    fun serializeUserSession(userSession: UserSession): String? {
        try {
            val root = JSONObject()
            val sessionRepository = JSONObject()
            val authenticationToken = userSession.authenticationToken
            // Without a token the inner object stays empty, so "{}" is still encrypted and saved;
            // loading it later fails on the missing token key and gives null.
            if (authenticationToken != null) {
                // org.json drops a key whose value is null, so a null email is left out and comes
                // back through optString as an empty string.
                sessionRepository.put("user_email", userSession.userEmail)
                        .put("user_identifier", userSession.userIdentifier)
                        .put("shop_identifier", userSession.shopIdentifier)
                        .put("authentication_token", authenticationTokenTranslator.toJson(authenticationToken))
            }
            // A new salt on each save means two saves of the same session give different
            // ciphertexts.
            val encryptionSalt = stringCryptographer.generateSalt()
            val cleanedRepository = sessionRepository.toString()
            val encryptedUserSession = stringCryptographer.encrypt(cleanedRepository, encryptionSalt)
            root.put("encrypted_user_session", encryptedUserSession)
                    .put("encryption_salt", encryptionSalt)

            return root.toString()
        } catch (e: JSONException) {
            return null
        }

    }

    fun deserializeUserSession(representation: String): UserSession? {
        try {
            val cleanedRepresentation = representation
            val repository = JSONObject(cleanedRepresentation)
            val encryptedRepository = repository.getString("encrypted_user_session")
            val encryptionSalt = repository.getString("encryption_salt")
            // An empty ciphertext, an empty salt or an empty decryption result falls through to
            // null without throwing.
            if (!encryptedRepository.isEmpty() && !encryptionSalt.isEmpty()) {
                val decryptedUserSession = stringCryptographer.decrypt(encryptedRepository, encryptionSalt)
                if (!decryptedUserSession.isNullOrEmpty()) {
                    val userSessionRepository = JSONObject(decryptedUserSession)
                    val authenticationToken = authenticationTokenTranslator.fromJson(userSessionRepository.getJSONObject("authentication_token"))
                    val userIdentifier = userSessionRepository.getString("user_identifier")
                    val userEmail = userSessionRepository.optString("user_email")
                    val shopIdentifier = userSessionRepository.getString("shop_identifier")

                    return userSessionFactory.createSession(userIdentifier, userEmail, shopIdentifier, authenticationToken)
                }
            }
        } catch (ignored: JSONException) {
        }

        return null
    }
}
