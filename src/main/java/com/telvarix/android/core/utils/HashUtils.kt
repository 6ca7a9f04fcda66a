/*
 * Computes a SHA-1 digest of a string's ISO-8859-1 bytes and renders it as a lowercase hex string,
 * two characters per byte, high nibble first.
 */
package com.telvarix.android.core.utils

import java.nio.charset.StandardCharsets
import java.security.MessageDigest

object HashUtils {
    
    /**
     * Compute sha1 hash.
     *
     * @return hex string of the hash
     */
    fun sha1Hex(text: String?): String {
        if (text != null) {
            val sha1 = MessageDigest.getInstance("SHA-1")
            val bytes = text.toByteArray(StandardCharsets.ISO_8859_1)
            // ISO-8859-1 encodes one byte per char, so text.length matches bytes.size here.
            sha1.update(bytes, 0, text.length)
            val sha1hash = sha1.digest()
            return toHexString(sha1hash)
        } else {
            return ""
        }
    }
    
    private fun toHexString(data: ByteArray?): String {
        val sb = StringBuilder()
        val length = data!!.size
        for (i in 0 until length) {
            val byteVal = data[i]
            var d1 = byteVal.toInt() ushr 4 and 0xf
            for (n in 0..1) {
                if (d1 <= 9) {
                    d1 += 48
                } else {
                    // Nibbles 10 to 15 plus 0x57 give 'a' to 'f', so byte 0xAB becomes "ab".
                    d1 += 0x57 //(a - 10)
                }
                sb.append(d1.toChar())
                d1 = byteVal.toInt() and 0xf
            }
        }
        return sb.toString()
    }
    
}
