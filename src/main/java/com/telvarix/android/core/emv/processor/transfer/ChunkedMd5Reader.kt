/*
 * Streams a file's bytes in chunks of up to 32768 bytes and feeds each chunk into an MD5 digest,
 * so the whole content can be checked against an expected checksum. A caller loops on
 * hasMoreChunks, which compares the running byte count with the declared size, and readChunk. It
 * then calls verifyChecksum once. That call clears the digest, so any later read or check throws.
 */
package com.telvarix.android.core.emv.processor.transfer

import java.io.ByteArrayInputStream
import java.io.InputStream
import java.security.MessageDigest

internal class ChunkedMd5Reader private constructor(
    val fileName: String,
    private val dataStream: InputStream,
    val fileSize: Long,
    private var digest: MessageDigest?
) {

    private val buffer = ByteArray(32768)
    var bytesRead: Long = 0
        private set

    fun readChunk(): ByteArray {
        val bytesReadCount = dataStream.read(buffer)
        if (bytesReadCount > -1) {
            // Copies only the filled part, because the shared buffer is overwritten on the next
            // read. For example, a 40000-byte array from fromBytes yields chunks of 32768 and 7232
            // bytes.
            val chunk = buffer.copyOfRange(0, bytesReadCount)
            digest!!.update(chunk)
            bytesRead += bytesReadCount.toLong()
            return chunk
        }
        throw IllegalStateException("No next chunk is available.")
    }

    fun hasMoreChunks(): Boolean {
        return bytesRead < fileSize
    }

    fun verifyChecksum(externalMd5Checksum: ByteArray): Boolean {
        val theDigest = digest ?: throw AssertionError("Can't verify checksum twice.")
        val ourChecksum = theDigest.digest()
        digest = null
        return ourChecksum.contentEquals(externalMd5Checksum)
    }

    companion object {

        @JvmStatic
        fun newMd5Digest() = MessageDigest.getInstance("MD5")

        @JvmStatic
        fun fromStream(fileName: String, inputStream: InputStream, fileSize: Long): ChunkedMd5Reader {
            return ChunkedMd5Reader(fileName, inputStream, fileSize, newMd5Digest())
        }

        @JvmStatic
        fun fromBytes(fileName: String, data: ByteArray): ChunkedMd5Reader {
            return ChunkedMd5Reader(
                fileName,
                ByteArrayInputStream(data),
                data.size.toLong(),
                newMd5Digest()
            )
        }
    }
}
