/*
 * Drives an ESC/POS receipt printer reached through a TerminalConnection. printReceipt first asks
 * the printer for its paper width when the Printer model needs it, then print renders the receipt
 * into one ESC/POS byte array and writes it on the IO dispatcher. The width query is asynchronous:
 * ensurePaperWidth installs a collector, sends the request and suspends, while handleResponse
 * feeds incoming bytes to that collector until it parses a value, stores it and resumes the
 * caller. paperWidth then drives paperWidthDots and charsPerLine, which size the rendered text and
 * bitmaps, and outcomes are reported as PrintResult values and device events.
 */
package com.telvarix.android.core.printer

import android.content.Context
import android.graphics.Bitmap

import com.telvarix.android.core.application.CoreApplication
import com.telvarix.android.core.bluetooth.ExternalDevice
import com.telvarix.android.core.emv.TerminalConnection
import com.telvarix.android.core.event.ApplicationEventService
import com.telvarix.android.core.event.DeviceEventService
import com.telvarix.android.core.printer.receipt.TextualReceiptRenderer
import com.telvarix.android.core.printer.service.PrintErrorReason
import com.telvarix.android.core.printer.service.PrintResult
import com.telvarix.android.core.printer.service.PrinterDriver
import com.telvarix.android.core.utils.logDebug
import com.telvarix.android.core.utils.StringUtils
import com.telvarix.android.core.R

import java.io.ByteArrayOutputStream
import java.io.IOException
import java.nio.ByteBuffer
import java.nio.charset.Charset

import jp.telvarix.escpos.CommandGenerator
import jp.telvarix.escpos.Printer

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout
import kotlin.coroutines.resume
import kotlin.math.max

/**
 * Subclasses supply printer and model, while address, write and the no-argument disconnect used
 * below come from the supertypes.
 */
abstract class ESCPOSPrinterDevice(
    private val characterEncoding: StringUtils.CharacterEncoding,
    connector: TerminalConnection,
) : ExternalDevice(connector), PrinterDriver {

    override val deviceType = ExternalDevice.DeviceType.PRINTER

    // Lazy so it will only be created when it's first accessed.
    private val commandGenerator: CommandGenerator by lazy {
        createCommandGenerator()
    }

    /**
     * Both event services are looked up from the application object graph on first use rather than
     * at construction.
     */
    private val deviceEventService: DeviceEventService by lazy {
        createDeviceEventService()
    }

    private val applicationEventService: ApplicationEventService by lazy {
        createApplicationEventService()
    }

    private fun createCommandGenerator(): CommandGenerator =
        CommandGenerator(printer)

    private fun createApplicationEventService(): ApplicationEventService =
        CoreApplication.baseObjectGraph.applicationEventService()

    private fun createDeviceEventService(): DeviceEventService =
        CoreApplication.baseObjectGraph.deviceEventService()

    abstract val printer: Printer

    /** The printer model's name, such as "TM-m30". */
    abstract val model: String


    @Volatile
    private var paperWidthCollector: PaperWidthCollector? = null

    @Volatile
    private var paperWidthDotCollector: PaperWidthDotCollector? = null

    /**
     * Stays 0 until a PaperWidthCollector parses a positive value, and 0 yields zero dots and zero
     * characters per line.
     */
    private var paperWidth = 0
    /**
     * Written by PaperWidthDotCollector when the dot query completes.
     */
    var paperWidthDot = 0

    /**
     * A width query that does not finish within TIMEOUT_IN_MILLISECONDS makes withTimeout throw
     * TimeoutCancellationException, which becomes a PAPER_WIDTH_QUERY_TIMEOUT error without
     * anything being printed. The query is sent again on every call where the Printer model
     * requires it.
     */
    override suspend fun printReceipt(context: Context, data: String): PrintResult {
        return try {
            ensurePaperWidth()
            print(context, data)
        } catch (timeout: TimeoutCancellationException) {
            deviceEventService.trackPrinterReceiptPrintFailed(
                address,
                "PAPER_WIDTH_QUERY_TIMEOUT"
            )
            PrintResult.Error(
                reason = PrintErrorReason.PAPER_WIDTH_QUERY_TIMEOUT,
                cause = timeout
            )
        }
    }

    /**
     * Uses whatever width is currently stored without querying. Only an IOException is mapped to
     * DEVICE_COMMUNICATION_ERROR, and the success event is tracked only after the whole byte array
     * has been written.
     */
    override suspend fun print(context: Context, data: String): PrintResult {
        return try {
            withContext(Dispatchers.IO) {
                write(renderReceipt(context, data))
            }

            // Track receipt printed event
            deviceEventService.trackPrinterReceiptPrinted(address)

            PrintResult.Success
        } catch (ioe: IOException) {
            deviceEventService.trackPrinterReceiptPrintFailed(
                address,
                "DEVICE_COMMUNICATION_ERROR"
            )
            PrintResult.Error(
                reason = PrintErrorReason.DEVICE_COMMUNICATION_ERROR,
                cause = ioe
            )
        }
    }

    /**
     * Builds the complete job in memory so it goes out in a single write: a blank line, the
     * receipt body, another blank line, then a cut. A full cut is chosen only when the autocutter
     * preference is on and the printer reports an autocut setting; otherwise a partial cut is
     * appended.
     */
    private fun renderReceipt(context: Context, data: String): ByteArray {
        val receiptStream = ByteArrayOutputStream()
        try {
            writeLeadingBlankLine(receiptStream)
            writeReceipt(context, data, receiptStream)
            writeTrailingBlankLine(receiptStream)

            // Cut paper
            if (CoreApplication.baseObjectGraph.applicationPreferences().printerAutoCutterEnabled && hasAutoCut()) {
                writeFullCut(receiptStream)
            } else {
                writePartialCut(receiptStream)
            }
        } catch (e: IOException) {
        }

        return receiptStream.toByteArray()
    }

    /**
     * Write the receipt bytes to the receiptStream
     */
    @OptIn(ExperimentalStdlibApi::class)
    private fun writeReceipt(context: Context, data: String, receiptStream: ByteArrayOutputStream) {
        // total keeps the most recent total line's text; isTotalLine is recomputed for each String
        // item and decides whether that item's bytes are reported.
        var total: String? = null
        var isTotalLine = false
        // The renderer yields Strings and Bitmaps in print order, laid out for the current
        // paperWidthDots and charsPerLine.
        TextualReceiptRenderer.render(context, paperWidthDots, charsPerLine, data).forEach {
            val bytes: ByteArray? = when (it) {
                is String -> {
                    isTotalLine = isTotalLine(it, context)
                    if (isTotalLine) total = it
                    commandGenerator.cmdPrintText(it)
                }
                is Bitmap -> {
                    // rowBytes includes any row padding, so this is the full size of the pixel
                    // data that copyPixelsToBuffer writes.
                    val byteCount = it.rowBytes * it.height
                    val buffer = ByteBuffer.allocate(byteCount)
                    // Move the byte data to the buffer
                    it.copyPixelsToBuffer(buffer)
                    // copyPixelsToBuffer leaves the position at the end; rewinding lets get read
                    // from the start.
                    buffer.rewind()

                    val pixels = ByteArray(byteCount)
                    // Copy the buffered data into the array.
                    buffer.get(pixels)
                    val convertedPixels =
                        commandGenerator.convertToGrayScale(pixels, it.width, it.height)
                    val bitmapBytes =
                        commandGenerator.cmdPrintBitmap(convertedPixels, paperWidthDots, it.height)
                    // The bitmap is recycled once its command bytes exist, so it must not be used
                    // after this.
                    it.recycle()
                    bitmapBytes
                }
                else -> throw IllegalArgumentException("Unrecognised object to print.")
            }
            bytes?.let {
                // Send receipt total print event.
                if (isTotalLine) {
                    // The bytes are decoded as Shift_JIS and hex-encoded for the event; any
                    // failure is posted as an error event and the receipt still prints.
                    try {
                        val charset = Charset.forName("SHIFT_JIS")
                        val message = String(bytes, charset)
                        val hex = bytes.toHexString()
                        deviceEventService.trackPrintTotal(total, message, hex)
                    } catch (e: Exception) {
                        applicationEventService.postErrorEvent(e, "Send total print event failed")
                    }
                }
                receiptStream.write(bytes)
            }
        }
    }

    /**
     * Matches by substring against the localized sale and refund total labels, so a line carrying
     * extra text such as the amount still counts.
     */
    private fun isTotalLine(item: String, context: Context): Boolean {
        val sale = context.getString(R.string.cy__receipt_purchase_total)
        val refund = context.getString(R.string.cy__receipt_receipt_refund_total)
        return item.contains(sale) || item.contains(refund)
    }

    private fun writePartialCut(receiptStream: ByteArrayOutputStream) {
        receiptStream.write(commandGenerator.cmdPaperCut())
    }

    private fun writeFullCut(receiptStream: ByteArrayOutputStream) {
        receiptStream.write(commandGenerator.cmdPaperFullCut())
    }

    private fun writeLeadingBlankLine(receiptStream: ByteArrayOutputStream) {
        receiptStream.write(commandGenerator.cmdPrintText(""))
    }

    private fun writeTrailingBlankLine(receiptStream: ByteArrayOutputStream) {
        receiptStream.write(commandGenerator.cmdPrintText(""))
    }

    /**
     * Fetch the paper-width or paper-width dot, if needed, by sending the request command to the
     * printer and waiting for the response.
     */
    private suspend fun ensurePaperWidth() {
        // Dot detection takes precedence; a printer that needs neither query returns at once and
        // keeps the stored width.
        if (needsPaperWidthDotDetection) {
            withTimeout(TIMEOUT_IN_MILLISECONDS) {
                // The collector is installed before the request is written so an immediate reply
                // is routed to it. Cancellation, including the timeout, clears it so late bytes
                // are ignored, and the isActive check avoids resuming a continuation that already
                // completed or was cancelled.
                suspendCancellableCoroutine { continuation ->
                    paperWidthDotCollector = PaperWidthDotCollector(commandGenerator) {
                        if (continuation.isActive) continuation.resume(Unit)
                    }
                    continuation.invokeOnCancellation {
                        paperWidthDotCollector = null
                    }
                    requestPaperWidthDot()
                }
            }
        } else if (supportsMultiplePaperWidths) {
            // Same sequence as above for the width query, whose collector stores into paperWidth.
            withTimeout(TIMEOUT_IN_MILLISECONDS) {
                suspendCancellableCoroutine { continuation ->
                    paperWidthCollector = PaperWidthCollector(commandGenerator) {
                        if (continuation.isActive) continuation.resume(Unit)
                    }
                    continuation.invokeOnCancellation {
                        paperWidthCollector = null
                    }
                    requestPaperWidth()
                }
            }
        }
    }

    private val needsPaperWidthDotDetection: Boolean
        get() = printer.doesNeedToDeterminePaperWidthDot()

    private val supportsMultiplePaperWidths: Boolean
        get() = printer.doesSupportMultiplePaperWidths()

    private fun requestPaperWidthDot() {
        write(commandGenerator.cmdRequestPaperWidthDot())
    }

    private fun requestPaperWidth() {
        write(commandGenerator.cmdRequestPaperWidth())
    }

    /**
     * Example: 496 dots / 12 = 41 characters, with the remainder dropped.
     */
    open val charsPerLine: Int
        get() = paperWidthDots / CHAR_WIDTH_IN_PIXELS

    /**
     * Get the paper width in dots based on the printer's paper width, minus an unprintable
     * margin of [SAFE_AREA_PIXELS] dots.
     */
    open val paperWidthDots: Int
        get() {
            // Example: paperWidth 72 gives 72 * 8 - 80 = 496 dots; paperWidth 5 gives 40 - 80,
            // clamped to 0.
            if (paperWidth <= 0) return 0
            return max(paperWidth * BITS_PER_BYTE - SAFE_AREA_PIXELS, 0)
        }

    /**
     * Pass a response from the printer to the active [PaperWidthDotCollector] or
     * [PaperWidthCollector].
     */
    override fun handleResponse(response: ByteArray) {
        // While a dot collector is installed only it sees the response; the width collector gets
        // bytes only when no dot collector is pending, and with neither the bytes are dropped.
        paperWidthDotCollector?.let {
            it.handleResponse(response)
        } ?: paperWidthCollector?.handleResponse(response)
    }

    override fun disconnect(delayDisconnectIfWorking: Boolean) {
        if (delayDisconnectIfWorking) {
            // Returns immediately; a new thread waits three seconds and then disconnects.
            Thread(Runnable { sleepThenDisconnect() }).start()
            logDebug("Delay disconnect $address")
        } else {
            disconnect()
        }
    }

    override fun hasAutoCut(): Boolean {
        return printer.hasAutoCutSetting()
    }

    private fun sleepThenDisconnect() {
        // Disconnect after a short delay
        Thread.sleep(3000)
        disconnect()
    }

    /**
     * Inner class so it can write the enclosing device's paperWidthDot and clear
     * paperWidthDotCollector.
     */
    inner class PaperWidthDotCollector(
        private val commandGenerator: CommandGenerator,
        private val onComplete: () -> Unit
    ) {

        /**
         * A reply may arrive in several chunks, so chunks are accumulated and the whole buffer is
         * parsed on each call.
         */
        private val responseBuffer = ByteArrayOutputStream()

        fun handleResponse(response: ByteArray) {
            try {
                responseBuffer.write(response)
            } catch (ignored: IOException) {
            }

            val responseData = responseBuffer.toByteArray()
            val value = commandGenerator.getPaperWidthDotFromResponse(responseData)
            // A non-positive result means the reply is not yet complete.
            if (value > 0) {
                paperWidthDot = value
            } else {
                // The paper width dot is not complete yet; wait for more data.
                return
            }
            // Notify the waiting caller
            onComplete()
            // Clearing after onComplete stops further responses from reaching this finished
            // collector.
            paperWidthDotCollector = null
        }
    }

    /**
     * Counterpart of PaperWidthDotCollector for the width query; it writes paperWidth, which feeds
     * paperWidthDots.
     */
    inner class PaperWidthCollector(
        private val commandGenerator: CommandGenerator,
        private val onComplete: () -> Unit
    ) {

        private val responseBuffer = ByteArrayOutputStream()

        fun handleResponse(response: ByteArray) {
            try {
                responseBuffer.write(response)
            } catch (ignored: IOException) {
            }

            val responseData = responseBuffer.toByteArray()
            val value = commandGenerator.getPaperWidthFromResponse(responseData)
            if (value > 0) {
                paperWidth = value
            } else {
                // The paper width is not complete yet; wait for more data.
                return
            }
            // Notify the waiting caller
            onComplete()
            paperWidthCollector = null
        }
    }

    companion object {
        const val BITS_PER_BYTE = 8
        /**
         * Dots per character cell, used to derive charsPerLine.
         */
        private const val CHAR_WIDTH_IN_PIXELS = 12
        private const val SAFE_AREA_PIXELS = 80
        /**
         * Limit applied separately to each paper-width query in ensurePaperWidth.
         */
        private const val TIMEOUT_IN_MILLISECONDS = 5000L
    }
}
