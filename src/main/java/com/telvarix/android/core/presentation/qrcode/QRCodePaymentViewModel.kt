/*
 * Drives a QR-code payment screen by checking the shop and amount once at creation, starting and
 * cancelling payments through QRCodePaymentService, and turning the service's callbacks into a
 * single UI state. All state lives in one MutableStateFlow, exposed to observers both as LiveData
 * and as StateFlow. Only one dialog is held at a time, in the message field, and each new dialog
 * replaces the previous one. Dialog buttons never act directly: they append a PaymentEvent to the
 * events list, where it stays until removeEvent drops it. A payment begins with performPayment
 * setting Pending, after which the service callbacks move status through the other loading,
 * success and failure phases.
 */
package com.telvarix.android.core.presentation.qrcode

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.asLiveData
import com.telvarix.android.core.Configuration
import com.telvarix.android.core.R
import com.telvarix.android.core.domain.model.Location
import com.telvarix.android.core.domain.model.PaymentMethod
import com.telvarix.android.core.domain.model.dataOrNull
import com.telvarix.android.core.domain.model.error.Error
import com.telvarix.android.core.domain.model.transaction.Transaction
import com.telvarix.android.core.domain.usecase.shop.GetShopUseCase
import com.telvarix.android.core.presentation.common.AmountLimitChecker
import com.telvarix.android.core.presentation.common.MessageActionListener
import com.telvarix.android.core.presentation.common.MessageDialog
import com.telvarix.android.core.presentation.common.Message2
import com.telvarix.android.core.presentation.common.MessageIcon
import com.telvarix.android.core.presentation.common.MessageText
import com.telvarix.android.core.presentation.common.StringResource
import com.telvarix.android.core.presentation.common.UiText
import com.telvarix.android.core.presentation.service.qrcode.QRCodePaymentService
import com.telvarix.android.core.presentation.viewmodel.Resource
import com.telvarix.android.core.service.isMaintenance
import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * The assisted amount is used only for the limit check in initialize; performPayment takes its own
 * amount argument. The ViewModel passes itself as the service callback and as the dialog action
 * listener, so both service results and button presses change the same _state.
 */
class QRCodePaymentViewModel @AssistedInject constructor(
    @Assisted private val amount: Int,
    private val shopUseCase: GetShopUseCase,
    private val service: QRCodePaymentService
) : ViewModel(), QRCodePaymentService.PaymentCallback, MessageActionListener {

    /**
     * Each dialog carries one of these ids, and onMessageAction runs a button's action only when
     * its id matches the message currently held. ID_ERROR is shared by the recoverable request
     * error, the QR timeout dialog and the WeChat timeout dialog, so those three look the same to
     * onMessageAction.
     */
    companion object {
        private const val ID_ERROR_AMOUNT_RANGE = "QRCodePaymentViewModel_amount_range_error"
        private const val ID_PROPOSE_LOCATION_SETTING_CHANGE =
            "QRCodePaymentViewModel_propose_location_setting_change_message"
        private const val ID_REQUEST_DIALOG_LOCATION_SETTINGS_REFUSED =
            "QRCodePaymentViewModel_request_dialog_location_settings_refused"
        private const val ID_REQUEST_DIALOG_LOCATION_PERMISSION_REFUSED =
            "QRCodePaymentViewModel_request_dialog_finish_on_acknowledge"
        private const val ID_REQUEST_DIALOG_LOCATION_RATIONALE =
            "QRCodePaymentViewModel_request_dialog_location_permission_rationale"
        private const val ID_ERROR = "QRCodePaymentViewModel_request_dialog_error"
        private const val ID_ERROR_TAG = "QRCodePaymentViewModel_request_dialog_error_unrecoverable"
        private const val ID_DIALOG_PROCESSING = "QRCodePaymentViewModel_dialog_processing"
        private const val ID_DIALOG_REQUIRES_CUSTOMER_CONFIRMATION =
            "QRCodePaymentViewModel_dialog_requires_customer_confirmation"
        private const val ID_DIALOG_POLLING = "QRCodePaymentViewModel_dialog_polling"
        private const val ID_DIALOG_CANCELING = "QRCodePaymentViewModel_dialog_canceling"
        private const val ID_DIALOG_TIMEOUT_CUSTOM_CONFIRMATION =
            "QRCodePaymentViewModel_dialog_timeout_custom_confirmation"
        private const val ID_DIALOG_REQUEST_CANCELLATION = "QRCodePaymentViewModel_dialog_request_cancellation"
    }

    /**
     * Every change goes through update, which applies the lambda atomically to the latest value,
     * so concurrent callbacks do not overwrite each other's fields.
     */
    private val _state: MutableStateFlow<QRCodePaymentUiState> = MutableStateFlow(QRCodePaymentUiState())
    /**
     * Collection uses viewModelScope's context, so the LiveData stops receiving values once the
     * ViewModel is cleared.
     */
    val state: LiveData<QRCodePaymentUiState> = _state.asLiveData(context = viewModelScope.coroutineContext)
    val stateFlow: StateFlow<QRCodePaymentUiState> = _state.asStateFlow()

    init {
        initialize()
    }

    /**
     * Runs once, from init. If the shop cannot be loaded, the coroutine returns and leaves the
     * default state, with no sandbox flag, no precondition error and no dialog. The sandbox flag
     * is set before the QR checks, so it is filled in even when QR payments are disabled in
     * Configuration.
     */
    private fun initialize() {
        viewModelScope.launch {
            val shop = shopUseCase.execute().dataOrNull() ?: return@launch
            _state.update { it.copy(isSandBox = shop.sandboxed) }

            if (Configuration.isQrCodeEnabled()) {
                // An unsupported method does not stop the amount check, so both problems can
                // apply. If the amount dialog's callback later runs, AmountRangeError replaces
                // UnsupportedPaymentMethod.
                if (!shop.isQRCodeAccepted) {
                    _state.update { it.copy(preconditionError = PreconditionError.UnsupportedPaymentMethod) }
                }
                val validationResult = AmountLimitChecker(shop).validateAmount(PaymentMethod.QR_CODE, amount)
                if (validationResult is AmountLimitChecker.ValidationResult.AmountError) {
                    // The lambda passed to toDialog is not run here, so preconditionError becomes
                    // AmountRangeError only when that callback is invoked. Building the dialog
                    // only sets the message.
                    val message = validationResult.toDialog(ID_ERROR_AMOUNT_RANGE) {
                        _state.update { it.copy(preconditionError = PreconditionError.AmountRangeError) }
                    }
                    _state.update { it.copy(message = message) }
                }
            }
        }
    }

    /**
     * Returns true while status is any Resource.Loading, meaning Pending, Processing, Polling,
     * Canceling and the other in-progress phases. It is false when status is null, success or
     * failure.
     */
    fun isLoaded(): Boolean = _state.value.status is Resource.Loading

    /**
     * Only status changes, so whatever processing dialog is in message stays there after the
     * payment succeeds.
     */
    override fun onCharged(transaction: Transaction) {
        _state.update {
            it.copy(
                status = Resource.success(
                    PaymentStatus.Succeeded(transaction)
                )
            )
        }
    }

    /**
     * The unrecoverable path applies when the code is exactly "unrecoverable", or on Flex builds
     * when the error is a maintenance error. For example, a maintenance error on a non-Flex build
     * takes the recoverable path with ID_ERROR and ErrorRecoverable. The two branches differ only
     * in id and in the event their button appends.
     */
    fun showRequestError(error: Error) {
        val alert = if (error.code == "unrecoverable" || (Configuration.isFlex() && error.isMaintenance())) {
            Message2.MessageFactory.createInformationMessageFromError(
                error = error,
                id = ID_ERROR_TAG,
                buttonAction = {
                    _state.update { state ->
                        state.copy(
                            events = state.events + PaymentEvent.ErrorUnrecoverable,
                        )
                    }
                },
            )
        } else {
            Message2.MessageFactory.createInformationMessageFromError(
                error = error,
                id = ID_ERROR,
                buttonAction = {
                    _state.update { state ->
                        state.copy(
                            events = state.events + PaymentEvent.ErrorRecoverable,
                        )
                    }
                },
            )
        }

        // This replaces any dialog currently shown, including a processing dialog.
        _state.update { it.copy(message = alert) }
    }

    /**
     * Offers a choice. OK appends SettingsRequired and Cancel appends ProceedAnyway, so the screen
     * can continue without changing the location setting.
     */
    fun showLocationSettingChangeDialog() {
        val alert = Message2.ConfirmationMessage(
            positiveLabel = StringResource.ResId(R.string.cy__label_ok),
            icon = null,
            title = UiText.Res(R.string.cy__payment_location_warning_title),
            detail = MessageText.ResourceText(R.string.cy__payment_location_warning_description),
            id = ID_PROPOSE_LOCATION_SETTING_CHANGE,
            negativeLabel = StringResource.ResId(R.string.cy__label_cancel),
            positiveButtonAction = {
                _state.update { state ->
                    state.copy(
                        events = state.events + PaymentEvent.SettingsRequired,
                    )
                }
            },
            negativeButtonAction = {
                _state.update { state ->
                    state.copy(
                        events = state.events + PaymentEvent.ProceedAnyway,
                    )
                }
            },
        )

        _state.update { it.copy(message = alert) }
    }

    /**
     * Uses the same texts as the setting-change dialog but its own id and events. OK appends
     * RetrySettings and Cancel appends Abort.
     */
    fun showLocationSettingsRefusedDialog() {
        val alert = Message2.ConfirmationMessage(
            positiveLabel = StringResource.ResId(R.string.cy__label_ok),
            icon = null,
            title = UiText.Res(R.string.cy__payment_location_warning_title),
            detail = MessageText.ResourceText(R.string.cy__payment_location_warning_description),
            id = ID_REQUEST_DIALOG_LOCATION_SETTINGS_REFUSED,
            negativeLabel = StringResource.ResId(R.string.cy__label_cancel),
            positiveButtonAction = {
                _state.update { state ->
                    state.copy(
                        events = state.events + PaymentEvent.RetrySettings,
                    )
                }
            },
            negativeButtonAction = {
                _state.update { state ->
                    state.copy(
                        events = state.events + PaymentEvent.Abort,
                    )
                }
            },
        )

        _state.update { it.copy(message = alert) }
    }

    /**
     * Same shape as the rationale dialog, but it swaps in the alert drawable for the application
     * icon, and its button appends LocationPermissionRefused.
     */
    fun showLocationPermissionRefusalDialog() {
        val alert = Message2.InformationMessage(
            buttonTitleId = R.string.cy__label_ok,
            icon = MessageIcon.default.copy(
                iconIdForApplication = R.drawable.st__dialog_icon_alert,
            ),
            title = UiText.Res(R.string.cy__payment_location_permission_permanent_refusal_warning_title),
            detail = MessageText.ResourceText(R.string.cy__payment_location_permission_permanent_refusal_warning_description),
            id = ID_REQUEST_DIALOG_LOCATION_PERMISSION_REFUSED,
            buttonAction = {
                _state.update { state ->
                    state.copy(
                        events = state.events + PaymentEvent.LocationPermissionRefused,
                    )
                }
            },
        )

        _state.update { it.copy(message = alert) }
    }

    /**
     * Its single button appends LocationPermissionRequired.
     */
    fun showLocationPermissionRationaleDialog() {
        val alert = Message2.InformationMessage(
            buttonTitleId = R.string.cy__label_ok,
            icon = MessageIcon.default,
            title = UiText.Res(R.string.cy__payment_location_permission_rationale_title),
            detail = MessageText.ResourceText(R.string.cy__payment_location_permission_rationale_description),
            id = ID_REQUEST_DIALOG_LOCATION_RATIONALE,
            buttonAction = {
                _state.update { state ->
                    state.copy(
                        events = state.events + PaymentEvent.LocationPermissionRequired,
                    )
                }
            },
        )

        _state.update { it.copy(message = alert) }
    }

    /**
     * Reuses ID_ERROR and ErrorRecoverable, so after the button press the screen cannot tell this
     * dialog apart from a recoverable request error.
     */
    fun showQrCodeTimeoutDialog() {
        val alert = Message2.InformationMessage(
            buttonTitleId = R.string.cy__label_ok,
            icon = MessageIcon.default,
            title = UiText.Res(R.string.cy__qr_code_check_timeout_title),
            detail = MessageText.ResourceText(R.string.cy__qr_code_abort_succeeded),
            id = ID_ERROR,
            buttonAction = {
                _state.update { state ->
                    state.copy(
                        events = state.events + PaymentEvent.ErrorRecoverable,
                    )
                }
            },
        )

        _state.update { it.copy(message = alert) }
    }

    /**
     * Forwards unchanged to the MessageActionListener implementation, which is where the message's
     * button action is carried out.
     */
    override fun doAction(message: Message2, buttonType: MessageDialog.ButtonType) {
        super.doAction(message, buttonType)
    }

    /**
     * Matches the QR timeout dialog except for its title, and shares the same id and event.
     */
    fun showWechatTimeoutDialog() {
        val alert = Message2.InformationMessage(
            buttonTitleId = R.string.cy__label_ok,
            icon = MessageIcon.default,
            title = UiText.Res(R.string.cy__wechat_pay_customer_confirmation_timed_out_title),
            detail = MessageText.ResourceText(R.string.cy__qr_code_abort_succeeded),
            id = ID_ERROR,
            buttonAction = {
                _state.update { state ->
                    state.copy(
                        events = state.events + PaymentEvent.ErrorRecoverable,
                    )
                }
            },
        )

        _state.update { it.copy(message = alert) }
    }

    /**
     * Clearing status makes isLoaded false, so performPayment will start a new payment. Events and
     * message are left as they are.
     */
    fun resetState() {
        _state.update { it.copy(status = null) }
    }

    fun refreshState() {
        // Writes the current state back unchanged.
        _state.update { it }
    }

    /**
     * The held message is cleared before the ids are compared, so a press from a stale dialog
     * still closes the current one but runs no action. Clearing first also means a message that
     * the action itself sets is not wiped afterwards. If no message is held, nothing happens.
     */
    override fun onMessageAction(messageId: String, buttonType: MessageDialog.ButtonType) {
        _state.value.message?.let {
            clearMessage()
            if (it.id == messageId) {
                doAction(message = it, buttonType = buttonType)
            }
        }
    }

    fun clearMessage() {
        _state.update { it.copy(message = null) }
    }

    /**
     * Errors count only while status is Loading; after success, failure or resetState they are
     * ignored. For example, an error during Canceling gives failure(CancelFailed), while an error
     * during Pending or Polling gives failure(Failed). No dialog is set here, so the current
     * processing message remains.
     */
    override fun onError(error: Error) {
        val oldState = _state.value.status
        if (oldState is Resource.Loading) {
            if (oldState.data is PaymentStatus.Canceling) {
                _state.update {
                    it.copy(
                        status = Resource.failure(
                            PaymentStatus.CancelFailed,
                            error
                        )
                    )
                }
            } else {
                _state.update {
                    it.copy(
                        status = Resource.failure(
                            PaymentStatus.Failed,
                            error
                        )
                    )
                }
            }
        }
    }

    /**
     * A user cancel wins over the WeChat flag: (true, true) shows the cancelling dialog with
     * Canceling. A non-user WeChat stop shows the abort-in-progress dialog. (false, false) leaves
     * state untouched.
     */
    override fun onPollingCancelled(wasCancelledByUser: Boolean, isWechatPay: Boolean) {
        if (wasCancelledByUser) {
            val alert = Message2.ProcessingMessage(
                id = ID_DIALOG_CANCELING,
                title = UiText.Res(R.string.cy__qr_code_transaction_progress_cancelling),
                detail = null,
            )

            _state.update {
                it.copy(
                    status = Resource.loading(PaymentStatus.Canceling),
                    message = alert,
                )
            }
        } else if (isWechatPay) {
            val alert = Message2.ProcessingMessage(
                id = ID_DIALOG_TIMEOUT_CUSTOM_CONFIRMATION,
                title = UiText.Res(R.string.cy__wechat_pay_customer_confirmation_timed_out_title),
                detail = MessageText.ResourceText(R.string.cy__wechat_pay_aborting_transaction),
            )

            _state.update {
                it.copy(
                    status = Resource.loading(PaymentStatus.TimeoutCustomConfirmation),
                    message = alert,
                )
            }
        }
    }

    /**
     * Every abort is reported as a success status, not a failure. The checks run in order: a user
     * cancel gives Canceled even for WeChat, then WeChat gives TimeoutWechat, and anything else
     * gives TimeoutQRCode.
     */
    override fun onAborted(wasCancelledByUser: Boolean, isWechatPay: Boolean) {
        if (wasCancelledByUser) {
            _state.update {
                it.copy(
                    status = Resource.success(
                        PaymentStatus.Canceled
                    )
                )
            }
        } else if (isWechatPay) {
            _state.update {
                it.copy(
                    status = Resource.success(
                        PaymentStatus.TimeoutWechat
                    )
                )
            }
        } else {
            _state.update {
                it.copy(
                    status = Resource.success(
                        PaymentStatus.TimeoutQRCode
                    )
                )
            }
        }
    }

    /**
     * Uses the same title as the user-cancel dialog but a separate id and the
     * RequestingCancellation status. This keeps it distinguishable from Canceling, which onError
     * maps to CancelFailed.
     */
    override fun onCancelled() {
        val alert = Message2.ProcessingMessage(
            id = ID_DIALOG_REQUEST_CANCELLATION,
            title = UiText.Res(R.string.cy__qr_code_transaction_progress_cancelling),
            detail = null,
        )

        _state.update {
            it.copy(
                status = Resource.loading(PaymentStatus.RequestingCancellation),
                message = alert,
            )
        }
    }

    /**
     * Flex builds pick the alternate description; both variants share the same title, id and
     * Processing status.
     */
    override fun onTransactionStarted() {
        val textResource = if (Configuration.isFlex()) {
            R.string.cy__text_transaction_processing_description_for_flex
        } else {
            R.string.cy__text_transaction_processing_description
        }

        val alert = Message2.ProcessingMessage(
            id = ID_DIALOG_PROCESSING,
            title = UiText.Res(R.string.cy__text_transaction_processing_title),
            detail = MessageText.ResourceText(textResource),
        )

        _state.update {
            it.copy(
                status = Resource.loading(PaymentStatus.Processing),
                message = alert,
            )
        }
    }

    /**
     * Both branches leave status Loading and show a dialog with a cancel button. That button
     * appends RequiresCustomerConfirmation for WeChat and Polling otherwise, and it does not call
     * cancelPayment itself.
     */
    override fun onPollingStarted(isWechatPay: Boolean) {
        if (isWechatPay) {
            val textResource = if (Configuration.isFlex()) {
                R.string.cy__wechat_pay_request_customer_confirmation_description_for_flex
            } else {
                R.string.cy__wechat_pay_request_customer_confirmation_description
            }

            val alert = Message2.ProcessingMessage(
                id = ID_DIALOG_REQUIRES_CUSTOMER_CONFIRMATION,
                title = UiText.Res(R.string.cy__wechat_pay_request_customer_confirmation_title),
                detail = MessageText.ResourceText(textResource),
                buttonTitleId = R.string.cy__label_cancel,
                buttonAction = {
                    _state.update { state ->
                        state.copy(
                            events = state.events + PaymentEvent.RequiresCustomerConfirmation,
                        )
                    }
                },
            )

            _state.update {
                it.copy(
                    status = Resource.loading(PaymentStatus.RequiresCustomerConfirmation),
                    message = alert,
                )
            }
        } else {
            val textResource = if (Configuration.isFlex()) {
                R.string.cy__text_transaction_processing_description_for_flex
            } else {
                R.string.cy__text_transaction_processing_description
            }

            val alert = Message2.ProcessingMessage(
                id = ID_DIALOG_POLLING,
                title = UiText.Res(R.string.cy__text_transaction_processing_title),
                detail = MessageText.ResourceText(textResource),
                buttonTitleId = R.string.cy__label_cancel,
                buttonAction = {
                    _state.update { state ->
                        state.copy(
                            events = state.events + PaymentEvent.Polling,
                        )
                    }
                },
            )

            _state.update {
                it.copy(
                    status = Resource.loading(PaymentStatus.Polling),
                    message = alert,
                )
            }
        }
    }

    /**
     * Pending is set synchronously before the coroutine launches, so a second call made before the
     * service responds is rejected by isLoaded. A null memo is sent as an empty string.
     */
    fun performPayment(amount: Int, memo: String?, qrCode: String, location: Location) {
        if (isLoaded()) return

        _state.update {
            it.copy(
                status = Resource.loading(PaymentStatus.Pending),
            )
        }

        viewModelScope.launch {
            service.start(
                amount = amount,
                memo = memo.orEmpty(),
                qrCode = qrCode,
                location = location,
                callback = this@QRCodePaymentViewModel,
            )
        }
    }

    /**
     * Launches without checking status. Any state change that follows comes from the service
     * callbacks, not from this method.
     */
    fun cancelPayment() {
        viewModelScope.launch {
            service.cancel()
        }
    }

    /**
     * Removes every occurrence equal to event, not just the first. For example, [Polling, Abort,
     * Polling] minus Polling becomes [Abort].
     */
    fun removeEvent(event: PaymentEvent) {
        val events = _state.value.events.filter { it != event }
        _state.update { state ->
            state.copy(
                events = events,
            )
        }
    }

    /**
     * Lets Dagger build the ViewModel with the amount supplied at runtime while the use case and
     * service are injected.
     */
    @AssistedFactory
    interface Factory {
        fun create(amount: Int): QRCodePaymentViewModel
    }
}
