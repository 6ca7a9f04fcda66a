package com.telvarix.android.core.infrastructure.encryption

import java.io.IOException
import java.io.OutputStream

/**
 * An object for encoding and decoding HEX.
 */
object HexCodec {

    private val HEX_DIGITS = byteArrayOf(
            '0'.toByte(),
            '1'.toByte(),
            '2'.toByte(),
            '3'.toByte(),
            '4'.toByte(),
            '5'.toByte(),
            '6'.toByte(),
            '7'.toByte(),
            '8'.toByte(),
            '9'.toByte(),
            'a'.toByte(),
            'b'.toByte(),
            'c'.toByte(),
            'd'.toByte(),
            'e'.toByte(),
            'f'.toByte())

    /**
     * 0x80 entries cover ASCII only; index = character code, value = digit 0..15.
     */
    private val HEX_LOOKUP = ByteArray(0x80)

    init {
        for (i in 0..0xF) {
            HEX_LOOKUP[HEX_DIGITS[i].toInt()] = i.toByte()
        }

        // In case someone wants to put their HEX in uppercase
        HEX_LOOKUP['A'.toInt()] = HEX_LOOKUP['a'.toInt()]
        HEX_LOOKUP['B'.toInt()] = HEX_LOOKUP['b'.toInt()]
        HEX_LOOKUP['C'.toInt()] = HEX_LOOKUP['c'.toInt()]
        HEX_LOOKUP['D'.toInt()] = HEX_LOOKUP['d'.toInt()]
        HEX_LOOKUP['E'.toInt()] = HEX_LOOKUP['e'.toInt()]
        HEX_LOOKUP['F'.toInt()] = HEX_LOOKUP['f'.toInt()]
    }

    /**
     * Encodes an array of bytes into an HEX output stream.
     *
     * @param[data] The bytes that have to be encoded.
     * @param[out] The OutputStream that receives the encoded data.
     * @return Double the length of the data argument.
     */
    @Throws(IOException::class)
    fun writeHex(data: ByteArray, out: OutputStream): Int {
        var byteValue: Int

        for (b in data) {
            // Masking turns a signed byte into 0..255, so -1 becomes 0xFF and writes "ff".
            byteValue = b.toInt() and 0xFF
            // The high nibble is written first, so 0x4F writes '4' then 'f'.
            out.write(HEX_DIGITS[byteValue ushr 4].toInt())
            out.write(HEX_DIGITS[byteValue and 0xF].toInt())
        }

        // Two chars per byte: 16 bytes give 32.
        return data.size shl 1
    }

    /**
     * Decodes an array of HEX bytes and writes the decoded data to an OutputStream.
     *
     * @param[data] The HEX bytes that have to be decoded.
     * @param[out] The OutputStream that receives the decoded data.
     * @return The number of decoded bytes.
     */
    @Throws(IOException::class)
    fun readHex(
        data: ByteArray,
        out: OutputStream
    ): Int {
        var i = 0
        var a = 0
        var b: Byte

        while (a < data.size) {

            // Each loop iteration consumes two digits, with whitespace allowed before and between
            // them.
            a = skipWhitespace(data, a)
            if (a >= data.size) break
            b = HEX_LOOKUP[data[a].toInt()]
            a = skipWhitespace(data, a + 1)
            if (a >= data.size) throw IOException("Odd number of hex digits")
            // The first digit is the high nibble: "a5" gives 10 shl 4 = 160, or 5 = 165, which is
            // stored as the byte -91.
            b = (b.toInt() shl 4 or HEX_LOOKUP[data[a].toInt()].toInt()).toByte()
            a++
            out.write(b.toInt())
            i++
        }

        // The number of bytes written: "0a 1F" gives 2.
        return i
    }

    private fun skipWhitespace(
        data: ByteArray,
        index: Int
    ): Int {
        var index = index
        // This stops at data.size, so it returns data.size when only whitespace remains.
        while (index < data.size && isWhitespace((data[index].toInt() and 0xFFFF).toChar())) {
            index++
        }
        return index
    }

    private fun isWhitespace(c: Char): Boolean {
        // Only these four count as whitespace; any other character is read as a digit.
        return c == '\n' || c == '\r' || c == '\t' || c == ' '
    }
}
