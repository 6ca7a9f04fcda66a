/*
 * Keeps the screen state for one printer, chosen by its address, in a single state flow. Two hub
 * flows, collected from init for the view model's lifetime, fill in the printer, test-print
 * availability and whether this printer is the print target. User actions start coroutines that
 * write back into the same state: unregistering, test printing and toggling auto-cut. Any dialog
 * message held in the state is cleared through onMessageAction before its action runs.
 */
package com.telvarix.android.core.presentation.printer.details

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.telvarix.android.core.R
import com.telvarix.android.core.analytics.MixpanelAnalyticsTracker
import com.telvarix.android.core.infrastructure.preferences.ApplicationPreferences
import com.telvarix.android.core.presentation.common.Message2
import com.telvarix.android.core.presentation.common.MessageActionListener
import com.telvarix.android.core.presentation.common.MessageDialog
import com.telvarix.android.core.presentation.common.MessageIcon
import com.telvarix.android.core.presentation.common.MessageText
import com.telvarix.android.core.presentation.common.UiText
import com.telvarix.android.core.presentation.printer.toErrorUiState
import com.telvarix.android.core.printer.service.ConnectedPrinter
import com.telvarix.android.core.printer.service.PrintSource
import com.telvarix.android.core.printer.service.PrinterHub
import com.telvarix.android.core.printer.service.UnpairPrinterDockResult
import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * printerAddress is supplied at creation through the assisted factory, and every hub lookup and
 * call here is made with it.
 */
class PrinterDetailsViewModel @AssistedInject constructor(
    @Assisted("printerAddress") private val printerAddress: String,
    private val printerHub: PrinterHub,
    private val preferences: ApplicationPreferences,
    private val analyticsTracker: MixpanelAnalyticsTracker
) : ViewModel(), MessageActionListener {

    companion object

    /**
     * All changes go through update, so concurrent coroutines each apply their copy to the latest
     * value.
     */
    private val mutableState = MutableStateFlow(PrinterDetailsUiState())
    val state: StateFlow<PrinterDetailsUiState> = mutableState.asStateFlow()

    /**
     * Both collectors start here, so the first state may show no printer until connectedPrinters
     * emits.
     */
    init {
        observeConnectedPrinters()
        observeSelectedPrinter()
    }

    /**
     * Only records the event and saves the preference; the UI state is not changed.
     */
    fun setAutoCutEnabled(isEnabled: Boolean) {
        analyticsTracker.trackEvent("SettingsFullCutToggled", mapOf("On" to isEnabled))
        preferences.savePrinterAutoCutterEnabled(isEnabled)
    }

    /************************ Unregister PrinterDock Methods *************************/
    fun unregisterPrinter() {
        // The flag is set before the coroutine starts, so the UI reflects it at once.
        mutableState.update { it.copy(isUnregistering = true) }
        viewModelScope.launch {
            // Waits one second before calling the hub, so isUnregistering stays true for at least
            // that long.
            delay(1000)
            // On success the screen is marked invalid; on error the flag is cleared and the dialog
            // message is set instead.
            when (printerHub.unpairPrinterDock(printerAddress)) {
                is UnpairPrinterDockResult.Success -> {
                    mutableState.update {
                        it.copy(
                            isScreenStateInvalidate = true,
                            isUnregistering = false,
                        )
                    }
                }

                is UnpairPrinterDockResult.Error -> {
                    mutableState.update { it.copy(isUnregistering = false, message = createUnregisterErrorMessage()) }
                }
            }
        }
    }

    /**
     * The id here is what onMessageAction compares against before clearing this message.
     */
    private fun createUnregisterErrorMessage(): Message2 {
        return Message2.InformationMessage(
            id = "PrinterDetailsViewModel_unregister_error",
            icon = MessageIcon(R.drawable.st__dialog_icon_circle_ng),
            title = UiText.Res(R.string.cy__printer_dock_unregister_error_title),
            detail = MessageText.ResourceText(R.string.cy__printer_dock_unregister_error_description),
            buttonTitleId = R.string.cy__label_close
        )
    }

    /**
     * Only forwards to the interface's default implementation.
     */
    override fun doAction(message: Message2, type: MessageDialog.ButtonType) {
        super.doAction(message, type)
    }

    /**
     * Callbacks for any id other than the current message are ignored; the message is cleared
     * before its action runs.
     */
    override fun onMessageAction(messageId: String, buttonType: MessageDialog.ButtonType) {
        val message = mutableState.value.message
        if (message != null && message.id == messageId) {
            mutableState.update { it.copy(message = null) }
            doAction(message, buttonType)
        }
    }

    /**
     * The button is disabled synchronously, so a second tap before the print finishes returns
     * early here.
     */
    fun testPrint() {
        val isTestPrintEnable = mutableState.value.isTestPrintEnable
        if (isTestPrintEnable.not()) {
            return
        }
        mutableState.update { it.copy(isTestPrintEnable = false) }
        viewModelScope.launch {
            val printResult = printerHub.print(PrintSource.SampleSource, printerAddress)
            printResult.toErrorUiState("PrinterDetailsViewModel_print_error")?.let { errorMessage ->
                // an already shown message is kept
                mutableState.update { if (it.message == null) it.copy(message = errorMessage) else it }
            }
            // Re-enables only if test print is still visible; for example, if a dock was
            // deselected meanwhile, it stays disabled.
            mutableState.update { it.copy(isTestPrintEnable = it.isTestPrintVisible) }
        }
        // Tracked once the print is launched, before its result is known.
        analyticsTracker.trackEvent("SettingsPrintTestReceipt")
    }

    fun observeConnectedPrinters() {
        // Each emission also resets isTestPrintEnable from visibility, which can re-enable the
        // button while a test print is still running.
        printerHub.connectedPrinters.onEach { connectedPrinters ->
            val printer = connectedPrinters.firstOrNull { it.address == printerAddress }
            if (printer != null) {
                // A dock allows test printing only while selected; a Bluetooth printer always
                // does.
                val isTestPrintVisible = when (printer) {
                    is ConnectedPrinter.PrinterDock -> printer.isSelected
                    is ConnectedPrinter.Bluetooth -> true
                }
                mutableState.update {
                    it.copy(
                        printer = printer,
                        isTestPrintVisible = isTestPrintVisible,
                        isTestPrintEnable = isTestPrintVisible
                    )
                }
            } else {
                // The printer is no longer connected, so the screen is marked invalid.
                mutableState.update { it.copy(isScreenStateInvalidate = true) }
            }
        }.launchIn(viewModelScope)
    }

    fun observeSelectedPrinter() {
        // A null selection or another address gives false.
        printerHub.selectedPrinter.onEach { selectedPrinter ->
            mutableState.update { it.copy(isPrintTarget = selectedPrinter?.address == printerAddress) }
        }.launchIn(viewModelScope)
    }

    /**
     * Resets only isScreenStateInvalidate; the message field is left as it is.
     */
    fun clearMessage() {
        mutableState.update { it.copy(isScreenStateInvalidate = false) }
    }

    /************************ Factory *************************/
    @AssistedFactory
    interface Factory {
        /**
         * The annotation name must match the constructor's so Dagger binds the address to that
         * parameter.
         */
        fun create(@Assisted("printerAddress") printerAddress: String): PrinterDetailsViewModel
    }
}
