/*
 * Prints receipts on a dock printer by turning either ReceiptML text or a ready bitmap into a PNG
 * in the app cache, then sending a print-image command for that file and waiting for the dock to
 * report an idle event. Both entry points write the same fixed cache path, so the file holds only
 * the latest image, and preparation must finish before the command is sent. Preparation errors are
 * tracked and returned before any command goes out. Command outcomes are mapped to PrintResult,
 * with each success or failure reported once to DeviceEventService.
 */
package com.telvarix.android.core.printer.service

import android.content.Context
import android.graphics.Bitmap
import com.telvarix.android.core.domain.model.emv.EmvEventRepository
import com.telvarix.android.core.domain.model.emv.EmvState
import com.telvarix.android.core.domain.model.emv.ImageWriteFailedEvent
import com.telvarix.android.core.domain.model.emv.PrintFailedEvent
import com.telvarix.android.core.domain.model.emv.PrintSucceededEvent
import com.telvarix.android.core.emv.command.EmvCommandProxyFactory
import com.telvarix.android.core.emv.processor.operation.CutType
import com.telvarix.android.core.event.DeviceEventService
import com.telvarix.android.core.infrastructure.preferences.ApplicationPreferences
import com.telvarix.android.core.printer.receipt.ReceiptRenderer
import com.telvarix.android.core.utils.logError
import com.telvarix.android.core.utils.logWarning
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.onSubscription
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout

/**
 * Printer Dock driver. Renders ReceiptML via [ReceiptRenderer.renderReceipt], writes a
 * temporary PNG to `context.cacheDir/printer_dock_receipt.png`, sends a print-image command
 * through the [EmvCommandProxyFactory] proxy, and awaits the first terminal printer dock
 * event (print succeeded / image write failed / print failed).
 */
class MpiPrinterDockDevice(
    override val displayName: String,
    private val emvCommandProxyFactory: EmvCommandProxyFactory,
    private val applicationPreferences: ApplicationPreferences,
    private val emvEventRepository: EmvEventRepository,
    private val deviceEventService: DeviceEventService
) : PrinterDriver {

    /**
     * [ApplicationPreferences.printerAutoCutterEnabled] false maps to
     * [CutType.PARTIAL]; true maps to [CutType.FULL].
     */
    private val cutType: CutType
        get() = if (applicationPreferences.printerAutoCutterEnabled) CutType.FULL else CutType.PARTIAL

    /**
     * The getter does not query the dock, so an absent dock only shows up later as a print error
     * such as the timeout.
     */
    override val isConnected: Boolean
        get() = true

    override suspend fun print(context: Context, data: String): PrintResult {
        // Rendering, PNG compression and file work are blocking, so they run on Dispatchers.IO; a
        // null result means the cache file is ready.
        val prepareError = withContext(Dispatchers.IO) {
            renderReceipt(context, data)
        }
        if (prepareError != null) {
            // Only RENDER_FAILED and FILE_WRITE_FAILED map to a message; any other reason is
            // logged by errorMessageFor and returned without tracking.
            errorMessageFor(prepareError.reason)?.let {
                deviceEventService.trackPrinterReceiptPrintFailed(displayName, it)
            }
            return prepareError
        }

        // The preference is read at call time, so a changed auto-cutter setting applies to the
        // next print.
        return sendPrintImageCommand(context.cacheDir, cutType)
    }

    /**
     * Mirrors [print] but accepts a pre-rendered bitmap. When [cutType] is null the driver
     * uses its preference-derived cut behavior; a non-null value overrides only for this call.
     */
    suspend fun printReceiptImage(
        context: Context,
        bitmap: Bitmap,
        cutType: CutType?
    ): PrintResult {
        // Unlike renderReceipt, this path does not recycle the bitmap, so the caller keeps
        // ownership of it.
        val prepareError = withContext(Dispatchers.IO) {
            writeBitmapToCache(context, bitmap)
        }
        if (prepareError != null) {
            errorMessageFor(prepareError.reason)?.let {
                deviceEventService.trackPrinterReceiptPrintFailed(displayName, it)
            }
            return prepareError
        }

        // For example, with the auto cutter enabled, a null argument gives FULL, while an explicit
        // PARTIAL gives PARTIAL for this call only.
        val effectiveCutType = cutType ?: this.cutType
        return sendPrintImageCommand(context.cacheDir, effectiveCutType)
    }

    /**
     * Sends the print-image command, awaits the first terminal printer dock event and maps it
     * to a [PrintResult]. Bounded by a 30-second timeout; on timeout the failure is tracked with
     * cause `"PrinterDockError: Timeout"` and [PrintErrorReason.DEVICE_COMMUNICATION_ERROR] is returned.
     */
    private suspend fun sendPrintImageCommand(
        cacheDir: File,
        cutType: CutType
    ): PrintResult {
        val result = try {
            // Sending the command inside onSubscription registers the collector before the dock
            // can answer, so an immediate reply is not missed; first() stops collecting at the
            // first PrinterDockIdle and ignores all other events.
            val terminalEvent = withTimeout(PRINT_EVENT_TIMEOUT_MS) {
                emvEventRepository.emvEvents
                    .onSubscription {
                        // The command is sent once the event flow is subscribed.
                        emvCommandProxyFactory.selectProxy().printImage(
                            file = File(cacheDir, TEMP_RECEIPT_FILENAME),
                            cutType = cutType
                        )
                    }
                    .filterIsInstance<EmvState.PrinterDockEvent.PrinterDockIdle>()
                    .first()
            }

            toPrintResult(terminalEvent)
        } catch (e: TimeoutCancellationException) {
            // Only the timeout is caught here; any other exception, including one thrown by
            // printImage, propagates to the caller.
            deviceEventService.trackPrinterReceiptPrintFailed(displayName, "PrinterDockError: Timeout")
            PrintResult.Error(PrintErrorReason.DEVICE_COMMUNICATION_ERROR, cause = e)
        }

        // Failures are tracked in toPrintResult or the timeout branch, so only success is tracked
        // here.
        if (result is PrintResult.Success) {
            deviceEventService.trackPrinterReceiptPrinted(displayName)
        }

        return result
    }

    private fun toPrintResult(event: EmvState.PrinterDockEvent.PrinterDockIdle): PrintResult {
        // The three event classes are matched as subtypes of PrinterDockIdle; the code carried by
        // PrintFailedEvent is both logged and returned.
        return when (event) {
            is PrintSucceededEvent -> PrintResult.Success
            is PrintFailedEvent -> {
                deviceEventService.trackPrinterReceiptPrintFailed(displayName, "PrinterDockError: PrintFailed ${event.code}")
                PrintResult.Error(PrintErrorReason.SPOOL_ERROR, code = event.code)
            }
            is ImageWriteFailedEvent -> {
                deviceEventService.trackPrinterReceiptPrintFailed(displayName, "PrinterDockError: WriteImageFailed")
                PrintResult.Error(PrintErrorReason.IMAGE_TRANSFER_FAILED)
            }
            else -> {
                // The log name keeps the part after the last "Spool.", so "a.b.Spool.Foo" becomes
                // "Foo"; without that marker the whole qualified name is kept.
                val eventName = event::class.qualifiedName?.substringAfterLast("Spool.")
                    ?: event::class.simpleName
                    ?: "unknown"
                logError("MpiPrinterDockDevice: unexpected terminal event $eventName")
                // An unrecognized idle event is treated as a spool error but is only logged, not
                // tracked.
                PrintResult.Error(PrintErrorReason.SPOOL_ERROR)
            }
        }
    }

    /**
     * A null return tells callers to skip tracking for that reason.
     */
    private fun errorMessageFor(reason: PrintErrorReason): String? {
        return when (reason) {
            PrintErrorReason.RENDER_FAILED -> "PrinterDockError: InvalidImage"
            PrintErrorReason.FILE_WRITE_FAILED -> "PrinterDockError: WriteImageFailed"
            else -> {
                logError("MpiPrinterDockDevice: unexpected prepare error reason=$reason")
                null
            }
        }
    }

    private fun renderReceipt(
        context: Context,
        data: String
    ): PrintResult.Error? {
        // Renders at 384 pixels wide; a null bitmap is the renderer's failure signal.
        val bitmap = ReceiptRenderer.renderReceipt(context, data, RECEIPT_PRINT_WIDTH)
        if (bitmap == null) {
            logError("MpiPrinterDockDevice: failed to render ReceiptML")
            return PrintResult.Error(PrintErrorReason.RENDER_FAILED)
        }
        // The finally block recycles this locally owned bitmap whether the write succeeds, returns
        // an error or throws.
        return try {
            writeBitmapToCache(context, bitmap)
        } finally {
            bitmap.recycle()
        }
    }

    private fun writeBitmapToCache(
        context: Context,
        bitmap: Bitmap
    ): PrintResult.Error? {
        val temporaryFile = File(context.cacheDir, TEMP_RECEIPT_FILENAME)
        try {
            // Removes any previous image first; if the delete fails, it is only logged, and
            // opening the stream still truncates the file.
            deleteFile(temporaryFile)
            // use closes the stream even if compress throws; compress returns false when encoding
            // fails, and PNG ignores the quality value.
            val written = FileOutputStream(temporaryFile).use { output ->
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, output)
            }
            if (!written) {
                logError("MpiPrinterDockDevice: failed to compress PNG")
                return PrintResult.Error(PrintErrorReason.FILE_WRITE_FAILED)
            }
        } catch (e: IOException) {
            logError("MpiPrinterDockDevice: failed to write temporary file", e)
            // This catch covers failing to open or write the cache file; other exception types
            // propagate.
            return PrintResult.Error(PrintErrorReason.FILE_WRITE_FAILED, cause = e)
        }
        // Returning null is how both callers learn the image is in place.
        return null
    }

    /**
     * The boolean result of delete is ignored, and only SecurityException is caught.
     */
    private fun deleteFile(file: File) {
        try {
            if (file.exists()) {
                file.delete()
            }
        } catch (e: SecurityException) {
            logWarning("MpiPrinterDockDevice: failed to delete temporary file", e)
        }
    }

    private companion object {
        /** Fixed temporary filename for the rendered receipt image. */
        const val TEMP_RECEIPT_FILENAME = "printer_dock_receipt.png"

        /** Receipt rendering width in pixels. */
        const val RECEIPT_PRINT_WIDTH = 384

        /** Bounded wait for the first terminal printer dock event. */
        const val PRINT_EVENT_TIMEOUT_MS = 30_000L
    }
}
