package com.telvarix.android.core.utils

import java.util.Arrays
import java.util.Locale

object ByteUtils {

    /**
     * Applies padding to the byte array in order to make it of length `length`.
     *
     * @param bytes The array to be modified.
     * @param length The final length expected.
     * @return An array of bytes of the given length. The padding bytes will be added to the
     * start of the array.
     */
    fun padToLength(bytes: ByteArray, length: Int): ByteArray {
        // Input already at or above the length is returned as the same array, never truncated.
        if (bytes.size >= length) return bytes
        val result = ByteArray(length)
        Arrays.fill(result, 0.toByte())
        // Zeros go at the start, e.g. [0x12, 0x34] to length 4 gives [0, 0, 0x12, 0x34], keeping
        // the big-endian value.
        System.arraycopy(bytes, 0, result, length - bytes.size, bytes.size)
        return result
    }

    /**
     * Converts the given bytes to hex.
     */
    fun toHexString(bytes: ByteArray?): String? {
        if (bytes == null) return null
        val builder = StringBuilder()
        for (b in bytes) {
            // Masking makes negative bytes two digits, e.g. -1 gives "FF" instead of a
            // sign-extended value.
            val str = Integer.toHexString(0xFF and b.toInt())
            val upper = str.uppercase(Locale.getDefault())
            // Single digits get a leading zero, e.g. 0x0A gives "0A".
            if (upper.length == 1) builder.append("0")
            builder.append(upper)
        }
        return builder.toString()
    }

}
