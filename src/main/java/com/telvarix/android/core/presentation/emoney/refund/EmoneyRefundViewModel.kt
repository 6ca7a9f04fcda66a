/*
 * Runs the screen state for refunding one e-money payment, read from SavedStateHandle when the
 * ViewModel is built. A refund service made in the constructor reports progress through the
 * Listener callbacks. Each callback replaces an immutable EmoneyRefundUiState in one
 * MutableStateFlow, which is exposed both as StateFlow and as LiveData. Dialogs carry an id and an
 * action lambda: onMessageAction clears the dialog and runs its action only when the ids match,
 * and those actions move refundState and queue one-shot events that the screen removes again
 * through onEmoneyEvent. refundErrorType is tracked beside the state and turned into the final
 * result event by finishWithError, and many branches depend on
 * Configuration.isFlexSupportPeriod().
 */
package com.telvarix.android.core.presentation.emoney.refund

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import com.telvarix.android.core.Configuration
import com.telvarix.android.core.R
import com.telvarix.android.core.domain.model.error.Error
import com.telvarix.android.core.domain.model.transaction.EmoneyBrand
import com.telvarix.android.core.domain.model.transaction.EmoneyPayments
import com.telvarix.android.core.domain.usecase.emv.TerminalEmoneyCapability
import com.telvarix.android.core.emv.TelvarixTerminalMonitor
import com.telvarix.android.core.emv.TelvarixTerminalMonitor.TerminalStatus
import com.telvarix.android.core.emv.command.EmvCommandProxy
import com.telvarix.android.core.emv.command.EmvCommandProxyFactory
import com.telvarix.android.core.event.ButtonTappedEvent
import com.telvarix.android.core.event.UserEventService
import com.telvarix.android.core.infrastructure.preferences.ApplicationPreferences
import com.telvarix.android.core.infrastructure.thincapayment.event.ThincaPaymentEvent
import com.telvarix.android.core.presentation.common.ErrorMessageFactory
import com.telvarix.android.core.presentation.common.Message
import com.telvarix.android.core.presentation.common.MessageActionListener
import com.telvarix.android.core.presentation.common.MessageDialog
import com.telvarix.android.core.presentation.common.MessageIcon
import com.telvarix.android.core.presentation.common.MessageText
import com.telvarix.android.core.presentation.common.StringResource
import com.telvarix.android.core.presentation.common.UiText
import com.telvarix.android.core.presentation.sound.PaymentSound
import com.telvarix.android.core.presentation.viewmodel.SavedStateViewModelFactory
import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * Only the SavedStateHandle comes from the caller, through the assisted Factory at the end of the
 * class. All other dependencies are injected. The class is both the service's listener and the
 * listener for dialog buttons.
 */
internal class EmoneyRefundViewModel @AssistedInject constructor(
    @param:Assisted private val savedStateHandle: SavedStateHandle,
    private val paymentSound: PaymentSound,
    private val userEventService: UserEventService,
    private val emvCommandProxyFactory: EmvCommandProxyFactory,
    private val terminalMonitor: TelvarixTerminalMonitor,
    private val applicationPreferences: ApplicationPreferences,
    factory: EmoneyRefundService.Factory,
) : ViewModel(), EmoneyRefundService.Listener,
    MessageActionListener {
    /**
     * This getter asks the factory on every access and caches nothing, so disablePowerButton and
     * enablePowerButton each go through whatever proxy selectProxy returns at that moment.
     */
    private val emvCommandProxy: EmvCommandProxy get() = emvCommandProxyFactory.selectProxy()
    /**
     * Construction fails with IllegalStateException when nothing is stored under
     * REFUNDING_PAYMENT_KEY, so the caller must put the payment into the saved state before it
     * creates this ViewModel.
     */
    val refundingPayment: EmoneyPayments =
        savedStateHandle.get<EmoneyPayments>(REFUNDING_PAYMENT_KEY)
            ?: error("refundingPayment is not contained in SavedState")

    /**
     * Property initialisers run in declaration order, so this line must stay below
     * refundingPayment. The service gets this object as its listener before mutableState below is
     * initialised, and callbacks that arrived during create would find that field still null.
     */
    private val refundService: EmoneyRefundService =
        factory.create(refundingPayment, viewModelScope, this)

    /**
     * A null value means no failure has been recorded, and finishWithError then reports Cancelled.
     * Most failure callbacks set OTHER, and an incompatible terminal sets INCOMPATIBLE_TERMINAL.
     * startRefund resets it to null before each attempt.
     */
    private var refundErrorType: RefundErrorType? = null

    /**
     * The flag is read once, when the ViewModel is built. With the flag on, refundState starts as
     * Finished, and onBackPressed then calls stopRefund instead of finishWithError.
     */
    private val mutableState = MutableStateFlow(
        if (Configuration.isFlexSupportPeriod()) {
            EmoneyRefundUiState(refundState = RefundState.Finished)
        } else {
            EmoneyRefundUiState()
        },
    )
    val state: StateFlow<EmoneyRefundUiState> = mutableState.asStateFlow()

    /**
     * Mirrors the same flow as LiveData, collected in viewModelScope's coroutine context.
     */
    @Suppress("unused")
    val liveState: LiveData<EmoneyRefundUiState> =
        mutableState.asLiveData(viewModelScope.coroutineContext)

    init {
        // Runs after every property initialiser above, so callbacks caused by the precondition
        // check find mutableState ready.
        refundService.checkPrecondition()
    }

    /**
     * Builds the success dialog and clears isCancelling. Its OK action is showServerError, which
     * sets Waiting and queues RefundResult.Success.
     */
    override fun onBrandResolved(brand: EmoneyBrand) {
        mutableState.update {
            // The flag is read once here so that the icon, the body and the button label all
            // follow the same branch.
            val flexSupportPeriod = Configuration.isFlexSupportPeriod()
            val iconId =
                if (flexSupportPeriod) getBrandIconRes(brand) else R.drawable.st__dialog_icon_circle_good
            it.copy(
                isCancelling = false,
                message = Message.Information(
                    MESSAGE_ID_REFUND_SUCCEEDED,
                    MessageIcon(iconId),
                    UiText.Res(R.string.cy__quicpay_refund_succeeded_title),
                    if (flexSupportPeriod) {
                        // With the flag on, the body is the brand's official name followed by a
                        // fixed suffix. It is built from a Context only when the text is shown, so
                        // the ViewModel keeps no Context.
                        MessageText.StringResourceText(
                            StringResource.Complex { context ->
                                buildString {
                                    append(context.getString(brand.officialNameId))
                                    append(context.getString(R.string.cy__quicpay_refund_succeeded_body_for_flex))
                                }
                            },
                        )
                    } else {
                        MessageText.ResourceText(R.string.cy__quicpay_refund_succeeded_body)
                    },
                    if (flexSupportPeriod) R.string.cy__label_complete else R.string.cy__label_ok,
                    action = { showServerError() },
                ),
            )
        }
    }

    /**
     * Any brand value other than the three listed, for example one added later to EmoneyBrand,
     * falls back to the unknown-issuer icon.
     */
    fun getBrandIconRes(brand: EmoneyBrand): Int =
        when (brand) {
            EmoneyBrand.QUICPAY -> R.drawable.ic_quicpay_square_large
            EmoneyBrand.ID -> R.drawable.ic_id_square_large
            EmoneyBrand.TRANSPORT -> R.drawable.ic_transport_square_large
            else -> R.drawable.cy__icon_brand_unknown_issuer
        }

    /**
     * ID-brand payments are only parked as PendingUnconfirmed, with no navigation. retryRefund
     * later promotes them to Unconfirmed and queues the notice. Every other brand moves and
     * navigates right away.
     */
    override fun onPaymentUpdated(emoneyPayments: EmoneyPayments) {
        if (emoneyPayments.brand == EmoneyBrand.ID) {
            mutableState.update {
                it.copy(refundState = RefundState.PendingUnconfirmed(emoneyPayments))
            }
        } else {
            mutableState.update {
                it.copy(
                    refundState = RefundState.Unconfirmed(emoneyPayments),
                    events = it.events + RefundEvent.NavigateToUnconfirmedNotice(emoneyPayments),
                )
            }
        }

        // This is set in both branches, so a later finishWithError reports WithError(OTHER).
        refundErrorType = RefundErrorType.OTHER
    }

    /**
     * Uses the same message id as onFinished. Because onMessageAction compares against the dialog
     * currently shown, OK runs showUnauthorisedUser, which sets Aborted and queues
     * WithError(UNAUTHORISED_USER).
     */
    override fun onIdle() {
        mutableState.update {
            it.copy(
                message = Message.Information(
                    MESSAGE_ID_UNAUTHORIZED,
                    MessageIcon.default,
                    UiText.Res(R.string.cy__refund_permission_denied_title),
                    MessageText.ResourceText(R.string.cy__refund_permission_denied_description),
                    R.string.cy__label_ok,
                    action = { showUnauthorisedUser() },
                ),
            )
        }
    }

    /**
     * OK runs showAlreadyRefunded, which sets refundState to Idle and queues
     * WithError(ALREADY_REFUNDED). refundErrorType is left unchanged here.
     */
    override fun onFinished() {
        mutableState.update {
            it.copy(
                message = Message.Information(
                    MESSAGE_ID_UNAUTHORIZED,
                    MessageIcon.default,
                    UiText.Res(R.string.cy__refund_already_refunded_title),
                    MessageText.ResourceText(R.string.cy__refund_already_refunded_description),
                    R.string.cy__label_ok,
                    action = { showAlreadyRefunded() },
                ),
            )
        }
    }

    /**
     * Only moves the state and queues navigation. No dialog is shown and refundErrorType is not
     * touched.
     */
    override fun onRefundSucceeded() {
        mutableState.update {
            it.copy(
                refundState = RefundState.Finished,
                events = it.events + RefundEvent.NavigateToRefunding,
            )
        }
    }

    /**
     * No action is passed, so dismissing only clears the dialog. The recorded OTHER makes a later
     * finishWithError report WithError(OTHER).
     */
    override fun onRefundFailed(error: Error) {
        mutableState.update {
            it.copy(
                message = Message.fromError(error, MESSAGE_ID_API_ERROR),
            )
        }

        refundErrorType = RefundErrorType.OTHER
    }

    /**
     * Every queued event equal to the given one is removed, not just the first. Two equal events
     * queued one after another are therefore consumed together.
     */
    fun onEmoneyEvent(event: RefundEvent) {
        mutableState.update { state ->
            state.copy(
                events = state.events.filter { it != event },
            )
        }
    }

    /**
     * Any capability value other than the two handled is ignored and leaves both the state and
     * refundErrorType unchanged.
     */
    override fun onCapabilityUnsupported(capability: TerminalEmoneyCapability) {
        when (capability) {
            TerminalEmoneyCapability.Incompatible -> {
                mutableState.update {
                    it.copy(
                        refundState = RefundState.Executing,
                        events = it.events + RefundEvent.NavigateToIncompatibleTerminal,
                    )
                }
                // This is the only place that records INCOMPATIBLE_TERMINAL, so only this path
                // makes finishWithError report it.
                refundErrorType = RefundErrorType.INCOMPATIBLE_TERMINAL
            }

            // Shows the firmware dialog, whose OK action returns to the cancellable processing
            // screen through onCancelFirmware.
            TerminalEmoneyCapability.FirmwareUpdateRequired -> {
                mutableState.update {
                    it.copy(
                        message = buildFirmwareUpdateDialog(),
                    )
                }
                refundErrorType = RefundErrorType.OTHER
            }

            else -> {}
        }
    }

    /**
     * Offers two buttons. Reconnect runs launchCheckDeal, which starts a new refund transaction.
     * Cancel runs onTerminalReconnectFailed, which finishes with a pending error.
     */
    override fun onNetworkError() {
        mutableState.update {
            it.copy(
                message = Message.Confirmation(
                    MESSAGE_ID_NO_NETWORK_ERROR,
                    MessageIcon.default,
                    UiText.Res(R.string.cy__error_title_no_internet),
                    MessageText.ResourceText(R.string.cy__error_msg_no_internet_try_check_deal),
                    false,
                    StringResource.ResId(R.string.cy__label_reconnect),
                    okAction = { launchCheckDeal() },
                    cancelLabel = StringResource.ResId(R.string.cy__label_cancel_payment_process),
                    cancelAction = { onTerminalReconnectFailed() },
                ),
            )
        }
    }

    override fun onWaiting() {
        showCancellableProcessing()
    }

    /**
     * Shows a progress dialog with no icon and no button, so it stays until another callback
     * replaces the message or clears it.
     */
    override fun onProcessing() {
        mutableState.update {
            it.copy(
                message = Message.Information(
                    MESSAGE_ID_REFUND_UNCONFIRMED,
                    null,
                    UiText.Res(R.string.cy__text_processing_checkdeal),
                    MessageText.EmptyText,
                    null,
                ),
            )
        }
    }

    /**
     * The default true restarts the service's observation. Passing false only shows the
     * cancellable processing screen.
     */
    fun onReadyToRefund(readyToRefund: Boolean = true) {
        if (readyToRefund) {
            refundService.restartObserving()
        } else {
            showCancellableProcessing()
        }
    }

    /**
     * Clears any dialog and marks cancelling. onBrandResolved, showCancellableProcessing and
     * onError reset the flag.
     */
    override fun onRetry() {
        mutableState.update {
            it.copy(
                isCancelling = true,
                message = null,
            )
        }
    }

    /**
     * Shared landing point for several dialog dismissals. It resets to Ready, makes the screen
     * cancellable, clears the dialog and queues another NavigateToConfirmation on every call.
     */
    @Suppress("SameReturnValue")
    fun showCancellableProcessing() {
        mutableState.update {
            it.copy(
                refundState = RefundState.Ready,
                isCancellable = true,
                message = null,
                isCancelling = false,
                events = it.events + RefundEvent.NavigateToConfirmation,
            )
        }
    }

    /**
     * Shows an informational dialog with no icon and no button. The title and body are resolved
     * only when the text is shown.
     */
    override fun showProcessingMessage(title: StringResource, body: StringResource) {
        mutableState.update {
            it.copy(
                message = Message.Information(
                    MESSAGE_ID_PROCESSING,
                    null,
                    UiText.Bridge(title),
                    MessageText.StringResourceText(body),
                    null,
                ),
            )
        }
    }

    override fun showResultWithButton(
        title: String,
        body: String,
        errorCode: Int?,
        buttonTitle: String?,
    ) {
        // For example, errorCode 12 with buttonTitle "" gives a plain Information dialog, because
        // the title is empty. errorCode 12 with "Retry" gives an EmoneyButton whose press sends 12
        // back through sendButtonPress.
        val message: Message = if (errorCode == null || buttonTitle.isNullOrEmpty()) {
            Message.Information(
                MESSAGE_ID_SALESCLERK,
                null,
                UiText.Text(title),
                MessageText.PlainText(body),
                null,
                action = { this.doNothing() },
            )
        } else {
            Message.EmoneyButton(
                MESSAGE_ID_SALESCLERK_WITH_BUTTON,
                UiText.Text(title),
                MessageText.PlainText(body),
                errorCode,
                buttonTitle,
                { onErrorCodeRetry(errorCode) },
            )
        }
        mutableState.update {
            it.copy(message = message)
        }
    }

    /**
     * Shares its message id with showCardResult and the button dialog above. OK runs
     * onSalesclerkDismiss, which returns to the cancellable processing screen.
     */
    override fun finish() {
        mutableState.update {
            it.copy(
                message = Message.Information(
                    MESSAGE_ID_SALESCLERK_WITH_BUTTON,
                    MessageIcon.default,
                    UiText.Res(R.string.cy__refund_void_failed_title),
                    MessageText.ResourceText(R.string.cy__refund_void_failed_description),
                    R.string.cy__label_ok,
                    action = { onSalesclerkDismiss() },
                ),
            )
        }
        refundErrorType = RefundErrorType.OTHER
    }

    /**
     * OK runs retryRefund, which either promotes a parked ID-brand payment or returns to
     * cancellable processing.
     */
    override fun showCardResult(title: String, body: String) {
        mutableState.update {
            it.copy(
                message = Message.Information(
                    MESSAGE_ID_SALESCLERK_WITH_BUTTON,
                    MessageIcon.default,
                    UiText.Text(title),
                    MessageText.PlainText(body),
                    R.string.cy__label_ok,
                    action = { retryRefund() },
                ),
            )
        }
        refundErrorType = RefundErrorType.OTHER
    }

    /**
     * The customer-facing text is kept in its own field, so it stays independent of whatever
     * dialog is shown.
     */
    override fun showStatus(s: String) {
        mutableState.update {
            it.copy(messageForCustomer = s)
        }
    }

    override fun onLedChanged(led: ThincaPaymentEvent.LedEvent.Led) {
        mutableState.update {
            it.copy(led = led)
        }
    }

    /**
     * With an error, the dialog comes from Message.fromError and dismissing sets Ready. Without
     * one, the title shows the numeric code, resolved only when the text is shown. For example,
     * code 5 is passed to getString as the format argument, and OK also sets Ready.
     */
    override fun onErrorWithCode(error: Error?, errorCode: Int) {
        mutableState.update {
            it.copy(
                message = if (error != null) {
                    Message.fromError(
                        error,
                        MESSAGE_ID_API_ERROR,
                        action = ::resetToIdle,
                    )
                } else {
                    Message.Information(
                        MESSAGE_ID_ERROR,
                        MessageIcon.default,
                        UiText.Bridge(
                            StringResource.Complex { context -> buildThincaErrorTitle(errorCode, context) },
                        ),
                        MessageText.ResourceText(R.string.cy__emoney_thinca_payment_error_body),
                        R.string.cy__label_ok,
                        action = ::onCancelPayment,
                    )
                },
            )
        }

        refundErrorType = RefundErrorType.OTHER
    }

    /**
     * Shows a not-executable dialog. OK runs showDefaultError, which sets Refunding and queues
     * RefundResult.Cancelled.
     */
    override fun onRefundReady() {
        mutableState.update {
            it.copy(
                message = Message.Information(
                    MESSAGE_ID_ERROR,
                    MessageIcon.default,
                    UiText.Res(R.string.cy__quicpay_refund_not_executable_title),
                    MessageText.ResourceText(R.string.cy__quicpay_refund_not_executable_body),
                    R.string.cy__label_ok,
                    action = ::showDefaultError,
                ),
            )
        }

        refundErrorType = RefundErrorType.OTHER
    }

    /**
     * Also clears isCancelling. OK runs onCancelRetry, which puts refundState back to Ready.
     */
    override fun onError(error: Error) {
        mutableState.update {
            it.copy(
                message = Message.fromError(
                    error,
                    MESSAGE_ID_API_ERROR,
                    action = { onCancelRetry() },
                ),
                isCancelling = false,
            )
        }

        refundErrorType = RefundErrorType.OTHER
    }

    override fun onTerminalAvailabilityChanged(
        availabilityStatus: TelvarixTerminalMonitor.AvailabilityStatus,
    ) {
        mutableState.update {
            it.copy(terminalConnectionState = availabilityStatus)
        }
    }

    /**
     * The status is stored first, so the UI reflects it even when the ConnectedState branch
     * returns early.
     */
    override fun onTerminalStatusChanged(terminalStatus: TerminalStatus) {
        mutableState.update {
            it.copy(terminalStatus = terminalStatus)
        }

        when (terminalStatus) {
            // Both statuses disable the power button on the currently selected proxy, then run the
            // battery check, which may show a dialog.
            TerminalStatus.ConnectedStatus,
            TerminalStatus.ActiveStatus,
            -> {
                emvCommandProxy.disablePowerButton()
                showLowBatteryError()
            }

            is TerminalStatus.ConnectedState -> {
                // With the flag on, the error goes to ErrorMessageFactory, together with callbacks
                // for connection and timeout, and the generic path below is skipped.
                if (Configuration.isFlexSupportPeriod()) {
                    showFlexInitError(terminalStatus)
                    return
                }

                // Without the flag, a ConnectedState whose error is null leaves the current
                // message as it is.
                terminalStatus.error?.let { error ->
                    mutableState.update {
                        it.copy(
                            message = Message.fromError(error, MESSAGE_ID_ERROR),
                        )
                    }
                }
            }

            // These statuses change nothing beyond the stored terminalStatus.
            TerminalStatus.InitialisingState,
            TerminalStatus.DisconnectState,
            -> {}
        }
    }

    /**
     * Returns without a dialog when isM010 is set, when no terminal is known, or when checkBattery
     * returns false. When it does show, it replaces any current message.
     */
    private fun showLowBatteryError() {
        if (applicationPreferences.isM010) return
        val terminal = terminalMonitor.terminal
        if (terminal != null && terminal.checkBattery()) {
            mutableState.update {
                val titleId = if (Configuration.isFlexSupportPeriod()) {
                    R.string.cy__error_title_low_battery_for_flex
                } else {
                    R.string.cy__error_title_low_battery
                }
                it.copy(
                    message = Message.Information(
                        MESSAGE_ID_FLEX_LOW_BATTERY,
                        MessageIcon.default.copy(R.drawable.st__dialog_icon_alert),
                        UiText.Res(titleId, arrayOf(terminal.batteryChargePercentage)),
                        MessageText.ResourceText(R.string.cy__error_description_low_battery),
                        R.string.cy__label_ok,
                        action = ::onDialogDismissed,
                    ),
                )
            }
        }
    }

    /**
     * terminalStatus.error may be null here, and the factory receives it as it is.
     */
    private fun showFlexInitError(terminalStatus: TerminalStatus.ConnectedState) {
        mutableState.update {
            it.copy(
                message = ErrorMessageFactory.createErrorMessage(
                    MESSAGE_ID_FLEX_INITIALIZATION_ERROR,
                    terminalStatus.error,
                    ::showConnectionError,
                    ::showTimeoutError,
                ),
            )
        }
    }

    override fun onCancellableChanged(isCancellable: Boolean) {
        mutableState.update {
            it.copy(isCancellable = isCancellable)
        }
    }

    /*--------------------------------------------------------------------------------------*
     * Dialog Actions
     *--------------------------------------------------------------------------------------*/

    override fun doAction(message: Message, buttonType: MessageDialog.ButtonType) {
        // Passes the call to the MessageActionListener implementation. onMessageAction reaches it
        // only after the message id has matched.
        super.doAction(message, buttonType)
    }

    /*--------------------------------------------------------------------------------------*
     * Other
     *--------------------------------------------------------------------------------------*/

    fun clearDialog() {
        // Drops the dialog without running its action.
        mutableState.update {
            it.copy(message = null)
        }
    }

    private fun onDialogDismissed() {
        clearDialog()
    }

    @Suppress("SameReturnValue")
    fun startRefund() {
        // The tap is logged before any guard, so taps that are ignored are still tracked.
        userEventService.trackButtonTapped(COMPONENT_NAME, ButtonTappedEvent.Type.REFUND)

        // refundJob is shared with launchCheckDeal, so a tap is ignored while either job is still
        // running.
        if (refundJob?.isActive == true) return
        // With the flag on, the volume is boosted and the refund goes ahead. Without it, a volume
        // that is too low shows a dialog with no action and stops the refund.
        if (Configuration.isFlexSupportPeriod()) {
            paymentSound.boostVolume()
        } else if (!paymentSound.isVolumeAudible()) {
            mutableState.update {
                it.copy(message = buildVolumeTooLowDialog())
            }
            return
        }
        refundErrorType = null
        // The battery dialog does not stop the refund. The job below starts either way.
        showLowBatteryError()
        refundJob = viewModelScope.launch {
            refundService.checkRefundExecutable()
        }
    }

    /**
     * Holds whichever coroutine started last, from startRefund or launchCheckDeal. Only
     * startRefund checks whether it is still active.
     */
    private var refundJob: Job? = null

    @Suppress("SameReturnValue")
    private fun launchCheckDeal() {
        refundJob = viewModelScope.launch {
            // The 500 ms pause only happens with the flag on, before the transaction starts.
            if (Configuration.isFlexSupportPeriod()) delay(500)
            refundService.startRefundTransaction()
        }
    }

    @Suppress("SameReturnValue")
    private fun resetToIdle() {
        mutableState.update {
            it.copy(refundState = RefundState.Ready)
        }
    }

    override fun onCleared() {
        // Tells the service to show its refund prompt, then re-enables the power button that the
        // ConnectedStatus and ActiveStatus branches disabled.
        refundService.showRefundPrompt()
        emvCommandProxy.enablePowerButton()
        super.onCleared()
    }

    override fun onMessageAction(messageId: String, buttonType: MessageDialog.ButtonType) {
        // Returns when no dialog is shown. Otherwise the dialog is cleared even when the ids
        // differ. For example, a late tap carrying an old id removes the current dialog but runs
        // none of its actions.
        val message = mutableState.value.message ?: return
        mutableState.update {
            it.copy(message = null)
        }

        if (message.id == messageId) {
            doAction(message, buttonType)
        }
    }

    /*--------------------------------------------------------------------------------------*
     * Actions
     *--------------------------------------------------------------------------------------*/

    fun onRefundClicked() {
        startRefund()
    }

    /**
     * Does nothing while the screen is not cancellable. Ready ends through finishWithError,
     * Finished asks the service to stop, and every other state ignores back.
     */
    fun onBackPressed() {
        userEventService.trackButtonTapped(COMPONENT_NAME, ButtonTappedEvent.Type.BACK)
        val state = mutableState.value
        if (!state.isCancellable) {
            return
        }
        when (state.refundState) {
            RefundState.Ready -> finishWithError()
            RefundState.Finished -> refundService.stopRefund()
            else -> {
                /* do nothing */
            }
        }
    }

    /**
     * Unlike onBackPressed, this ignores isCancellable and refundState and always ends the flow.
     */
    fun onCancelClicked() {
        userEventService.trackButtonTapped(COMPONENT_NAME, ButtonTappedEvent.Type.CANCEL)
        finishWithError()
    }

    fun resumeRefund() {
        refundService.restartObserving()
    }

    /**
     * Only a payment parked by onPaymentUpdated for the ID brand is promoted here. Every other
     * state goes back to cancellable processing.
     */
    private fun retryRefund() {
        val state = mutableState.value.refundState
        if (state is RefundState.PendingUnconfirmed) {
            val unconfirmed = state.emoneyPayments
            mutableState.update {
                it.copy(
                    refundState = RefundState.Unconfirmed(unconfirmed),
                    events = it.events + RefundEvent.NavigateToUnconfirmedNotice(unconfirmed),
                )
            }
        } else {
            showCancellableProcessing()
        }
    }

    /**
     * With refundErrorType null, this queues Cancelled and stores Completed(null). With OTHER, it
     * queues WithError(OTHER) and stores Completed(OTHER).
     */
    fun finishWithError() {
        mutableState.update {
            it.copy(
                refundState = RefundState.Completed(refundErrorType),
                events = it.events +
                    (
                        refundErrorType?.let { errorType ->
                            RefundEvent.RefundResult.WithError(errorType)
                        } ?: RefundEvent.RefundResult.Cancelled
                        ),
            )
        }
    }

    private fun onCancelPayment() {
        mutableState.update {
            it.copy(refundState = RefundState.Ready)
        }
    }

    /**
     * Returns to cancellable processing, asks the service to finish with a pending error, and
     * records OTHER, so a later finishWithError reports WithError(OTHER).
     */
    private fun onTerminalReconnectFailed() {
        showCancellableProcessing()
        refundService.finishWithPendingError()
        refundErrorType = RefundErrorType.OTHER
    }

    private fun onCancelRetry() {
        mutableState.update {
            it.copy(refundState = RefundState.Ready)
        }
    }

    private fun onCancelFirmware() {
        showCancellableProcessing()
    }

    private fun onSalesclerkDismiss() {
        showCancellableProcessing()
    }

    private fun doNothing() {
        // 何もしない
    }

    /**
     * Sends the code shown on the EmoneyButton dialog back to the service.
     */
    private fun onErrorCodeRetry(errorCode: Int) {
        refundService.sendButtonPress(errorCode)
    }

    /**
     * Ends with Idle, not Completed, and reports the fixed ALREADY_REFUNDED type without reading
     * refundErrorType.
     */
    private fun showAlreadyRefunded() {
        mutableState.update {
            it.copy(
                refundState = RefundState.Idle,
                events = it.events + RefundEvent.RefundResult.WithError(
                    RefundErrorType.ALREADY_REFUNDED,
                ),
            )
        }
    }

    /**
     * Ends with Aborted and reports the fixed UNAUTHORISED_USER type without reading
     * refundErrorType.
     */
    private fun showUnauthorisedUser() {
        mutableState.update {
            it.copy(
                refundState = RefundState.Aborted,
                events = it.events + RefundEvent.RefundResult.WithError(
                    RefundErrorType.UNAUTHORISED_USER,
                ),
            )
        }
    }

    private fun showDefaultError() {
        mutableState.update {
            it.copy(
                refundState = RefundState.Refunding,
                events = it.events + RefundEvent.RefundResult.Cancelled,
            )
        }
    }

    /**
     * Only queues the event. refundState stays as it is.
     */
    private fun showConnectionError() {
        mutableState.update {
            it.copy(events = it.events + RefundEvent.FlexConnectionRequired)
        }
    }

    private fun showTimeoutError() {
        mutableState.update {
            it.copy(
                refundState = RefundState.Refunding,
                events = it.events + RefundEvent.RefundResult.Cancelled,
            )
        }
    }

    /**
     * Reached from the success dialog's OK. It sets Waiting and queues RefundResult.Success.
     */
    private fun showServerError() {
        mutableState.update {
            it.copy(
                refundState = RefundState.Waiting,
                events = it.events + RefundEvent.RefundResult.Success,
            )
        }
    }

    /**
     * Performs the same state change as resetToIdle, but is public.
     */
    @Suppress("SameReturnValue")
    fun resetToIdle2() {
        mutableState.update {
            it.copy(refundState = RefundState.Ready)
        }
    }

    /**
     * errorCode is the format argument of the title resource.
     */
    private fun buildThincaErrorTitle(errorCode: Int, context: Context): String {
        return context.getString(R.string.cy__emoney_thinca_payment_error_title, errorCode)
    }

    /**
     * No action is attached, so OK only clears the dialog through onMessageAction.
     */
    private fun buildVolumeTooLowDialog(): Message {
        return Message.Information(
            ID_SOUND_VOLUME_TOO_LOW,
            MessageIcon.default.copy(R.drawable.st__dialog_icon_alert),
            UiText.Res(R.string.cy__emoney_volume_error_title),
            MessageText.ResourceText(R.string.cy__emoney_refund_volume_error_message),
            R.string.cy__label_ok,
        )
    }

    private fun buildFirmwareUpdateDialog(): Message {
        return Message.Information(
            MESSAGE_ID_REQUIRE_TERMINAL_UPDATE,
            MessageIcon.default,
            UiText.Res(R.string.cy__emoney_refund_firmware_error_title),
            MessageText.EmptyText,
            R.string.cy__label_ok,
            action = ::onCancelFirmware,
        )
    }

    /**
     * The message ids tell dialogs apart for onMessageAction. Several ids are shared by more than
     * one dialog, so a button only acts on the dialog that is showing at the time.
     */
    companion object {
        /**
         * The caller must store the payment under this same key, or construction fails.
         */
        private const val REFUNDING_PAYMENT_KEY = "refunding_payment"

        /**
         * Component label sent with every tracked button tap.
         */
        private const val COMPONENT_NAME = "Emoney Refund"

        private const val MESSAGE_ID_API_ERROR =
            "EmoneyRefundViewModel_api_error"

        private const val MESSAGE_ID_NO_NETWORK_ERROR =
            "EmoneyRefundViewModel_no_network_error"

        private const val MESSAGE_ID_REFUND_UNCONFIRMED =
            "EmoneyRefundViewModel_center_inquiry"

        private const val MESSAGE_ID_FLEX_LOW_BATTERY =
            "EmoneyRefundViewModel_flex_low_battery"

        private const val MESSAGE_ID_SALESCLERK_WITH_BUTTON =
            "EmoneyRefundViewModel_salesclerk_message_with_button"

        private const val MESSAGE_ID_REFUND_SUCCEEDED =
            "EmoneyRefundViewModel_succeeded"

        private const val MESSAGE_ID_PROCESSING =
            "EmoneyRefundViewModel_processing"

        private const val MESSAGE_ID_REQUIRE_TERMINAL_UPDATE =
            "EmoneyRefundViewModel_require_terminal_update"

        private const val ID_SOUND_VOLUME_TOO_LOW =
            "sound_volume_too_low"

        private const val MESSAGE_ID_ERROR =
            "EmoneyRefundViewModel_error"

        private const val MESSAGE_ID_FLEX_INITIALIZATION_ERROR =
            "EmoneyRefundViewModel_flex_initialization_error"

        private const val MESSAGE_ID_UNAUTHORIZED =
            "EmoneyRefundViewModel_unauthorised"

        private const val MESSAGE_ID_SALESCLERK =
            "EmoneyRefundViewModel_salesclerk_message"
    }

    /**
     * Assisted factory that supplies the SavedStateHandle. The generated implementation injects
     * the remaining dependencies.
     */
    @AssistedFactory
    fun interface Factory : SavedStateViewModelFactory<EmoneyRefundViewModel>
}
