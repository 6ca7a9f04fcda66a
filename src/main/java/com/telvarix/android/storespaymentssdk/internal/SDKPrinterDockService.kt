/*
 * Exposes printer-dock operations to SDK callers: listing docks, unpairing one, and printing a
 * bitmap receipt. Core printer-hub results are turned into SDK error types and delivered through
 * callbacks. Each action first runs checkAvailability, then launches its work on the injected
 * scope with the main dispatcher. Unpairing is guarded by operationInProgress. On success it waits
 * for the hub's connected-printer flow to drop the address before reporting the docks that remain.
 */
package com.telvarix.android.storespaymentssdk.internal

import android.graphics.Bitmap
import com.telvarix.android.core.emv.TelvarixTerminalMonitor
import com.telvarix.android.core.emv.EmvDeviceModel
import com.telvarix.android.core.emv.processor.operation.CutType as CoreCutType
import com.telvarix.android.core.printer.service.ConnectedPrinter
import com.telvarix.android.core.printer.service.PrintErrorReason
import com.telvarix.android.core.printer.service.PrintResult
import com.telvarix.android.core.printer.service.PrinterHub
import com.telvarix.android.core.printer.service.UnpairPrinterDockErrorReason
import com.telvarix.android.core.printer.service.UnpairPrinterDockResult
import com.telvarix.android.storespaymentssdk.CutType
import com.telvarix.android.storespaymentssdk.PrintErrorCode
import com.telvarix.android.storespaymentssdk.PrinterDock
import com.telvarix.android.storespaymentssdk.PrinterDockCallback
import com.telvarix.android.storespaymentssdk.PrinterDockError
import javax.inject.Inject
import javax.inject.Named
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeout
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map

internal class SDKPrinterDockService @Inject constructor(
    private val printerHub: PrinterHub,
    private val terminalMonitor: TelvarixTerminalMonitor,
    @Named("backgroundTaskCoroutineScope") private val scope: CoroutineScope,
) {

    /**
     * Guards only removePrinterDock. It is set before the launch, so a second call that arrives
     * before the coroutine runs is already rejected.
     */
    private var operationInProgress = false

    /**
     * Takes a snapshot of the hub's current list and drops printers that are not docks.
     */
    fun getPrinterDocks(): List<ConnectedPrinter.PrinterDock> =
        printerHub.connectedPrinters.value.filterIsInstance<ConnectedPrinter.PrinterDock>()

    fun removePrinterDock(address: String, callback: PrinterDockCallback<List<PrinterDock>>) {
        checkAvailability()?.let {
            callback.onFailure(it)
            return
        }

        // Any dock passes this check, not necessarily the one at address. For example, a single
        // dock with a different address still proceeds to unpairing.
        if (getPrinterDocks().isEmpty()) {
            callback.onFailure(PrinterDockError.NoAvailablePrinterDock)
            return
        }

        if (operationInProgress) {
            callback.onFailure(PrinterDockError.OperationInProgress)
            return
        }
        operationInProgress = true
        scope.launch(Dispatchers.Main) {
            try {
                // Limits the unpair request to 5,000 ms. On expiry, withTimeout throws
                // TimeoutCancellationException, which is reported below as Timeout, the same error
                // as the hub's own TIMEOUT reason.
                val result = withTimeout(5_000) {
                    printerHub.unpairPrinterDock(address = address)
                }
                // Success is not reported at once. The list wait runs inside this try, so the flag
                // stays set until that wait finishes too.
                when (result) {
                    is UnpairPrinterDockResult.Success -> awaitPrinterDockListUpdate(address, callback)
                    is UnpairPrinterDockResult.Error -> {
                        when (result.reason) {
                            UnpairPrinterDockErrorReason.TIMEOUT -> callback.onFailure(PrinterDockError.Timeout)
                            UnpairPrinterDockErrorReason.REJECTED -> callback.onFailure(PrinterDockError.SendCommandFailed)
                        }
                    }
                }
            } catch (_: TimeoutCancellationException) {
                callback.onFailure(PrinterDockError.Timeout)
            } finally {
                // Runs on every outcome, including cancellation, so a failed or timed-out removal
                // does not leave later calls rejected.
                operationInProgress = false
            }
        }
    }

    fun printReceiptImageWithPrinterDock(
        bitmap: Bitmap,
        cutType: CutType?,
        callback: PrinterDockCallback<Unit>,
    ) {
        checkAvailability()?.let {
            callback.onFailure(it)
            return
        }

        // Unlike removal, printing needs a dock marked as selected; which dock prints is left to
        // printReceiptImage.
        if (!getPrinterDocks().any { it.isSelected }) {
            callback.onFailure(PrinterDockError.NoAvailablePrinterDock)
            return
        }

        // A null cut type passes through as null.
        val cType = when (cutType) {
            CutType.FULL -> CoreCutType.FULL
            CutType.PARTIAL -> CoreCutType.PARTIAL
            null -> null
        }

        scope.launch(Dispatchers.Main) {
            // No timeout wraps this call, so the callback waits as long as printReceiptImage
            // suspends.
            when (val result = printerHub.printReceiptImage(bitmap = bitmap, cutType = cType)) {
                is PrintResult.Success -> callback.onSuccess(Unit)
                is PrintResult.Error -> {
                    callback.onFailure(
                        when (result.reason) {
                            PrintErrorReason.ALREADY_PRINTING -> PrinterDockError.OperationInProgress
                            PrintErrorReason.DEVICE_COMMUNICATION_ERROR,
                            PrintErrorReason.PAPER_WIDTH_QUERY_TIMEOUT,
                                -> PrinterDockError.Timeout

                            PrintErrorReason.RENDER_FAILED,
                            PrintErrorReason.RECEIPT_CREATION_FAILED,
                                -> PrinterDockError.InvalidImage

                            PrintErrorReason.FILE_WRITE_FAILED -> PrinterDockError.WriteImageFailed
                            PrintErrorReason.IMAGE_TRANSFER_FAILED -> PrinterDockError.SendCommandFailed
                            // Matches the hub's numeric code against PrintErrorCode.rawValue. A
                            // code with no matching entry becomes UNKNOWN rather than failing.
                            PrintErrorReason.SPOOL_ERROR,
                                -> PrinterDockError.PrintFailed(
                                PrintErrorCode.entries.firstOrNull { it.rawValue == result.code }
                                    ?: PrintErrorCode.UNKNOWN
                            )
                        }
                    )
                }
            }
        }
    }

    /**
     * Returns the first failing condition in order: wrong or missing terminal, then no dock
     * support. It returns null when docks can be used.
     */
    fun checkAvailability(): PrinterDockError? {
        val connectedTerminal = terminalMonitor.terminal
        // A null terminal also fails here, because null is not Flex. Past this check, the smart
        // cast lets the next test read connectedTerminal without a null check.
        if (connectedTerminal?.terminalModel !is EmvDeviceModel.Flex) {
            return PrinterDockError.NotConnectedToStoresPaymentTerminal2
        }
        if (!connectedTerminal.isPrinterDockSupported) {
            return PrinterDockError.PrinterDockUnsupported
        }

        return null
    }

    private suspend fun awaitPrinterDockListUpdate(
        address: String,
        callback: PrinterDockCallback<List<PrinterDock>>,
    ) {
        try {
            // Has its own 5,000 ms budget, separate from the unpair timeout, so a removal can take
            // about 10 seconds in total before reporting.
            val connectedPrinters = withTimeout(5_000) {
                // Each emission is narrowed to docks. The first list lacking the address ends the
                // wait, which may be the current value if the dock is already gone.
                printerHub.connectedPrinters
                    .map { connectedPrinters ->
                        connectedPrinters
                            .filterIsInstance<ConnectedPrinter.PrinterDock>()
                    }
                    .first { connectedPrinters ->
                        connectedPrinters.none { it.address == address }
                    }
            }
            // Converts the remaining docks to SDK PrinterDock values. The list is empty when the
            // removed dock was the last one.
            callback.onSuccess(
                connectedPrinters
                    .map {
                        PrinterDock(
                            name = it.name,
                            address = it.address,
                            isSelected = it.isSelected,
                            isDocked = it.isDocked,
                        )
                    }
            )
        } catch (_: TimeoutCancellationException) {
            callback.onFailure(PrinterDockError.PrinterDockListUpdateTimeout)
        }
    }

}
