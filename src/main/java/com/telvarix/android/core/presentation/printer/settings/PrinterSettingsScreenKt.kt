/*
 * Wraps the stateless printer settings screen for a host that owns dialogs and permission
 * requests. It collects the view model's state, forwards the current message to the host's dialog
 * callbacks, and handles at most one queued event per composition. It then passes the state and
 * callbacks to the inner PrinterSettingsScreen overload.
 */
package com.telvarix.android.core.presentation.printer.settings

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import com.telvarix.android.core.presentation.common.Message2
import com.telvarix.android.core.printer.service.ConnectedPrinter

@Composable
fun PrinterSettingsScreen(
    viewModel: PrinterSettingsViewModel,
    onPrinterSelected: (ConnectedPrinter) -> Unit,
    showAutoPrint: Boolean,
    autoPrintEnabled: Boolean,
    onAutoPrintChanged: (isEnabled: Boolean) -> Unit,
    onRequestBluetooth: () -> Unit,
    onRequestEnableBluetoothReceipt: () -> Unit,
    onShowDialog: (message: Message2) -> Unit,
    onCloseDialog: () -> Unit,
) {
    val state by viewModel.state.collectAsState()

    // let returns Unit, so the elvis branch runs only when message is null; this runs on every
    // recomposition.
    state.message?.let(onShowDialog) ?: onCloseDialog()

    if (state.events.isNotEmpty()) {
        // Only the head of the queue is handled here; removing it changes state, which recomposes
        // and reaches the next event.
        val event = state.events.first()
        when (event) {
            PrinterSettingsEvent.RequestPermission -> onRequestBluetooth()
            PrinterSettingsEvent.ShowBluetoothSettings -> onRequestEnableBluetoothReceipt()
            // These two events need no action on this screen but are still removed below.
            PrinterSettingsEvent.PrinterConnected,
            PrinterSettingsEvent.FlexConnectionRequired -> Unit
        }
        viewModel.removeEvent(event)
    }

    PrinterSettingsScreen(
        uiState = state,
        onPrinterClick = onPrinterSelected,
        showAutoPrint = showAutoPrint,
        autoPrint = autoPrintEnabled,
        onAutoPrintChange = onAutoPrintChanged,
    )
}
