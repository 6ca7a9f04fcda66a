/*
 * Immutable snapshot of the printer settings page. Connected printers and the selected address
 * feed the screen, while a message, pending events, available devices and a connecting flag carry
 * status. Every field defaults to empty, null or false.
 */
package com.telvarix.android.core.presentation.printer.settings

import com.telvarix.android.core.bluetooth.ExternalDevice
import com.telvarix.android.core.presentation.common.Message
import com.telvarix.android.core.printer.service.ConnectedPrinter
import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.toImmutableList

data class PrinterSettingsUiState(
    val connectedPrinters: ImmutableList<ConnectedPrinter> = emptyList<ConnectedPrinter>().toImmutableList(),
    val selectedPrinterAddress: String? = null,
    val message: Message? = null,
    val events: List<PrinterSettingsEvent> = emptyList(),
    val availablePrinters: List<ExternalDevice> = emptyList(),
    val isConnecting: Boolean = false,
)
