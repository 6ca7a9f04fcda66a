package com.telvarix.android.core.utils

import com.telvarix.android.core.exception.TelvarixException

object ByteUtils2 {
    
    /**
     * Reads and converts multiple bytes into a single Int.
     *
     * @param bytes The bytes to convert
     * @return The Int from the list of bytes
     */
    fun bytesToInt(bytes: ByteArray): Int {
        if (bytes.isEmpty() || bytes.size > 4) {
            throw TelvarixException("Invalid number of bytes to convert - must be at least 1 and no more than 4")
        }
        // Big-endian, each byte unsigned: [0x01, 0x02] gives 258. Four bytes with the top bit set
        // give a negative Int.
        var result = bytes[0].toInt() and 0xFF
        for (i in 1 until bytes.size) {
            val byteValue = bytes[i].toInt() and 0xFF
            result = (result shl 8) or byteValue
        }
        return result
    }
    
    /**
     * Return a Decimal representation of a formatted Hex value.
     * <br></br><br></br>
     * *Example:* 0x58 -> Hex as String: "58" -> Decimal: 58
     *
     * @param value the decimal value which shall be read as hex digits
     * @return Decimal representation of the formatted hex value
     */
    fun hexDigitsAsDecimal(value: Int): Int {
        // Example: 0x58 gives "58" and then 58. A value with hex letters, such as 0x5A, throws
        // NumberFormatException.
        val numStr = value.toString(16)
        return numStr.toInt(10)
    }
}
