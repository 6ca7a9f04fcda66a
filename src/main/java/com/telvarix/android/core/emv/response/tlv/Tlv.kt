/*
 * Read access to a tag-length-value node: its tag, raw value, typed views, and children looked up
 * by tag.
 */
package com.telvarix.android.core.emv.response.tlv

interface Tlv {
    fun hasTag(tlvTagId: Int): Boolean

    fun hasChild(tlvTagId: Int): Boolean

    fun getChildren(tlvTagId: Int): List<Tlv>

    fun getFirstChild(tlvTagId: Int): Tlv

    fun getFirstChildOrNull(tlvTagId: Int): Tlv?

    val valueAsByte: Byte

    val valueAsInt: Int

    val valueAsString: String

    val tag: Int?

    val length: Int

    val value: ByteArray
}
