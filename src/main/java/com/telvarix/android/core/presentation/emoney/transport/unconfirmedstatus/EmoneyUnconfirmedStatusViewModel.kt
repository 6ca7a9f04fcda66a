/*
 * Runs the screen for an e-money payment whose result was never confirmed, built from a payment
 * read from SavedStateHandle. Everything the screen shows sits in one MutableStateFlow of
 * EmoneyUnconfirmedStatusUiState, exposed both as LiveData and as StateFlow. That state is fed by
 * collectors for printer and terminal status, by a login-user lookup and by user actions.
 * Transport payments also push a balance warning to the EMV terminal on creation. Ending the deal
 * clears the stored deal number and voids the payment before setting an Idle result, while
 * checking the deal sets a CheckDeal result, which also keeps the terminal off its idle screen
 * when the view model is cleared.
 */
package com.telvarix.android.core.presentation.emoney.transport.unconfirmedstatus

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import com.telvarix.android.core.Configuration
import com.telvarix.android.core.R
import com.telvarix.android.core.domain.model.dataOrNull
import com.telvarix.android.core.domain.model.transaction.EmoneyBrand
import com.telvarix.android.core.domain.model.transaction.EmoneyPayments
import com.telvarix.android.core.domain.model.transaction.EmoneyPaymentsAggregate
import com.telvarix.android.core.domain.usecase.emoney.VoidEmoneyPaymentUseCase
import com.telvarix.android.core.domain.usecase.user.LoadLoginUserUseCase
import com.telvarix.android.core.emv.TelvarixTerminalMonitor
import com.telvarix.android.core.emv.command.DisplayCommand
import com.telvarix.android.core.emv.command.EmvCommandProxy
import com.telvarix.android.core.emv.command.EmvCommandProxyFactory
import com.telvarix.android.core.emv.command.EmvImage
import com.telvarix.android.core.infrastructure.preferences.EmoneyPreferences
import com.telvarix.android.core.presentation.UnsafeStrings
import com.telvarix.android.core.presentation.common.Message2
import com.telvarix.android.core.presentation.common.MessageActionListener
import com.telvarix.android.core.presentation.common.MessageButtonStyle
import com.telvarix.android.core.presentation.common.MessageDialog
import com.telvarix.android.core.presentation.common.MessageIcon
import com.telvarix.android.core.presentation.common.MessageText
import com.telvarix.android.core.presentation.common.StringResource
import com.telvarix.android.core.presentation.common.UiText
import com.telvarix.android.core.presentation.emoney.EmoneyDisplayUtils
import com.telvarix.android.core.presentation.printer.toErrorUiState
import com.telvarix.android.core.presentation.viewmodel.SavedStateViewModelFactory
import com.telvarix.android.core.printer.service.PrintSource
import com.telvarix.android.core.printer.service.PrinterHub
import com.telvarix.android.core.utils.StringUtils
import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * Created through the assisted Factory below, so only the SavedStateHandle comes from the caller
 * and every other dependency is injected.
 */
class EmoneyUnconfirmedStatusViewModel @AssistedInject constructor(
    @Assisted private val savedStateHandle: SavedStateHandle,
    private val loadLoginUserUseCase: LoadLoginUserUseCase,
    private val deleteEmoneyPaymentUseCase: VoidEmoneyPaymentUseCase,
    private val telvarixTerminalMonitor: TelvarixTerminalMonitor,
    private val shopPreferences: EmoneyPreferences,
    private val unsafeStrings: UnsafeStrings,
    private val emvCommandProxyFactory: EmvCommandProxyFactory,
    private val printerHub: PrinterHub
) : ViewModel(), MessageActionListener {

    companion object

    /**
     * The payment is required: if the "emoney_payment" key is absent, building the view model
     * fails with IllegalStateException.
     */
    private val emoneyPayments: EmoneyPayments = savedStateHandle["emoney_payment"]
        ?: throw IllegalStateException("EmoneyPayment is not contained in saved state")

    /**
     * Missing flags default to false, so a plain unconfirmed payment needs only the payment entry
     * in saved state.
     */
    private val withoutCheckDeal: Boolean = savedStateHandle["without_check_deal"] ?: false

    private val isRefund: Boolean = savedStateHandle["is_refund"] ?: false

    /**
     * Printer status is seeded from the hub's current value so the first state is already accurate
     * before the collector in init emits.
     */
    private val uiState = MutableStateFlow(
        EmoneyUnconfirmedStatusUiState(
            withoutCheckDeal = withoutCheckDeal,
            isRefund = isRefund,
            printerStatus = mapPrinterStatus(printerHub.displayState.value)
        )
    )
    val uiStateLiveData = uiState.asLiveData(viewModelScope.coroutineContext)
    val uiStateFlow = uiState.asStateFlow()

    /**
     * No proxy is cached; each access asks the factory again, so a method that touches the
     * terminal twice makes two selectProxy calls.
     */
    private val terminal: EmvCommandProxy
        get() = emvCommandProxyFactory.selectProxy()

    /**
     * The printer collector is started first, then the printer hub, payment data and terminal
     * status are refreshed and observed.
     */
    init {
        viewModelScope.launch {
            printerHub.displayState.collect { state ->
                uiState.update { it.copy(printerStatus = mapPrinterStatus(state)) }
            }
        }
        printerHub.refresh()
        refresh()
        observeTerminalStatus()
        // Only the TRANSPORT brand gets the balance warning on the terminal.
        if (emoneyPayments.brand == EmoneyBrand.TRANSPORT) {
            showTransportWarning()
        }
    }

    /**
     * Flex builds use their own wording; the DANGER-styled positive button ends the deal through
     * confirmCancel, while the negative button only closes the dialog so the user can try again.
     */
    private fun showCancelConfirmation() {
        val icon = MessageIcon.default.copy(R.drawable.st__dialog_icon_alert)
        val title = UiText.Res(R.string.cy__emoney_unconfirmed_status_finish_confirm_title)
        val text = if (Configuration.isFlex()) {
            MessageText.ResourceText(R.string.cy__emoney_unconfirmed_status_finish_confirm_message_for_flex)
        } else {
            MessageText.ResourceText(R.string.cy__emoney_unconfirmed_status_finish_confirm_message)
        }
        val positiveTitle = StringResource.ResId(R.string.cy__label_end)
        val negativeTitle = StringResource.ResId(R.string.cy__emoney_check_unconfirmed_deal_try_again)
        val message = Message2.ConfirmationMessage(
            id = "EmoneyUnconfirmedStatusViewModel_cancel_confirmation",
            icon = icon,
            title = title,
            detail = text,
            positiveLabel = positiveTitle,
            positiveButtonStyle = MessageButtonStyle.DANGER,
            positiveButtonAction = { confirmCancel() },
            negativeLabel = negativeTitle,
            negativeButtonAction = { dismissDialog() },
        )
        uiState.update {
            it.copy(message = message)
        }
    }

    /**
     * Adds nothing and hands straight to the listener's default handling.
     */
    override fun doAction(message: Message2, buttonType: MessageDialog.ButtonType) {
        super.doAction(message, buttonType)
    }

    /**
     * Clears only the sendReceiptEmail flag set by showLoading and leaves any dialog message in
     * place.
     */
    fun dismissMessage() {
        uiState.update {
            it.copy(sendReceiptEmail = false)
        }
    }

    /**
     * The printing flag is raised for the duration of the print call and lowered once it returns,
     * whether or not an error came back.
     */
    fun onPrintReceiptClicked() {
        viewModelScope.launch {
            uiState.update { it.copy(printing = true) }
            val printSource = PrintSource.EmoneySource(
                emoneyPayments,
                isRefund
            )
            val errorState = printerHub.print(printSource).toErrorUiState(
                "EmoneyUnconfirmedStatusViewModel_print_error"
            )
            errorState?.let { error ->
                uiState.update {
                    // A print error is shown only when no other message is open, so it never
                    // replaces a pending confirmation.
                    if (it.message == null) it.copy(message = error) else it
                }
            }
            uiState.update { it.copy(printing = false) }
        }
    }

    fun showLoading() {
        uiState.update {
            it.copy(sendReceiptEmail = true)
        }
    }

    fun refresh() {
        viewModelScope.launch {
            // Takes the first emission that carries data; if the flow ends without any, loginUser
            // is null.
            val loginUser = loadLoginUserUseCase.execute().firstOrNull { it.dataOrNull() != null }?.dataOrNull()

            // Fall back to the login user's name when the payment carries none
            val aggregate = EmoneyPaymentsAggregate(
                emoneyPayments.identifier,
                emoneyPayments.copy(
                    userName = emoneyPayments.userName ?: loginUser?.name
                )
            )
            uiState.update {
                it.copy(emoneyPaymentsAggregate = aggregate)
            }
        }
    }

    fun showTransportWarning() {
        val line1 = unsafeStrings.emoneyUnconfirmedStatusPleaseCheckBalance
        // Pads the brand payment label and the formatted amount together to the terminal's text
        // width, giving the second line under the warning icon.
        val line2 = EmoneyDisplayUtils.padToWidth(
            unsafeStrings.brandPaymentLabel,
            StringUtils.currencyValue(emoneyPayments.amount)
        )

        terminal.displayImageWithText(EmvImage.WARNING_ICON, line1, line2, false)
        // Flex terminals also get the same two lines on their sign display, with the Flex warning
        // icon.
        if (Configuration.isFlex()) {
            terminal.flexScreenDisplay(
                DisplayCommand.FlexSignDisplay(
                    EmvImage.FLEX_WARNING_ICON,
                    listOf(line1, line2)
                )
            )
        }
    }

    override fun onCleared() {
        // When the user left to check the deal, the terminal is not reset to its idle screen.
        if (uiState.value.unconfirmedStatusResult !is UnconfirmedStatusResult.CheckDeal) {
            terminal.displayIdleScreen()
        }
        super.onCleared()
    }

    override fun onMessageAction(messageId: String, buttonType: MessageDialog.ButtonType) {
        // Any open message is cleared first, even when the ids differ; the button action runs only
        // if the id matches the message being shown.
        val m = uiState.value.message
        if (m != null) {
            uiState.update { it.copy(message = null) }
            if (m.id == messageId) {
                this.doAction(m, buttonType)
            }
        }
    }

    /**
     * Maps each hub state to its screen status, carrying the printer name only for Connected.
     */
    private fun mapPrinterStatus(state: PrinterHub.PrinterState): EmoneyUnconfirmedStatusUiState.PrinterStatus {
        return when (state) {
            is PrinterHub.PrinterState.Connected -> EmoneyUnconfirmedStatusUiState.PrinterStatus.Connected(state.name)
            is PrinterHub.PrinterState.Searching -> EmoneyUnconfirmedStatusUiState.PrinterStatus.Search
            is PrinterHub.PrinterState.Connecting -> EmoneyUnconfirmedStatusUiState.PrinterStatus.Connecting
            is PrinterHub.PrinterState.NotFound -> EmoneyUnconfirmedStatusUiState.PrinterStatus.NotFound
            is PrinterHub.PrinterState.Disconnected -> EmoneyUnconfirmedStatusUiState.PrinterStatus.Disconnected
        }
    }

    /**
     * The deal number is cleared and the payment voided before Idle is published, so the screen
     * finishes only after both steps.
     */
    private fun confirmCancel() {
        viewModelScope.launch {
            shopPreferences.setThincaDealNumber(null)
            deleteEmoneyPaymentUseCase.execute(emoneyPayments.identifier)
            uiState.update { it.copy(unconfirmedStatusResult = UnconfirmedStatusResult.Idle) }
        }
    }

    fun dismissDialog() {
        uiState.update {
            it.copy(message = null)
        }
    }

    fun observeTerminalStatus() {
        // Any availability other than READY, not only an explicit disconnect, marks the terminal
        // as not connected.
        telvarixTerminalMonitor.availability.onEach { status ->
            when (status) {
                TelvarixTerminalMonitor.AvailabilityStatus.READY -> {
                    uiState.update { it.copy(terminalConnected = true) }
                }
                else -> {
                    uiState.update { it.copy(terminalConnected = false) }
                }
            }
        }.launchIn(viewModelScope)
    }

    fun showPaymentDetail() {
        uiState.update {
            it.copy(unconfirmedStatusResult = UnconfirmedStatusResult.CheckDeal(emoneyPayments))
        }
    }

    fun onCancelClicked() {
        // ID-brand payments end at once, with no confirmation and without voiding the payment;
        // every other brand asks first.
        if (emoneyPayments.brand == EmoneyBrand.ID) {
            uiState.update {
                it.copy(unconfirmedStatusResult = UnconfirmedStatusResult.Idle)
            }
        } else {
            showCancelConfirmation()
        }
    }

    @AssistedFactory
    interface Factory : SavedStateViewModelFactory<EmoneyUnconfirmedStatusViewModel>
}
