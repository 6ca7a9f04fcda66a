/*
 * Reads the 9F34 value from a template and classifies its first byte by its low six bits.
 */
package com.telvarix.android.core.emv.response.result

import com.telvarix.android.core.emv.response.tlv.Tlv
import kotlin.experimental.and

class CvmResults private constructor(private val cvmData: ByteArray) {

    companion object {

        @JvmStatic
        fun fromTlv(templateTlv: Tlv): CvmResults {
            if (!templateTlv.hasChild(0x9f34)) {
                throw IllegalArgumentException("Provided TLV does not contain CVM Results (9F34)TLV.")
            }

            return CvmResults(cvmData = templateTlv.getFirstChild(0x9f34).value)
        }
    }

    fun getCvmCode(): Byte {
        // Clears the top two bits, so 0x43 gives 0x03 and 0x5F gives 0x1F.
        return (cvmData[0] and 0x3f).toByte()
    }

    fun isNoCvm(): Boolean {
        // True for a code of 0x1F, for example from a first byte of 0x5F.
        return getCvmCode().toInt() == 0x1f
    }

    fun isPinBased(): Boolean {
        // True for codes 0x03 and 0x05, whatever the top two bits are.
        return getCvmCode() == 0x03.toByte() || getCvmCode() == 0x05.toByte()
    }
}
