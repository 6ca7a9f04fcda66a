/*
 * Reads the adapter's bonded devices each time the flow is collected and emits them once, as one
 * list. Only devices that ExternalDevice.of can wrap, and whose wrapper is a PrinterDriver, are
 * kept.
 */
package com.telvarix.android.core.presentation.printer

import android.content.Context
import com.telvarix.android.core.analytics.monitor.usecase.CrashLogger
import com.telvarix.android.core.bluetooth.ExternalDevice
import com.telvarix.android.core.printer.service.PrinterDriver
import com.telvarix.android.core.service.ExternalDeviceService
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

/**
 * Lists the bonded Bluetooth devices that are printers. A missing Bluetooth permission is recorded
 * and gives an empty list.
 */
class AvailablePrinterMonitor @Inject constructor(
    private val context: Context,
    private val crashLogger: CrashLogger,
) {
    val devices: Flow<List<ExternalDevice>> = flow {
        val bonded = try {
            // A device with no Bluetooth adapter gets a null here, which also becomes an empty
            // list.
            ExternalDeviceService.getBluetoothAdapter(context)?.bondedDevices.orEmpty()
        } catch (e: SecurityException) {
            crashLogger.recordException(e)
            emptySet()
        }
        emit(bonded.mapNotNull { ExternalDevice.of(it) }.filter { it is PrinterDriver })
    }
}
