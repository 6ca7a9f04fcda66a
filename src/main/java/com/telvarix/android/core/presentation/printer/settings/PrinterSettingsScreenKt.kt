package com.telvarix.android.core.presentation.printer.settings

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import com.telvarix.android.core.presentation.common.Message2
import com.telvarix.android.core.printer.service.ConnectedPrinter

@Composable
fun PrinterSettingsScreen(
    model: PrinterSettingsViewModel,
    onPrinterSelected: (ConnectedPrinter?) -> Unit,
    isEnabled: Boolean,
    showHeader: Boolean,
    onToggle: (isEnabled: Boolean) -> Unit,
    onRequestPermission: () -> Unit,
    onOpenBluetoothSettings: () -> Unit,
    onShowMessage: (message: Message2?) -> Unit,
    onDismissMessage: () -> Unit,
) {
    val state by model.state.collectAsState()

    // This runs on every composition, so both callbacks must tolerate repeated calls with the same
    // value.
    if (state.message != null) {
        onShowMessage(state.message)
    } else {
        onDismissMessage()
    }

    // Only the head event is handled per pass. Removing it changes state, which triggers a
    // recomposition that handles the next event.
    if (state.events.isNotEmpty()) {
        val event = state.events.first()
        when (event) {
            PrinterSettingsEvent.RequestPermission -> onRequestPermission()
            PrinterSettingsEvent.ShowBluetoothSettings -> onOpenBluetoothSettings()
            // These events have no action here and are only removed.
            PrinterSettingsEvent.PrinterConnected,
            PrinterSettingsEvent.FlexConnectionRequired -> Unit
        }
        model.removeEvent(event)
    }

    PrinterSettingsScreen(
        state,
        onPrinterSelected,
        isEnabled,
        showHeader,
        onToggle
    )
}
