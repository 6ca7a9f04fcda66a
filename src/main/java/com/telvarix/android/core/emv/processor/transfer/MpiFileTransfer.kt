/*
 * Sends a file to a terminal through EmvCommandSender in three steps that must run in order: a
 * SELECT FILE with truncate, a stream-binary command whose wait carries the raw chunks, and a
 * check of the MD5 sum in the terminal's reply. One ChunkedMd5Reader supplies both the chunks and
 * the checksum comparison, so the same instance spans streaming and verification. Each step
 * returns null to continue or a Failed result that ends the transfer. inProgress marks the whole
 * call.
 */
package com.telvarix.android.core.emv.processor.transfer

import com.telvarix.android.core.emv.command.MiuraMpi
import com.telvarix.android.core.emv.device.EmvCommandSender
import com.telvarix.android.core.emv.response.EmvResponse
import com.telvarix.android.core.utils.Logger2
import java.io.IOException
import java.io.InputStream
import java.security.NoSuchAlgorithmException

/**
 * Encapsulates the MPI file transfer protocol.
 *
 * Protocol outline:
 * 1. Select the file on the terminal.
 * 2. Stream the file in binary mode.
 * 3. Request MD5 verification.
 * 4. Verify the MD5 checksum returned by the terminal.
 */
class MpiFileTransfer(
    private val sender: EmvCommandSender
) {

    companion object {
        const val CHUNK_SIZE = 8
    }

    /**
     * This is true only while transfer runs, and only this class can change it.
     */
    var inProgress = false
        private set

    /**
     * Errors caught in this class come back as Failed with a readable message instead of as
     * exceptions.
     */
    sealed interface TransferResult {
        data object Completed : TransferResult
        data class Failed(val message: String) : TransferResult
    }

    /**
     * Transfers the given file to the terminal.
     *
     * @param fileName Target file name on the terminal.
     * @param inputStream Source file content.
     * @param fileSize Exact size of the file in bytes.
     * @param onProgress Optional progress callback (0–100).
     */
    suspend fun transfer(
        fileName: String,
        inputStream: InputStream,
        fileSize: Long,
        onProgress: ((Int) -> Unit)?
    ): TransferResult {
        inProgress = true
        try {
            return doTransfer(fileName, inputStream, fileSize, onProgress)
        } finally {
            // The finally block clears the flag even when doTransfer throws or the coroutine is
            // cancelled.
            inProgress = false
        }
    }

    @Suppress("ReturnCount")
    private suspend fun doTransfer(
        fileName: String,
        inputStream: InputStream,
        fileSize: Long,
        onProgress: ((Int) -> Unit)?
    ): TransferResult {
        // The reader is built before any command is sent, so a missing MD5 algorithm fails the
        // transfer without touching the terminal.
        val writeFileTransfer = try {
            ChunkedMd5Reader.fromStream(fileName, inputStream, fileSize)
        } catch (e: NoSuchAlgorithmException) {
            Logger2.logError("Failed to initialize MD5 digester for '$fileName'.")
            return TransferResult.Failed("MD5 digester initialization failed: ${e.message}")
        }

        Logger2.logInfo("Starting file transfer: '$fileName' ($fileSize bytes)")

        // Each step returns null on success, so ?.let stops at the first Failed, and streaming is
        // never attempted after a failed select.
        selectFile(fileName)?.let { return it }
        streamAndVerify(writeFileTransfer, fileName, fileSize, onProgress)?.let { return it }

        onProgress?.invoke(100)
        Logger2.logInfo("File transfer completed successfully: '$fileName'")

        return TransferResult.Completed
    }

    private suspend fun selectFile(fileName: String): TransferResult? {
        val requestFileCmd = MiuraMpi.selectFile(fileName, MiuraMpi.SelectFile.TRUNCATE)
        // The tag is the command type in lowercase hex; for example, type 164 gives
        // "fileTransfer:0xa4".
        val requestFileTag = "fileTransfer:0x${Integer.toHexString(requestFileCmd.type)}"
        // The call waits up to 10000 ms, and a null response is treated as a timeout.
        val response = sender.sendAndAwait(requestFileCmd, requestFileTag, 10000L)

        if (response == null) {
            return TransferResult.Failed("SELECT FILE response timeout for '$fileName'")
        }
        if (!response.isSuccess) {
            // The status is rendered in base 16 for both the log and the failure message.
            val status = response.status.toString(16)
            Logger2.logError("SELECT FILE failed for '$fileName': $status")
            return TransferResult.Failed("SELECT FILE failed: $status")
        }
        // 0x6F: FCI template tag
        if (!response.hasTag(0x6F)) {
            Logger2.logError("SELECT FILE response missing FCI_TEMPLATE for '$fileName'.")
            return TransferResult.Failed("SELECT FILE response missing FCI_TEMPLATE")
        }

        return null
    }

    private suspend fun streamAndVerify(
        writeFileTransfer: ChunkedMd5Reader,
        fileName: String,
        fileSize: Long,
        onProgress: ((Int) -> Unit)?
    ): TransferResult? {
        // The command takes its offset and total from the reader and asks for MD5SUM, and the
        // awaited response is later searched for that TLV.
        val streamBinaryCmd = MiuraMpi.streamBinary(writeFileTransfer.bytesRead, writeFileTransfer.fileSize, MiuraMpi.StreamBinary.MD5SUM)
        val streamBinaryTag = "fileTransfer:0x${Integer.toHexString(streamBinaryCmd.type)}"

        var chunkFailure: TransferResult? = null
        // The block runs writeChunks and stores its outcome in chunkFailure, because a chunk error
        // must be reported separately from the awaited response.
        val response = sender.sendAndAwait(streamBinaryCmd, streamBinaryTag, 10000L) {
            // Streams the file chunks
            chunkFailure = writeChunks(writeFileTransfer, fileName, fileSize, onProgress)
        }
        // A chunk failure is checked before the null response, so a disconnect or IO error is
        // reported instead of a timeout.
        chunkFailure?.let { return it }

        if (response == null) {
            return TransferResult.Failed("MD5 response timeout for '$fileName'")
        }

        return verifyMd5Response(response, writeFileTransfer, fileName)
    }

    private fun writeChunks(
        writeFileTransfer: ChunkedMd5Reader,
        fileName: String,
        fileSize: Long,
        onProgress: ((Int) -> Unit)?
    ): TransferResult? {
        try {
            while (writeFileTransfer.hasMoreChunks()) {
                // The connection is checked before every chunk, so a disconnect stops the loop at
                // the next chunk boundary.
                if (!sender.isConnected) {
                    Logger2.logInfo("File transfer canceled due to device disconnection: '$fileName'")
                    return TransferResult.Failed("Device disconnected during transfer")
                }

                val chunk = writeFileTransfer.readChunk()
                sender.sendRaw(chunk)

                if (onProgress != null && fileSize > 0) {
                    // The fileSize > 0 guard avoids division by zero. For example, 50 of 200 bytes
                    // read gives 25. The value is capped at 99 so that 100 is only reported after
                    // MD5 verification succeeds.
                    val percent = (writeFileTransfer.bytesRead * 100L / fileSize).toInt()
                    onProgress(percent.coerceAtMost(99))
                }
            }
        } catch (e: IOException) {
            Logger2.logError("IOException during chunk transfer for '$fileName': ${e.message}")
            return TransferResult.Failed("Chunk transfer IO error: ${e.message}")
        } catch (e: IllegalStateException) {
            Logger2.logError("IllegalStateException during chunk transfer for '$fileName': ${e.message}")
            return TransferResult.Failed("Chunk transfer state error: ${e.message}")
        }

        return null
    }

    private fun verifyMd5Response(
        response: EmvResponse,
        writeFileTransfer: ChunkedMd5Reader,
        fileName: String
    ): TransferResult? {
        if (!response.isSuccess) {
            val status = response.status.toString(16)
            Logger2.logError("MD5 response failed for '$fileName': $status")
            return TransferResult.Failed("MD5 response failed: $status")
        }

        // A successful response that arrives while the reader still has chunks left is rejected as
        // incomplete.
        if (writeFileTransfer.hasMoreChunks()) {
            Logger2.logError("MD5 response received but transfer not complete for '$fileName'.")
            return TransferResult.Failed("Transfer incomplete at MD5 response")
        }

        // MD5 sum TLV (0xDFA304) nested inside the 0xE1 block
        val md5Value = response.getFirstTlv(0xE1)
            ?.getFirstChildOrNull(0xDFA304)
            ?.value
        if (md5Value == null) {
            Logger2.logError("MD5 response missing MD5SUM TLV for '$fileName'.")
            return TransferResult.Failed("Missing MD5SUM in response")
        }
        // The terminal's MD5 bytes are handed to the same reader that streamed the chunks, and a
        // false result fails the transfer.
        if (!writeFileTransfer.verifyChecksum(md5Value)) {
            Logger2.logError("MD5 checksum mismatch for '$fileName'.")
            return TransferResult.Failed("MD5 checksum mismatch")
        }

        return null
    }
}
