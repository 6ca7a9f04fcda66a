/*
 * Encrypts a JSON string with a new salt using the base graph's cryptographer. It checks that the
 * token does not appear in the result and that decrypting with the same salt gives the text back.
 * A cryptographer made with a different key string must not recover it.
 */
package com.telvarix.android.core.infrastructure.encryption

import com.telvarix.android.core.domain.SignedIn
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The cryptographer the base graph builds (keyed by this device's ANDROID_ID) that guards the stored session. */
@RunWith(RobolectricTestRunner::class)
class StringCryptographerTest {

    @Test
    fun encryptThenDecryptGivesTheTextBackOnlyOnTheSameDevice() {
        val cryptographer = SignedIn.base.stringCryptographerProvider.get()
        val text = """{"user_email":"店長@shop.invalid","token":"t-1"}"""
        val salt = cryptographer.generateSalt()

        val encrypted = cryptographer.encrypt(text, salt)!!

        assertFalse(encrypted.contains("t-1"))
        assertEquals(text, cryptographer.decrypt(encrypted, salt))
        // Passes whether the other cryptographer returns null or different text, as long as it is
        // not the original.
        assertNotEquals(text, StringCryptographer("another-device").decrypt(encrypted, salt))
    }
}
