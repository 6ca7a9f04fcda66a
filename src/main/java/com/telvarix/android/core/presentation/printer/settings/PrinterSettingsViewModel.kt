/*
 * Keeps the printer settings screen state in one StateFlow, fed from the printer hub's
 * connected-printer, selected-printer and monitor-state flows, the available-printer monitor and a
 * one-time terminal status check. One-shot requests to the UI, such as asking for Bluetooth
 * permission, are queued as events in that state, and the screen removes each one through
 * removeEvent after handling it. Dialogs are placed in the state's message field. When the user
 * presses a button, onMessageAction clears that message and passes it to doAction; the dialogs
 * built here queue an event from their positive action. All collectors are launched in
 * viewModelScope.
 */
package com.telvarix.android.core.presentation.printer.settings

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.telvarix.android.core.R
import com.telvarix.android.core.emv.TelvarixTerminalMonitor
import com.telvarix.android.core.presentation.common.Message2
import com.telvarix.android.core.presentation.common.MessageActionListener
import com.telvarix.android.core.presentation.common.MessageDialog
import com.telvarix.android.core.presentation.common.MessageIcon
import com.telvarix.android.core.presentation.common.MessageText
import com.telvarix.android.core.presentation.common.StringResource
import com.telvarix.android.core.presentation.common.UiText
import com.telvarix.android.core.presentation.printer.AvailablePrinterMonitor
import com.telvarix.android.core.printer.service.BluetoothPrinterMonitor
import com.telvarix.android.core.printer.service.PrinterHub
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject
import kotlinx.collections.immutable.toImmutableList
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.update

class PrinterSettingsViewModel @AssistedInject constructor(
    private val terminalMonitor: TelvarixTerminalMonitor,
    private val printerHub: PrinterHub,
    private val availablePrinterMonitor: AvailablePrinterMonitor,
) : ViewModel(), MessageActionListener {

    /**
     * Every write goes through update, which retries on contention, so the concurrent collectors
     * below do not overwrite each other's changes.
     */
    private val mutableState = MutableStateFlow(PrinterSettingsUiState())
    val state = mutableState.asStateFlow()

    init {
        // A refresh is requested first, then the terminal check may queue an event, and only then
        // are the flows collected.
        printerHub.refresh()
        addTerminalConnectedEvent()
        observePrinterConnectionState()
        observeAvailablePrinters()
    }

    /**
     * The terminal status is read once, at construction; a terminal that connects later adds no
     * event. The screen drops FlexConnectionRequired without acting on it.
     */
    private fun addTerminalConnectedEvent() {
        val status = terminalMonitor.terminalStatus
        if (status is TelvarixTerminalMonitor.TerminalStatus.ConnectedState) {
            mutableState.update {
                it.copy(
                    events = it.events + PrinterSettingsEvent.FlexConnectionRequired
                )
            }
        }
    }

    /**
     * Replaces any dialog already in state. The dialog's positive action queues RequestPermission,
     * which the screen turns into onRequestBluetooth.
     */
    fun showBluetoothRationale() {
        mutableState.update {
            it.copy(
                message = buildBluetoothRationaleDialog()
            )
        }
    }

    /**
     * Only delegates explicitly to the interface's default implementation.
     */
    override fun doAction(message: Message2, buttonType: MessageDialog.ButtonType) {
        super<MessageActionListener>.doAction(message, buttonType)
    }

    /**
     * The id must differ from the other dialog's, because onMessageAction matches button presses
     * to the current message by id. The positive action queues ShowBluetoothSettings.
     */
    fun buildPrinterNotFoundDialog(): Message2 {
        return Message2.ConfirmationMessage(
            id = "PrinterSettingsViewModel_printer-not-found",
            icon = null,
            title = UiText.Res(R.string.cy__error_title_printer_not_found),
            detail = MessageText.ResourceText(R.string.cy__error_msg_printer_not_found),
            positiveLabel = StringResource.ResId(R.string.cy__label_settings),
            positiveButtonAction = { addOpenPrinterSettingsEvent() },
            negativeLabel = StringResource.ResId(R.string.cy__label_cancel)
        )
    }

    fun buildBluetoothRationaleDialog(): Message2 =
        Message2.ConfirmationMessage(
            id = "PrinterSettingsViewModel_bluetooth_rationale",
            icon = MessageIcon.default,
            title = UiText.Res(R.string.cy__printer_bluetooth_permission_rationale_title),
            detail = MessageText.ResourceText(R.string.cy__printer_bluetooth_permission_rationale_message),
            positiveLabel = StringResource.ResId(R.string.cy__label_ok),
            positiveButtonAction = { addRequestPermissionEvent() },
            negativeLabel = StringResource.ResId(R.string.cy__label_not_just_yet)
        )

    override fun onMessageAction(
        messageId: String,
        buttonType: MessageDialog.ButtonType
    ) {
        val m = state.value.message
        // A press for a dialog that is no longer current is ignored. The message is cleared before
        // doAction, so any message set while the action runs is not wiped.
        if (m != null && m.id == messageId) {
            mutableState.update { it.copy(message = null) }
            doAction(m, buttonType)
        }
    }

    /**
     * Each emission replaces the whole list; the Connected, Error and Disconnected branches below
     * empty it again.
     */
    fun observeAvailablePrinters() {
        availablePrinterMonitor.devices.onEach { availablePrinters ->
            mutableState.update {
                it.copy(availablePrinters = availablePrinters)
            }
        }.launchIn(viewModelScope)
    }

    /**
     * Three independent collectors update separate fields, except availablePrinters, which
     * observeAvailablePrinters also writes, so the last writer wins.
     */
    fun observePrinterConnectionState() {
        printerHub.connectedPrinters.onEach { printers ->
            mutableState.update {
                it.copy(connectedPrinters = printers.toImmutableList())
            }
        }.launchIn(viewModelScope)
        printerHub.selectedPrinter.onEach { printer ->
            mutableState.update {
                it.copy(selectedPrinterAddress = printer?.address)
            }
        }.launchIn(viewModelScope)
        // Disabled, Search and Connecting leave the state unchanged.
        printerHub.monitorState.onEach { printerState ->
            when (printerState) {
                is BluetoothPrinterMonitor.PrinterState.NotFound -> {
                    // Do not show the dialog, if there is a selected printer
                    if (printerHub.selectedPrinter.value == null) {
                        mutableState.update {
                            it.copy(
                                message = buildPrinterNotFoundDialog()
                            )
                        }
                    }
                }

                is BluetoothPrinterMonitor.PrinterState.Connected -> {
                    // PrinterConnected is queued only while isConnecting is true. For example,
                    // with isConnecting false the events stay as they were, and only the list and
                    // the flag are reset.
                    mutableState.update {
                        it.copy(
                            events = if (it.isConnecting) it.events + PrinterSettingsEvent.PrinterConnected else it.events,
                            availablePrinters = emptyList(),
                            isConnecting = false
                        )
                    }
                }

                is BluetoothPrinterMonitor.PrinterState.Disabled -> {

                }

                is BluetoothPrinterMonitor.PrinterState.Error,
                is BluetoothPrinterMonitor.PrinterState.Disconnected -> {
                    // Error and Disconnected reset the list and the flag but queue no event and
                    // show no dialog.
                    mutableState.update {
                        it.copy(
                            availablePrinters = emptyList(),
                            isConnecting = false,
                        )
                    }
                }

                is BluetoothPrinterMonitor.PrinterState.Search,
                is BluetoothPrinterMonitor.PrinterState.Connecting -> {

                }
            }
        }.launchIn(viewModelScope)
    }

    fun removeEvent(event: PrinterSettingsEvent) {
        mutableState.update {
            // The filter drops every equal occurrence, so [RequestPermission, RequestPermission]
            // becomes [] after one call.
            it.copy(events = it.events.filter { e -> e != event })
        }
    }

    /**
     * Appends even when the same event is already queued; removeEvent later drops both copies
     * together.
     */
    fun addRequestPermissionEvent() {
        mutableState.update {
            it.copy(
                events = it.events + PrinterSettingsEvent.RequestPermission
            )
        }
    }

    fun addOpenPrinterSettingsEvent() {
        mutableState.update {
            it.copy(
                events = it.events + PrinterSettingsEvent.ShowBluetoothSettings
            )
        }
    }

    /**
     * The factory takes no assisted parameters; it only lets Dagger build the view model on
     * demand.
     */
    @AssistedFactory
    interface Factory {
        fun create(): PrinterSettingsViewModel
    }

}
