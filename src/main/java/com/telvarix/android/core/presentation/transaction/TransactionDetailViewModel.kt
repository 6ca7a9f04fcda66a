/*
 * Holds the state of a transaction detail screen in one state flow, exposed as both StateFlow and
 * LiveData, with the transaction, the login user, printer status, a dialog message and a printing
 * flag. Construction seeds the transaction from the passed object or loads it by identifier, and
 * mirrors the printer hub's display state into the flow. One-off events (reconnect, refund, retry)
 * travel through a channel read as a flow. Printing uses the loaded transaction and turns a print
 * error into the message unless one is already shown.
 */
package com.telvarix.android.core.presentation.transaction

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import com.telvarix.android.core.domain.model.Result
import com.telvarix.android.core.domain.model.statusCodeOrNull
import com.telvarix.android.core.domain.model.transaction.Transaction
import com.telvarix.android.core.domain.usecase.transaction.FindTransactionUseCase
import com.telvarix.android.core.domain.usecase.user.LoadLoginUserUseCase
import com.telvarix.android.core.emv.TelvarixTerminalMonitor
import com.telvarix.android.core.presentation.common.MessageActionListener
import com.telvarix.android.core.presentation.common.MessageDialog
import com.telvarix.android.core.presentation.printer.toErrorUiState
import com.telvarix.android.core.presentation.viewmodel.Resource
import com.telvarix.android.core.printer.service.PrintSource
import com.telvarix.android.core.printer.service.PrinterHub
import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class TransactionDetailViewModel @AssistedInject constructor(
  @Assisted val transactionIdentifier: String,
  @Assisted val transaction: Transaction?,
  private val loadLoginUserUseCase: LoadLoginUserUseCase,
  private val findTransactionUseCase: FindTransactionUseCase,
  private val telvarixTerminalMonitor: TelvarixTerminalMonitor,
  private val printerHub: PrinterHub,
) : ViewModel(),
  MessageActionListener {
  /**
   * A passed transaction starts as Success; otherwise it is Loading(null), which makes init fetch
   * it by identifier. The printer status is seeded from the hub's current value so the first state
   * already has it.
   */
  private val uiStateFlow = MutableStateFlow(
    TransactionDetailUiState(
      transaction = transaction?.let { Resource.success(it) }
        ?: Resource.loading(null),
      printerStatus = toPrinterUiState(printerHub.displayState.value),
    ),
  ).also { uiState ->
    // Keep the printer status in sync with the printer hub
    viewModelScope.launch {
      // Each new hub state replaces only printerStatus and leaves the other fields alone;
      // collection lasts until viewModelScope is cancelled.
      printerHub.displayState.collect { state ->
        uiState.update { current ->
          current.copy(printerStatus = toPrinterUiState(state))
        }
      }
    }
  }

  val uiStateAsLiveData: LiveData<TransactionDetailUiState> = uiStateFlow.asLiveData(viewModelScope.coroutineContext)
  val uiState = uiStateFlow.asStateFlow()

  /**
   * A rendezvous channel: send suspends until a collector takes the event, so events sent before
   * the UI collects wait rather than being dropped, and each event reaches only one collector.
   */
  private val eventChannel = Channel<Any>()
  val events = eventChannel.receiveAsFlow()

  /**
   * Runs after the property initializers above, so uiStateFlow and the channel already exist here.
   */
  init {
    printerHub.refresh()

    requestFlexReconnectIfNeeded()

    val currentState = uiStateFlow.value
    // Only Loading starts a fetch, so a transaction handed in by the factory is not fetched again.
    if (currentState.transaction is Resource.Loading) {
      loadTransaction()
    }
    if (currentState.loginUser is Resource.Loading) {
      loadLoginUser()
    }
  }

  private fun requestFlexReconnectIfNeeded() {
    // A reconnect event is sent only when the terminal status is ConnectedState.
    if (telvarixTerminalMonitor.terminalStatus is TelvarixTerminalMonitor.TerminalStatus.ConnectedState) {
      viewModelScope.launch {
        eventChannel.send(ReconnectEvent)
      }
    }
  }

  /**
   * Returns the launched Job. loginUser is set to Loading first, then each emission of the use
   * case flow replaces it with Success or Failure.
   */
  fun loadLoginUser() = viewModelScope.launch {
    uiStateFlow.update { currentState ->
      currentState.copy(
        loginUser = Resource.loading(null),
      )
    }
    loadLoginUserUseCase.execute().collect { result ->
      when (result) {
        is Result.Success -> {
          uiStateFlow.update { currentState ->
            currentState.copy(
              loginUser = Resource.success(result.data),
            )
          }
        }

        is Result.Failure -> {
          uiStateFlow.update { currentState ->
            currentState.copy(
              loginUser = Resource.failure(
                data = null,
                error = result.error,
              ),
            )
          }
        }
      }
    }
  }

  fun dismissMessage() {
    uiStateFlow.update {
      it.copy(
        message = null,
      )
    }
  }

  /**
   * Returns the launched Job. A failure sets the data to null, so printReceipt will not print
   * afterwards.
   */
  fun loadTransaction() = viewModelScope.launch {
    uiStateFlow.update {
      it.copy(transaction = Resource.loading(null))
    }
    val result = findTransactionUseCase.execute(transactionIdentifier)
    when (result) {
      is Result.Success -> {
        uiStateFlow.update {
          it.copy(
            transaction = Resource.success(result.data),
          )
        }
      }

      is Result.Failure -> {
        uiStateFlow.update {
          it.copy(
            transaction = Resource.failure(
              null,
              result.error,
            ),
          )
        }
      }
    }
  }

  fun onAction(action: TransactionAction2) {
    when (action) {
      is TransactionAction2.ActionEvent -> {
        // Each action is sent from its own coroutine because send can suspend until the UI
        // collects.
        viewModelScope.launch {
          eventChannel.send(
            Refund(action.transaction),
          )
        }
      }

      TransactionAction2.RetryAction -> viewModelScope.launch {
        eventChannel.send(RetryEvent)
      }
    }
  }

  /**
   * Any current message is dismissed, even if its id differs; the button action runs only when the
   * ids match.
   */
  override fun onMessageAction(messageId: String, buttonType: MessageDialog.ButtonType) {
    uiStateFlow.value.message?.let { message ->
      dismissMessage()
      if (message.id == messageId) {
        doAction(message, buttonType)
      }
    }
  }

  fun printReceipt() {
    // Returns without printing while the transaction is loading or failed, since there is no data
    // then.
    val transaction = uiStateFlow.value.transaction.data ?: return
    viewModelScope.launch {
      uiStateFlow.update { it.copy(isPrinting = true) }
      val result = printerHub.print(
        PrintSource.TransactionSource(
          transaction = transaction,
          isRefunded = transaction.refundedRevision != null,
        ),
      )
      // An already shown message is not replaced by the print error
      result.toErrorUiState("TransactionDetailViewModel_print_error")?.let { errorMessage ->
        uiStateFlow.update {
          if (it.message == null) it.copy(message = errorMessage) else it
        }
      }
      // Runs after the print call returns, whether or not it produced an error.
      uiStateFlow.update { it.copy(isPrinting = false) }
    }
  }

  /**
   * Maps each hub state to one UI status; only Connected carries the printer name. With no else
   * branch, a new PrinterState subtype stops this when from compiling.
   */
  private fun toPrinterUiState(
    state: PrinterHub.PrinterState,
  ): TransactionDetailUiState.PrinterStatus = when (state) {
    is PrinterHub.PrinterState.Connected -> TransactionDetailUiState.PrinterStatus.Connected(state.name)
    is PrinterHub.PrinterState.Searching -> TransactionDetailUiState.PrinterStatus.Search
    is PrinterHub.PrinterState.Connecting -> TransactionDetailUiState.PrinterStatus.Connecting
    is PrinterHub.PrinterState.NotFound -> TransactionDetailUiState.PrinterStatus.NotFound
    is PrinterHub.PrinterState.Disconnected -> TransactionDetailUiState.PrinterStatus.Disconnected
  }

  /**
   * Dagger builds this factory: callers supply the identifier and optional transaction, and Dagger
   * injects the other constructor arguments.
   */
  @AssistedFactory
  interface Factory {
    fun create(transactionIdentifier: String, transaction: Transaction?): TransactionDetailViewModel
  }
}
