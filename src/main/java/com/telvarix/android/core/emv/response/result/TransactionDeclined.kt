/*
 * Accepts only a TLV whose own tag is E5 and inspects its 9F27 child.
 */
package com.telvarix.android.core.emv.response.result

import com.telvarix.android.core.emv.response.tlv.Tlv
import kotlin.experimental.and

class TransactionDeclined private constructor(private val tlv: Tlv) {

    companion object {

        @JvmStatic
        fun fromTlv(templateTlv: Tlv): TransactionDeclined {
            // A null tag is also unequal to E5, so it throws.
            if (templateTlv.tag != 0xe5) {
                throw IllegalArgumentException("Provided response is not a TRANSACTION DECLINED.")
            }

            return TransactionDeclined(tlv = templateTlv)
        }
    }

    /** True when the 9F27 value has bits 7 and 8 cleared. */
    val isDeclineReasonSet: Boolean
        get() {
            return tlv.hasChild(0x9f27) &&
                (tlv.getFirstChild(0x9f27).valueAsByte and 0x3f.inv().toByte()) == 0.toByte()
        }
}
