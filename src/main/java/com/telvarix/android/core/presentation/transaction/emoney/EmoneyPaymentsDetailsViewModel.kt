/*
 * Holds the state for one e-money payment's details screen in a single MutableStateFlow, which is
 * exposed both as LiveData and as a read-only StateFlow. On creation it mirrors the printer hub's
 * display state into that state and asks the hub to refresh. It then either uses the payments it
 * was given or fetches them by transaction identifier, and looks up whether the logged-in user is
 * a manager or higher. Printing and fetching each run in viewModelScope and record progress flags
 * and any error dialog in the same state. Dialog button presses come back through onMessageAction,
 * which dismisses the current message before running its action.
 */
package com.telvarix.android.core.presentation.transaction.emoney

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import com.telvarix.android.core.domain.model.Result
import com.telvarix.android.core.domain.model.dataOrNull
import com.telvarix.android.core.domain.model.error.Error
import com.telvarix.android.core.domain.model.transaction.EmoneyPayments
import com.telvarix.android.core.domain.usecase.emoney.GetEmoneyPaymentUseCase
import com.telvarix.android.core.domain.usecase.user.LoadLoginUserUseCase
import com.telvarix.android.core.presentation.common.Message2
import com.telvarix.android.core.presentation.common.MessageActionListener
import com.telvarix.android.core.presentation.common.MessageDialog
import com.telvarix.android.core.presentation.printer.toErrorUiState
import com.telvarix.android.core.printer.service.PrintSource
import com.telvarix.android.core.printer.service.PrinterHub
import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class EmoneyPaymentsDetailsViewModel @AssistedInject constructor(
    @Assisted val emoneyPayments: EmoneyPayments?,
    @Assisted val transactionIdentifier: String,
    private val getEmoneyPaymentUseCase: GetEmoneyPaymentUseCase,
    private val loadLoginUserUseCase: LoadLoginUserUseCase,
    private val printerHub: PrinterHub
) : ViewModel(), MessageActionListener {

    /**
     * The starting printerStatus is read from the hub's current value, so the first emitted state
     * already shows the printer before the collector in init delivers anything.
     */
    val uiState = MutableStateFlow(EmoneyPaymentDetailsUiState(printerStatus = toPrintState(printerHub.displayState.value)))
    val uiStateLiveData: LiveData<EmoneyPaymentDetailsUiState> = uiState.asLiveData(viewModelScope.coroutineContext)
    val uiStateFlow = uiState.asStateFlow()

    private val messageChannel = Channel<Any>()
    val messageFlow = messageChannel.receiveAsFlow()

    /**
     * Passed as isReissue when printing, so setting it before printReceipt marks the printed
     * receipt as a reissue.
     */
    var isCopy = false

    init {
        viewModelScope.launch {
            printerHub.displayState.collect { printerState ->
                uiState.update { it.copy(printerStatus = toPrintState(printerState)) }
            }
        }
        printerHub.refresh()
        // A non-null payments argument is shown directly and nothing is fetched; only when it is
        // null is the payment loaded using transactionIdentifier.
        emoneyPayments?.let { updatePayments(it) } ?: refreshEmoneyPayments()
        reflectLoginUserRole()
    }

    override fun doAction(message: Message2, button: MessageDialog.ButtonType) = super.doAction(message, button)

    /**
     * Any showing message is cleared even when its id does not match, and its action runs only on
     * a match, so a callback for another dialog just dismisses the current one.
     */
    override fun onMessageAction(messageId: String, buttonType: MessageDialog.ButtonType) {
        uiState.value.message?.let {
            clearDialog()
            if (it.id == messageId) {
                doAction(it, buttonType)
            }
        }
    }

    /**
     * Does nothing until payments are present; printing stays true for the whole suspending print
     * call and is reset afterwards whether or not an error message was produced.
     */
    fun printReceipt() {
        uiState.value.payments?.let {
            viewModelScope.launch {
                uiState.update { it.copy(printing = true) }
                val printResult = printerHub.print(PrintSource.EmoneySource(it, isReissue = isCopy))
                printResult.toErrorUiState("EmoneyPaymentsDetailsViewModel_print_error")?.let { message ->
                    uiState.update { state -> if (state.message == null) state.copy(message = message) else state }
                }
                uiState.update { it.copy(printing = false) }
            }
        }
    }

    private fun reflectLoginUserRole() {
        viewModelScope.launch {
            // Only the first emission of the user flow is used; a failed result or null user gives
            // managerOrHigher false.
            val user = loadLoginUserUseCase.execute().first().dataOrNull()
            uiState.update { it.copy(managerOrHigher = user?.isManagerOrHigher() ?: false) }
        }
    }

    fun refreshEmoneyPayments() = viewModelScope.launch {
        uiState.update { it.copy(loading = true) }
        val result = getEmoneyPaymentUseCase.execute(GetEmoneyPaymentUseCase.Input.Identifier(transactionIdentifier))
        // Both branches clear loading; a failure keeps any payments already in the state and only
        // adds the error dialog.
        when (result) {
            is Result.Success -> uiState.update {
                it.copy(
                    loading = false,
                    payments = result.data
                )
            }

            is Result.Failure -> uiState.update {
                it.copy(
                    loading = false,
                    message = result.error.toErrorMessage()
                )
            }
        }
    }

    fun updatePayments(emoneyPayments: EmoneyPayments) {
        uiState.update { it.copy(payments = emoneyPayments) }
    }

    fun clearDialog() {
        uiState.update { it.copy(message = null) }
    }

    /**
     * Runs as the button action of the API error dialog; invalidate is set to true and nothing in
     * this class sets it back.
     */
    private fun clearError() {
        uiState.update { it.copy(invalidate = true) }
    }

    /**
     * The fixed id is what onMessageAction compares against the dialog id reported by the button
     * press.
     */
    private fun Error.toErrorMessage() = Message2.createInformationMessageFromError(
        error = this,
        id = "EmoneyPaymentsDetailsViewModel_API_ERROR",
        buttonAction = this@EmoneyPaymentsDetailsViewModel::clearError
    )

    @AssistedFactory
    interface Factory {
        fun create(
            transactionIdentifier: String,
            emoneyPayments: EmoneyPayments?
        ): EmoneyPaymentsDetailsViewModel
    }

    /**
     * Connected carries the printer's name into the UI status, while Searching maps to the Search
     * status.
     */
    private fun toPrintState(state: PrinterHub.PrinterState): EmoneyPaymentDetailsUiState.PrinterStatus {
        return when(state) {
            is PrinterHub.PrinterState.Connected -> EmoneyPaymentDetailsUiState.PrinterStatus.Connected(state.name)
            is PrinterHub.PrinterState.Connecting -> EmoneyPaymentDetailsUiState.PrinterStatus.Connecting
            is PrinterHub.PrinterState.Disconnected -> EmoneyPaymentDetailsUiState.PrinterStatus.Disconnected
            is PrinterHub.PrinterState.NotFound -> EmoneyPaymentDetailsUiState.PrinterStatus.NotFound
            is PrinterHub.PrinterState.Searching -> EmoneyPaymentDetailsUiState.PrinterStatus.Search
        }
    }
}
