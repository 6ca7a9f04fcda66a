/*
 * Extracts a single 0-or-1 type value from the DF30 child of a template.
 */
package com.telvarix.android.core.emv.response.result

import com.telvarix.android.core.emv.response.tlv.Tlv
import kotlin.experimental.and

class ContactlessType private constructor(contactlessTypeData: ByteArray) {

    companion object {

        /* The ContactlessType (DF30) is masked on bit 1 of byte 2 only. */
        fun fromTlv(templateTlv: Tlv): ContactlessType {
            if (!templateTlv.hasChild(0xdf30)) {
                throw IllegalStateException("ContactlessType is not contained.")
            }
            // A missing DF30 throws before construction.
            return ContactlessType(contactlessTypeData = templateTlv.getFirstChild(0xdf30).value)
        }
    }

    /**
     * The DF30 value needs at least two bytes. For example, 0x03 in the second byte gives 1.
     */
    val type: Byte = contactlessTypeData[1] and 0x01.toByte()
}
