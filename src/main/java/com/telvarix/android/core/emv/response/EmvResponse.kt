/*
 * Wraps one framed reply from the card terminal, copying its header fields and body, and parses
 * TLV entries from the body on demand. Lookups by tag go through getTlvs, which parses each tag
 * once and caches the list, so hasTag and getFirstTlv reuse that result. The nested buffer
 * collects raw bytes that may arrive split across reads. It returns only complete replies and
 * keeps any trailing partial reply for the next append.
 */
package com.telvarix.android.core.emv.response

import com.telvarix.android.core.emv.response.tlv.Tlv
import com.telvarix.android.core.emv.response.tlv.TlvNode
import com.telvarix.android.core.utils.ByteUtils
import com.telvarix.commonmpi.CMResponse
import com.telvarix.commonmpi.CMResponse.CMResponseType
import com.telvarix.commonmpi.CMTlv
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.io.Serializable

class EmvResponse(response: CMResponse): Serializable {
    private val nad: Byte = response.nad
    private val pcb: Byte = response.pcb
    private val length: Int = response.length
    val status: Int = response.status
    val bodyBytes: ByteArray = response.bodyBytes
    val sw2: Byte = response.sw2
    private val type: CMResponseType = response.type
    val isSuccess: Boolean = response.isSuccess

    val isSolicited: Boolean
        get() = type === CMResponseType.SOLICITED

    val isFelica: Boolean
        get() = type === CMResponseType.FELICA

    val isUnsolicited: Boolean
        get() = type === CMResponseType.UNSOLICITED

    /**
     * Keyed by tag id. An empty list is cached as well, so a tag that is absent is not parsed
     * again.
     */
    private val containedTlvs = LinkedHashMap<Int, List<Tlv>>()

    override fun toString(): String {
        return ((if (isSolicited) "[SOLICITED]" else "")
                + (if (isUnsolicited) "[UNSOLICITED]" else "")
                + (if (isSuccess) "[SUCCESS] " else "[FAILURE] ") + "NAD: "
                + nad + ", PCB: " + pcb + ", LEN: "
                + length + " bytes, BODY: " + ByteUtils.toHexString(bodyBytes)
                + ", STATUS: " + Integer.toHexString(status))
    }

    fun hasTag(tagId: Int): Boolean {
        return this.getTlvs(tagId).isNotEmpty()
    }

    fun getTlvs(tagId: Int): List<Tlv> {
        return containedTlvs.getOrPut(tagId) { parseTlvs(tagId) }
    }

    fun getFirstTlv(tagId: Int): Tlv? {
        return if (!hasTag(tagId)) null else this.getTlvs(
            tagId
        )[0]
    }

    /**
     * Public and uncached, so each direct call parses the body again instead of using the cache.
     */
    fun parseTlvs(tagId: Int): List<Tlv> {
        val tlvs = CMTlv.parseList(bodyBytes, tagId)
        return tlvs.map { TlvNode(it) }
    }

    /**
     * Buffer to save the bytes that are not yet ready for parsing.
     */
    class ResponseBuffer() {
        private val buffer: ByteArrayOutputStream = ByteArrayOutputStream()

        fun append(responseBytes: ByteArray): ResponseBuffer {
            try {
                buffer.write(responseBytes)
            } catch (e: IOException) {
            }
            return this
        }

        fun drainResponses(): List<EmvResponse> {
            val bytes = buffer.toByteArray()
            val responseList = CMResponse.splitResponses(bytes)
            val responses =
                responseList.responses.map { EmvResponse(it) }.toList()
            // Bytes from offset onward were not consumed as complete replies, so they are written
            // back after the reset. For example, with 30 buffered bytes and offset 24, the last 6
            // bytes stay in the buffer.
            buffer.reset()
            if (bytes.size > responseList.offset) {
                buffer.write(bytes, responseList.offset, bytes.size - responseList.offset)
            }
            return responses
        }
    }
}
