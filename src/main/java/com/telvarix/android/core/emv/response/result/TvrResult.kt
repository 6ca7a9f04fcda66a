/*
 * Reads the 95 child of a TLV and tests two bits of its third byte.
 */
package com.telvarix.android.core.emv.response.result

import com.telvarix.android.core.emv.response.tlv.Tlv
import kotlin.experimental.and

class TvrResult(private val tvrData: ByteArray) {

    companion object {

        @JvmStatic
        fun fromTlv(tlv: Tlv): TvrResult {
            // A missing 95 child throws IllegalArgumentException.
            val byteArray = tlv.getFirstChildOrNull(0x95)?.value
                ?: throw IllegalArgumentException("Provided TLV does not contain TVR (95) TLV.")

            return TvrResult(tvrData = byteArray)
        }
    }

    val isByte2Bit3Set: Boolean
        get() = (tvrData[2] and 0b1000) == (0b1000).toByte()

    val isByte2Bit6Set: Boolean
        get() = (tvrData[2] and 0b100000) == (0b100000).toByte()
}
