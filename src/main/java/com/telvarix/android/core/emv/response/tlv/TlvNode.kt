/*
 * Adapts a CMTlv to Tlv, copying its tag, length and value once at construction. Children are
 * parsed from the value on demand and cached per tag.
 */
package com.telvarix.android.core.emv.response.tlv

import com.telvarix.android.core.exception.TelvarixException
import com.telvarix.android.core.utils.ByteUtils2
import com.telvarix.commonmpi.CMTlv
import java.nio.charset.Charset

class TlvNode(tlv: CMTlv) : Tlv {

    override val tag: Int? = tlv.tag

    override val length: Int = tlv.length

    /**
     * Kept private and only handed out as copies through value.
     */
    private val values = tlv.values

    /**
     * Keyed by the requested tag id. Empty results are cached too, so repeated misses do not
     * reparse.
     */
    private val childCache = HashMap<Int, List<Tlv>>()

    override val value: ByteArray
        get() = values.clone()

    override val valueAsInt: Int
        get() = ByteUtils2.bytesToInt(value)

    override val valueAsString: String
        get() = String(value, Charset.forName("UTF-8"))

    /**
     * Throws unless the value is exactly one byte.
     */
    override val valueAsByte: Byte
        get() = if (value.size == 1) {
            value.first()
        } else {
            throw TelvarixException("Value is not a single byte.")
        }

    override fun getFirstChildOrNull(tlvTagId: Int): Tlv? {
        return getChildren(tlvTagId).firstOrNull()
    }

    override fun getFirstChild(tlvTagId: Int): Tlv {
        // Throws NoSuchElementException when no child has the tag; callers check hasChild or use
        // getFirstChildOrNull first.
        return getChildren(tlvTagId).first()
    }

    override fun hasTag(tlvTagId: Int): Boolean {
        // False when the node has no tag.
        return this.tag != null && this.tag == tlvTagId
    }

    override fun hasChild(tlvTagId: Int): Boolean {
        return getChildren(tlvTagId).isNotEmpty()
    }

    override fun getChildren(tlvTagId: Int): List<Tlv> {
        // Caching the lists of children.
        return getCachedChildren(tlvTagId)
    }

    private fun getCachedChildren(tagId: Int): List<Tlv> {
        return childCache.getOrPut(tagId) { parseChildren(tagId) }
    }

    private fun parseChildren(tagId: Int): List<Tlv> {
        return CMTlv.parseList(value, tagId).map(::TlvNode)
    }
}
