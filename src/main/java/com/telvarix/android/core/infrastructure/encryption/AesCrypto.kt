package com.telvarix.android.core.infrastructure.encryption

import com.telvarix.android.core.exception.TelvarixCryptoException
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.nio.charset.Charset
import java.security.InvalidAlgorithmParameterException
import java.security.InvalidKeyException
import java.security.NoSuchAlgorithmException
import java.security.SecureRandom
import java.security.spec.InvalidKeySpecException
import java.util.Objects
import javax.crypto.BadPaddingException
import javax.crypto.Cipher
import javax.crypto.IllegalBlockSizeException
import javax.crypto.NoSuchPaddingException
import javax.crypto.SecretKey
import javax.crypto.SecretKeyFactory
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.PBEKeySpec
import javax.crypto.spec.SecretKeySpec

/**
 * An object for encrypting/decrypting with the AES encryption algorithm.
 */
object AesCrypto {

    /**
     * Decrypts the encrypted text with the [SecretKey] provided trough the AES encryption algortihm.
     *
     * @param[secret] The SecretKey used for the decryption.
     * @param[encrypted] The hex encoded IV followed by the hex encoded encrypted text.
     * @return The decrypted text.
     */
    @Throws(TelvarixCryptoException::class)
    fun decrypt(secret: SecretKey, encrypted: String): String {
        // Input layout: the first 32 hex chars are the 16-byte IV (128 / 8 * 2), and the rest is
        // the ciphertext.
        try {
            val cipher = Cipher.getInstance(ENCRYPTION_TYPE)
            val iv = encrypted.substring(0, IV_BIT / Byte.SIZE_BITS * 2) // hex encoded IV
            cipher.init(Cipher.DECRYPT_MODE, secret, IvParameterSpec(decodeHex(iv)))
            val data = encrypted.substring(IV_BIT / Byte.SIZE_BITS * 2) // skip `iv`
            val decryptedBytes = cipher.doFinal(decodeHex(data))
            return String(Objects.requireNonNull(decryptedBytes),
                    Objects.requireNonNull(Charset.forName("UTF-8")))
        } catch (e: Exception) {
            // Only these types become TelvarixCryptoException; anything else is rethrown unchanged.
            // Input shorter than 32 chars fails the substring with an IndexOutOfBoundsException.
            if (e is IOException
                    || e is IndexOutOfBoundsException
                    || e is NoSuchAlgorithmException
                    || e is InvalidKeyException
                    || e is InvalidAlgorithmParameterException
                    || e is NoSuchPaddingException
                    || e is BadPaddingException
                    || e is IllegalBlockSizeException) {
                throw TelvarixCryptoException("Unable to decrypt.")
            }
            throw e
        }

    }

    /**
     * Encrypts the clear text with the [SecretKey] provided trough the AES encryption algortihm.
     *
     * @param[secret] The SecretKey used for the encryption.
     * @param[clearText] The text that has to be encrypted.
     * @return The hex encoded IV followed by the hex encoded encrypted text.
     */
    @Throws(TelvarixCryptoException::class)
    fun encrypt(secret: SecretKey, clearText: String): String {
        try {
            // A fresh IV per call makes the same text and key give different output each time.
            val iv = generateIv()
            val cipher = Cipher.getInstance(ENCRYPTION_TYPE)
            cipher.init(Cipher.ENCRYPT_MODE, secret, IvParameterSpec(iv))
            val encryptedBytes = cipher.doFinal(clearText.toByteArray(Charset.forName("UTF-8")))
            // Output is 32 hex chars of IV plus the padded ciphertext; PKCS5 pads to 16-byte
            // blocks, so a 5-byte text gives 16 bytes, 32 hex chars, 64 in total.
            return toHexString(iv).plus(toHexString(encryptedBytes))
        } catch (e: Exception) {
            if (e is IOException
                    || e is NoSuchAlgorithmException
                    || e is InvalidKeyException
                    || e is InvalidAlgorithmParameterException
                    || e is NoSuchPaddingException
                    || e is BadPaddingException
                    || e is IllegalBlockSizeException) {
                throw TelvarixCryptoException("Unable to decrypt.")
            }
            throw e
        }

    }

    /**
     * Generates a random salt of 32 bytes.
     *
     * @return The salt as a hex String.
     */
    @Throws(TelvarixCryptoException::class)
    fun generateSalt(): String {
        try {
            val random = SecureRandom.getInstance("SHA1PRNG")
            // 256 / 8 = 32 bytes, which becomes 64 hex chars.
            val salt = ByteArray(RANDOM_BIT / 8)
            random.nextBytes(salt)

            return toHexString(salt)
        } catch (e: Exception) {
            if (e is NoSuchAlgorithmException || e is IOException) {
                throw TelvarixCryptoException("Unable to generate salt.")
            }
            throw e
        }

    }

    /**
     * Derives a SecretKey with the a password and a salt String.
     *
     * @param[password] The password that is needed within the derive process.
     * @param[salt] A hex encoded salt String.
     * @return The SecretKey.
     */
    @Throws(TelvarixCryptoException::class)
    fun deriveKey(password: String, salt: String): SecretKey {
        try {
            // The salt must be hex; the same password and salt always give the same key, so the
            // salt used to encrypt must be kept to decrypt.
            val keySpec = PBEKeySpec(Objects.requireNonNull(password.toCharArray()),
                    decodeHex(salt), DERIVATION_ROUNDS, KEY_SIZE_BIT)

            val keyFactory = SecretKeyFactory.getInstance(KEY_FACTORY_TYPE)
            val keyBytes = keyFactory.generateSecret(keySpec)

            // Rewrapped as a plain "AES" key so that the AES/CBC cipher accepts it.
            return SecretKeySpec(keyBytes.encoded, "AES")
        } catch (e: Exception) {
            if (e is InvalidKeySpecException
                    || e is NoSuchAlgorithmException
                    || e is IOException) {
                throw TelvarixCryptoException("Unable to get secret key.")
            }
            throw e
        }

    }

    @Throws(IOException::class)
    private fun toHexString(input: ByteArray): String {
        val encoded = encodeHex(input)
        // Hex digits are ASCII, so each byte becomes exactly one char.
        return String(encoded, Objects.requireNonNull(Charset.forName("UTF-8")))
    }

    /**
     * Decodes a hex String into an array of bytes.
     *
     * @param[input] The String that has to be decoded.
     * @return An array of bytes.
     * @throws IOException
     */
    @Throws(IOException::class)
    private fun decodeHex(input: String): ByteArray {
        val output = ByteArrayOutputStream()
        output.use {
            val byteArray = input.toByteArray(Charset.forName("UTF-8"))
            // The input must hold an even number of hex digits; whitespace between them is
            // skipped.
            HexCodec.readHex(byteArray, output)
            return output.toByteArray()
        }
    }

    /**
     * Encodes an array of bytes as hex.
     *
     * @param[input] The bytes that have to be encoded.
     * @return An array of bytes.
     * @throws IOException
     */
    @Throws(IOException::class)
    private fun encodeHex(input: ByteArray): ByteArray {
        val output = ByteArrayOutputStream()
        output.use {
            HexCodec.writeHex(input, output)
            return output.toByteArray()
        }
    }

    /**
     * Generates a random initialization vector for the cipher.
     *
     * @return An array of bytes.
     */
    @Throws(NoSuchAlgorithmException::class)
    private fun generateIv(): ByteArray {
        // 128 / 8 = 16 bytes, the AES block size that CBC needs.
        val iv = ByteArray(IV_BIT / Byte.SIZE_BITS)
        SecureRandom.getInstance("SHA1PRNG").nextBytes(iv)

        return iv
    }

    private const val DERIVATION_ROUNDS = 1000
    private const val KEY_SIZE_BIT = 256
    private const val RANDOM_BIT = 256
    private const val IV_BIT = 128

    private const val KEY_FACTORY_TYPE = "PBEWithSHA256And256BitAES-CBC-BC"
    private const val ENCRYPTION_TYPE = "AES/CBC/PKCS5Padding"
}
