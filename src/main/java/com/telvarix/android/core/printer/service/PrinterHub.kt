/*
 * Brings the session's bluetooth printers and MPI dock printers together as one printer list, and
 * sends receipt printing to the right device driver. connectedPrinters joins the two monitors'
 * flows, with dock printers first. selectedPrinter and displayState are derived from that list and
 * kept hot in the session scope. Both print paths share one atomic flag, so only one print runs at
 * a time. Every failure is reported through deviceEventService before a PrintResult.Error is
 * returned.
 */
package com.telvarix.android.core.printer.service

import android.content.Context
import android.graphics.Bitmap
import com.telvarix.android.core.application.ForApplication
import com.telvarix.android.core.application.ForUserSession
import com.telvarix.android.core.application.UserSessionScope
import com.telvarix.android.core.domain.usecase.printer.CreateReceiptMLUseCase
import com.telvarix.android.core.emv.processor.operation.CutType
import com.telvarix.android.core.event.DeviceEventService
import com.telvarix.android.core.printer.service.PrintErrorReason.ALREADY_PRINTING
import com.telvarix.android.core.printer.service.PrintErrorReason.DEVICE_COMMUNICATION_ERROR
import com.telvarix.android.core.printer.service.PrintErrorReason.RECEIPT_CREATION_FAILED
import com.telvarix.android.core.utils.logError
import com.telvarix.android.core.utils.logWarning
import java.util.concurrent.CancellationException
import java.util.concurrent.atomic.AtomicBoolean
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn

@UserSessionScope
class PrinterHub @Inject constructor(
    @ForApplication private val context: Context,
    private val bluetoothPrinterMonitor: BluetoothPrinterMonitor,
    private val mpiPrinterDockDeviceMonitor: MpiPrinterDockDeviceMonitor,
    @ForUserSession private val scope: CoroutineScope,
    private val createReceiptMLUseCase: CreateReceiptMLUseCase,
    private val deviceEventService: DeviceEventService,
) {
    /**
     * All currently connected printers. Both MPI dock printers and bluetooth printers.
     * Ordered: MPI dock printers first, then bluetooth (if both exist).
     */
    val connectedPrinters: StateFlow<List<ConnectedPrinter>> =
        combine(
            bluetoothPrinterMonitor.printers,
            mpiPrinterDockDeviceMonitor.printers,
        ) { bluetoothSlots, mpiDockSlots ->
            mpiDockSlots + bluetoothSlots
        }.stateIn(scope, SharingStarted.Eagerly, emptyList())

    /** Currently selected printer, or null if none available. */
    val selectedPrinter: StateFlow<ConnectedPrinter?> = connectedPrinters
        .map { it.selectedPrinter() }
        .stateIn(scope, SharingStarted.Eagerly, null)

    /** Simplified printer state for UI display. */
    val displayState: StateFlow<PrinterState> = combine(
        selectedPrinter,
        monitorState,
    ) { printer, monitorState ->
        when {
            // A selected printer always wins; the bluetooth monitor's state is only consulted when
            // no printer is selected, and several of its states collapse to Disconnected.
            printer != null -> PrinterState.Connected(printer)
            else -> when (monitorState) {
                is BluetoothPrinterMonitor.PrinterState.Search -> PrinterState.Searching
                is BluetoothPrinterMonitor.PrinterState.Connecting -> PrinterState.Connecting
                is BluetoothPrinterMonitor.PrinterState.Connected -> PrinterState.Disconnected
                is BluetoothPrinterMonitor.PrinterState.NotFound -> PrinterState.NotFound
                is BluetoothPrinterMonitor.PrinterState.Disabled -> PrinterState.Disconnected
                is BluetoothPrinterMonitor.PrinterState.Disconnected -> PrinterState.Disconnected
                is BluetoothPrinterMonitor.PrinterState.Error -> PrinterState.Disconnected
            }
        }
    }.stateIn(scope, SharingStarted.Eagerly, PrinterState.Disconnected)

    /**
     * Shared by printRml and printReceiptImage. Whichever call sets it first owns it, and any
     * overlapping call returns ALREADY_PRINTING until the owner's finally clears it.
     */
    private val printingFlag = AtomicBoolean(false)

    /**
     * Asks both monitors to rescan; results arrive later through connectedPrinters rather than
     * from this call.
     */
    fun refresh() {
        bluetoothPrinterMonitor.refresh()
        mpiPrinterDockDeviceMonitor.refreshPairedPrinterDocks()
    }

    /** Prints the given source by creating a receipt from it. */
    suspend fun print(printable: PrintSource, printerAddress: String? = null): PrintResult = scope.async {
        try {
            // A null receipt ends the job before printRml runs, so the printing flag is never
            // touched on this path.
            val rml = createReceiptMLUseCase.invoke(printable)
                ?: return@async reportError(RECEIPT_CREATION_FAILED, getPrinterName(printerAddress))
            printRml(rml, printerAddress)
        } catch (e: CancellationException) {
            // Coroutine cancellation uses this exception type, so rethrowing keeps cancellation
            // from being turned into a print error by the catch below.
            throw e // Re-throw cancellation exceptions
        } catch (e: Exception) {
            logError("Print receipt failed", e)
            // This also catches exceptions thrown by printRml, so a failure during printing is
            // reported with the RECEIPT_CREATION_FAILED reason too.
            reportError(RECEIPT_CREATION_FAILED, getPrinterName(printerAddress))
        }
    }.await()

    /** Prints a receipt image on connected PrinterDock. */
    suspend fun printReceiptImage(
        bitmap: Bitmap,
        cutType: CutType?,
    ): PrintResult {
        if (!printingFlag.compareAndSet(false, true)) {
            return reportError(ALREADY_PRINTING, selectedPrinter.value?.name)
        }

        return try {
            // Image printing always uses the current selection; it has no address parameter.
            val printer = selectedPrinter.value
            if (printer !is ConnectedPrinter.PrinterDock) {
                logWarning("PrinterHub: PrinterDock not available for image print")
                // This early return still runs the finally block, so the flag is released.
                return reportError(DEVICE_COMMUNICATION_ERROR, printer?.name)
            }

            val driver = mpiPrinterDockDeviceMonitor.getOrCreateDevice(printer.address)
            // getOrCreateDevice may resolve to something other than a dock device, and only
            // MpiPrinterDockDevice has the image print method.
            if (driver is MpiPrinterDockDevice) {
                driver.printReceiptImage(context, bitmap, cutType)
            } else {
                logWarning("PrinterHub: MpiPrinterDockDevice not resolved for ${printer.address}")
                reportError(DEVICE_COMMUNICATION_ERROR, printer.name)
            }
        } finally {
            printingFlag.set(false)
        }
    }

    suspend fun unpairPrinterDock(address: String): UnpairPrinterDockResult {
        return mpiPrinterDockDeviceMonitor.unpairPrinterDock(address)
    }

    /**
     * Returns the display name of the connected printer for the given address.
     * Falls back to the selected printer's name if printerAddress is null.
     */
    fun getPrinterName(printerAddress: String? = null): String? {
        // When an address is given, the lookup does not fall back: an address that is not
        // connected yields null, even if a printer is selected.
        if (printerAddress != null) {
            return connectedPrinters.value.find { it.address == printerAddress }?.name
        }
        return selectedPrinter.value?.name
    }

    /**
     * Picks the first dock marked selected, otherwise the first bluetooth printer. For example,
     * [dock A unselected, dock B selected, bt C] gives B; [dock A unselected, bt C] gives C; an
     * empty list gives null.
     */
    fun List<ConnectedPrinter>.selectedPrinter(): ConnectedPrinter? =
        filterIsInstance<ConnectedPrinter.PrinterDock>().firstOrNull { it.isSelected }
            ?: filterIsInstance<ConnectedPrinter.Bluetooth>().firstOrNull()

    /**
     * Declared as a getter, so displayState can read it even though it appears after that
     * initializer.
     */
    val monitorState: StateFlow<BluetoothPrinterMonitor.PrinterState> get() = bluetoothPrinterMonitor.state

    private suspend fun printRml(rml: String, printerAddress: String?): PrintResult {
        if (!printingFlag.compareAndSet(false, true)) {
            return reportError(ALREADY_PRINTING, getPrinterName(printerAddress))
        }

        return try {
            // Find printer by address or use selected
            val printer = if (printerAddress != null) {
                // Reads the current snapshot, so a printer that connected after the last emission
                // is not yet found.
                connectedPrinters.value.find { it.address == printerAddress }
            } else {
                selectedPrinter.value
            }

            if (printer == null) {
                logWarning("PrinterHub: no printer available")
                // The name passed on is null because no printer was resolved.
                return reportError(DEVICE_COMMUNICATION_ERROR, null)
            }

            // The dock monitor is tried first, then bluetooth, under the same address.
            val device = findPrinterDevice(printer.address)
            if (device != null) {
                device.printReceipt(context, rml)
            } else {
                logWarning("PrinterHub: PrinterDevice not found for ${printer.address}")
                reportError(DEVICE_COMMUNICATION_ERROR, printer.name)
            }
        } finally {
            printingFlag.set(false)
        }
    }

    private fun reportError(reason: PrintErrorReason, printerName: String?): PrintResult.Error {
        // The enum name is sent as the error string, so renaming a PrintErrorReason constant
        // changes the tracked value.
        deviceEventService.trackPrinterReceiptPrintFailed(printerName = printerName, error = reason.name)
        return PrintResult.Error(reason)
    }

    private fun findPrinterDevice(id: String): PrinterDriver? {
        // Unlike printReceiptImage, any non-null driver from the dock monitor is used here without
        // a type check.
        val printerDevice = mpiPrinterDockDeviceMonitor.getOrCreateDevice(id)
        if (printerDevice == null) {
            // Bluetooth is looked up only when the dock monitor returns null for this id.
            return bluetoothPrinterMonitor.findPrinter(id)
        }
        return printerDevice
    }

    /** Simplified printer state for UI display. */
    sealed interface PrinterState {
        data object Disconnected : PrinterState
        data object Connecting : PrinterState
        data object Searching : PrinterState
        data object NotFound : PrinterState
        data class Connected(val printer: ConnectedPrinter) : PrinterState {
            /**
             * Always true; it lets callers test for connection without checking the subtype.
             */
            val connected = true
            /**
             * Copied once when the state is built, so a later rename of the printer shows only in
             * a new Connected state.
             */
            val name: String = printer.name
        }
    }
}
