/*
 * Wraps a response template that must hold a 48 child and reads status flags from it. fromTlv
 * checks for that child, and each getter re-reads it through the Tlv on every call. hasTrack2Data
 * tests the optional DFAE22 value as ASCII text.
 */
package com.telvarix.android.core.emv.response.result

import com.telvarix.android.core.emv.response.tlv.Tlv
import java.nio.charset.Charset
import java.util.regex.Pattern
import kotlin.experimental.and

class CardStatusChange private constructor(private val tlv: Tlv) {

    companion object {

        @JvmStatic
        fun fromTlv(templateTlv: Tlv): CardStatusChange {
            if (!templateTlv.hasChild(0x48)) {
                throw IllegalArgumentException("Provided response is not a CARD STATUS CHANGE.")
            }

            return CardStatusChange(tlv = templateTlv)
        }
    }

    fun getStatusBytes(): ByteArray {
        return tlv.getFirstChild(0x48).value
    }

    fun getFirstStatusByte(): Byte {
        return getStatusBytes()[0]
    }

    fun getTlvValue(): ByteArray {
        return tlv.value
    }

    fun getSecondStatusByte(): Byte {
        // The 48 value needs at least two bytes, or the index throws.
        return getStatusBytes()[1]
    }

    fun getOptionalData(): ByteArray? {
        return tlv.getFirstChildOrNull(0xdfae22)?.value
    }

    fun isFlag2Set(): Boolean {
        return (getFirstStatusByte() and 0b10.toByte()) == 0b10.toByte()
    }

    fun isFlag1Set(): Boolean {
        return (getFirstStatusByte() and 0b01.toByte()) == 0b01.toByte()
    }

    fun hasTrack2Data(): Boolean {
        return getOptionalData()?.let {
            val data = String(it, Charset.forName("US-ASCII"))
            // Matches the whole string: ';', one or more characters, '=', four digits, then '2' or
            // '6'. For example, ';X=12342' matches and ';X=1234' does not. This return exits
            // hasTrack2Data directly.
            return Pattern.matches("^;.+=\\d{4}[26].*", data)
        } ?: false
    }

    fun hasFlags1And4(): Boolean {
        // Bits 0x01 and 0x04 must both be set, so 0x05 gives true and 0x01 gives false.
        return (getSecondStatusByte() and 0b01.toByte()) == 0b01.toByte() &&
            (getSecondStatusByte() and 0b100.toByte()) == 0b100.toByte()
    }
}
