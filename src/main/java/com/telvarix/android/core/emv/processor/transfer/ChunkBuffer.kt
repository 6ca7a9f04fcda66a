/*
 * Collects chunk bytes in memory and compares the running total with expectedSize. The value -1
 * means the size is not known yet, so the size checks only make sense once a caller has set it.
 */
package com.telvarix.android.core.emv.processor.transfer

import java.io.ByteArrayOutputStream
import java.io.IOException

class ChunkBuffer(val fileName: String) {

    private companion object {
        const val CHUNK_SIZE = 8
    }

    /**
     * The buffer containing accumulated data from chunk messages.
     */
    private val buffer = ByteArrayOutputStream()

    /**
     * The total number of bytes expected in the current file transfer.
     */
    var expectedSize = -1

    fun getData(): ByteArray {
        return buffer.toByteArray()
    }

    fun getSize(): Int {
        return buffer.size()
    }

    fun isComplete(): Boolean {
        // While expectedSize is still -1, any buffer size passes this test, so the method returns
        // true.
        return buffer.size() >= expectedSize
    }

    fun hasExpectedSize(): Boolean {
        return expectedSize != -1
    }

    fun hasPendingChunks(): Boolean {
        // An expectedSize of zero or less counts as still pending; for example, expectedSize 0
        // with an empty buffer returns true.
        return expectedSize <= 0 || buffer.size() < expectedSize
    }

    fun append(data: ByteArray) {
        try {
            buffer.write(data)
        } catch (e: IOException) {
            throw RuntimeException("This should never happen.", e)
        }
    }
}
