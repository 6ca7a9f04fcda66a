/*
 * The four singleton events of the printer settings flow, carried in the UI state's events list.
 */
package com.telvarix.android.core.presentation.printer.settings

sealed interface PrinterSettingsEvent {
    data object ShowBluetoothSettings : PrinterSettingsEvent
    data object RequestPermission : PrinterSettingsEvent
    data object FlexConnectionRequired : PrinterSettingsEvent
    data object PrinterConnected : PrinterSettingsEvent
}
