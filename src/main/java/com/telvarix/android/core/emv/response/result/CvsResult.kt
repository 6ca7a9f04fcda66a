/*
 * Takes the single DF28 byte from a template and tests it against two separate exclusion sets.
 */
package com.telvarix.android.core.emv.response.result

import com.telvarix.android.core.emv.response.tlv.Tlv

class CvsResult private constructor(private val value: Byte) {

    companion object {

        @JvmStatic
        fun fromTlv(templateTlv: Tlv): CvsResult {
            if (!templateTlv.hasChild(0xdf28)) {
                throw IllegalArgumentException("Provided TLV does not contain CVS (DF28) TLV.")
            }

            // valueAsByte throws unless DF28 holds exactly one byte.
            return CvsResult(value = templateTlv.getFirstChild(0xdf28).valueAsByte)
        }
    }

    val isStatusAllowed: Boolean
        get() {
            // False for 0x00, 0x01, 0x04 and 0x1F. For example, 0x02 gives true here while
            // isStatusPermitted gives false.
            return this.value != 0.toByte() &&
                this.value != 0x01.toByte() &&
                this.value != 0x04.toByte() &&
                this.value != 0x1f.toByte()
        }

    val isStatusPermitted: Boolean
        get() {
            // False for 0x00, 0x02, 0x03 and 0xFF. So 0x01 is permitted but not allowed, and 0x00
            // fails both.
            return this.value != 0.toByte() &&
                this.value != 0x02.toByte() &&
                this.value != 0x03.toByte() &&
                this.value != 0xff.toByte()
        }
}
