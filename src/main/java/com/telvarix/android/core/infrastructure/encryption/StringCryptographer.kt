package com.telvarix.android.core.infrastructure.encryption

import com.telvarix.android.core.exception.TelvarixCryptoException
import com.telvarix.android.core.exception.TelvarixException
import com.telvarix.android.core.utils.HashUtils
import java.io.UnsupportedEncodingException
import java.security.NoSuchAlgorithmException
import javax.inject.Inject
import javax.inject.Named

/**
 * A class for encrypting/decrypting Strings.
 */
class StringCryptographer @Inject constructor(
    @Named("stringCryptographerUniqueKey")
    private val uniqueKey: String
) {

    /**
     * The password is derived on first use and then reused; a failure there throws from whichever
     * call touched it first.
     */
    private val lazyPassword: Lazy<String> = lazy { derivePassword() }

    /**
     * Encrypts the provided String with a key derived from the password and the salt.
     *
     * @return The encrypted String or null if its encryption failed.
     */
    fun encrypt(data: String, salt: String): String? {
        try {
            val secretKey = AesCrypto.deriveKey(lazyPassword.value, salt)
            return AesCrypto.encrypt(secretKey, data)
        } catch (e: TelvarixCryptoException) {
            return null
        }
    }

    /**
     * Decrypts the provided String with a key derived from the password and the salt.
     *
     * @return The decrypted String or null if its decryption failed.
     */
    fun decrypt(data: String, salt: String): String? {
        try {
            val secretKey = AesCrypto.deriveKey(lazyPassword.value, salt)
            return AesCrypto.decrypt(secretKey, data)
        } catch (e: TelvarixException) {
            return null
        }
    }

    /**
     * Generates a Salt for encrypting/decrypting.
     *
     * @return The generated Salt.
     */
    fun generateSalt(): String = AesCrypto.generateSalt()

    /**
     * Derivates the password from the unique key.
     * The unique key is the android id of the devices
     *
     * @return The derived password.
     */
    private fun derivePassword(): String {
        // The same unique key always yields the same password, so the salt alone varies the
        // derived key.
        try {
            return HashUtils.sha1Hex(PASSWORD_PREFIX + uniqueKey)
        } catch (e: NoSuchAlgorithmException) {
            throw TelvarixException("Unable to create password.")
        } catch (e: UnsupportedEncodingException) {
            throw TelvarixException("Unable to create password.")
        }
    }

    companion object {

        private const val PASSWORD_PREFIX = "BM9WvcKBOtSbUqhMAiYSUF2H"
    }
}
