/*
 * Drives the send-receipt screen: it reads the receipt type and a transaction-completed flag from
 * SavedStateHandle at construction and keeps all screen state in one state flow. inputAddress
 * stores the typed address, and sendEmailReceipt sends it through the use case in viewModelScope.
 * The outcome is stored as a success or error dialog in the state's message. When the user presses
 * a dialog button, onMessageAction runs that message's action and then clears it. Instances come
 * from the assisted Factory, which supplies the SavedStateHandle.
 */
package com.telvarix.android.core.presentation.sendreceipt

import androidx.lifecycle.LiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import com.telvarix.android.core.R
import com.telvarix.android.core.domain.model.Result
import com.telvarix.android.core.domain.model.sendreceipt.SendReceiptType
import com.telvarix.android.core.domain.usecase.transaction.SendReceiptUseCase
import com.telvarix.android.core.event.ButtonClickedEvent
import com.telvarix.android.core.event.UserEventService
import com.telvarix.android.core.presentation.common.Message2
import com.telvarix.android.core.presentation.common.MessageActionListener
import com.telvarix.android.core.presentation.common.MessageDialog
import com.telvarix.android.core.presentation.common.MessageIcon
import com.telvarix.android.core.presentation.common.MessageText
import com.telvarix.android.core.presentation.common.UiText
import com.telvarix.android.core.presentation.viewmodel.SavedStateViewModelFactory
import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class SendReceiptViewModel @AssistedInject constructor(
    @Assisted val savedStateHandle: SavedStateHandle,
    private val sendReceiptUseCase: SendReceiptUseCase,
    private val userEventService: UserEventService,
) : ViewModel(), MessageActionListener {

    companion object

    /**
     * Both values are assigned in the init block below, from the saved-state keys.
     */
    val sendReceiptType: SendReceiptType
    val onTransactionCompleted: Boolean

    /**
     * This is the single mutable source of the UI state, and all changes go through update so each
     * copy is built from the latest value.
     */
    private val stateFlow = MutableStateFlow(SendReceiptUiState())
    /**
     * asLiveData collects the flow only while the LiveData has active observers.
     */
    val stateLiveData: LiveData<SendReceiptUiState> = stateFlow.asLiveData()

    /**
     * Pressing OK on the success dialog sets sendReceiptCompleted, which disables the send button.
     */
    private fun buildSuccessDialog(): Message2 {
        return Message2.InformationMessage(
            id = "send_receipt_succeeded",
            icon = MessageIcon(
                iconId = R.drawable.st__dialog_icon_circle_good,
            ),
            title = UiText.Res(id = R.string.cy__send_receipt_succeeded),
            detail = MessageText.EmptyText,
            buttonTitleId = R.string.cy__label_ok,
            buttonAction = {
                stateFlow.update { state ->
                    state.copy(sendReceiptCompleted = true)
                }
            },
        )
    }

    /**
     * This forwards to MessageActionListener's own implementation, naming the interface explicitly
     * because the class also extends ViewModel.
     */
    override fun doAction(message: Message2, buttonType: MessageDialog.ButtonType) {
        super<MessageActionListener>.doAction(message, buttonType)
    }

    override fun onCleared() {
        super.onCleared()
    }

    /**
     * messageId is not used: the call acts on whatever message is currently held. When no message
     * is held, nothing happens, so a repeated callback after clearing does nothing. The message's
     * action runs before the message is set to null, so the success dialog's OK press marks the
     * send completed before the dialog disappears.
     */
    override fun onMessageAction(messageId: String, buttonType: MessageDialog.ButtonType) {
        stateFlow.value.message?.let {
            doAction(it, buttonType)
            stateFlow.update { state ->
                state.copy(message = null)
            }
        }
    }

    /**
     * A null address is stored as an empty string, which sendEmailReceipt treats as nothing to
     * send.
     */
    fun inputAddress(address: String?) {
        stateFlow.update { state ->
            state.copy(emailAddress = address ?: "")
        }
    }

    fun sendEmailReceipt() {
        val emailAddress = stateFlow.value.emailAddress
        // Only emptiness is checked here. For example, " " or "abc" are still passed on to the use
        // case.
        if (emailAddress.isEmpty()) return
        // The click is tracked only when the screen was opened after a completed transaction.
        if (onTransactionCompleted) {
            userEventService.trackButtonClicked(ButtonClickedEvent.Type.RECEIPT_SEND_EMAIL_RECEIPT)
        }
        // The send runs in viewModelScope, so it is cancelled if the ViewModel is cleared before
        // the use case returns.
        viewModelScope.launch {
            val result = sendReceiptUseCase.sendReceipt(sendReceiptType, emailAddress)
            when (result) {
                is Result.Success -> {
                    stateFlow.update { state ->
                        state.copy(message = buildSuccessDialog())
                    }
                }
                is Result.Failure -> {
                    // Failures are turned into an information dialog built from the returned
                    // error.
                    stateFlow.update { state ->
                        state.copy(
                            message = Message2.MessageFactory.createInformationMessageFromError(
                                error = result.error,
                            )
                        )
                    }
                }
            }
        }
    }

    @AssistedFactory
    interface Factory : SavedStateViewModelFactory<SendReceiptViewModel> {
        override fun create(savedStateHandle: SavedStateHandle): SendReceiptViewModel
    }

    /**
     * Property initializers such as stateFlow run before this block because it comes last. If
     * either key is missing, construction throws IllegalArgumentException.
     */
    init {
        sendReceiptType = savedStateHandle["send_receipt_type"] ?: throw IllegalArgumentException(
            "SendReceiptType is not contained in SavedStateHandle"
        )
        onTransactionCompleted = savedStateHandle["on_transaction_completed"] ?: throw IllegalArgumentException(
            "isOnTransactionCompleted is not contained in SavedStateHandle"
        )
        // This sets a property on the injected use case, so every user of that same instance sees
        // this screen's flag.
        sendReceiptUseCase.isAutoSendReceipt = onTransactionCompleted
    }
}
