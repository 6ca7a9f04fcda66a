/*
 * Resolves an e-money payment left unconfirmed on the card terminal. It loads the stored payment
 * for the deal number held in saved state, waits until the terminal is READY and capable, then
 * runs a thinca session for that deal. Session events pass through the shared UI operation and
 * then handlePaymentResult. That method either saves the outcome through the update use case or
 * shows a dialog whose buttons set a PaymentCheckResult. All screen state lives in one
 * MutableStateFlow, changed by copy and exposed as LiveData and StateFlow. The checkStarted flag,
 * set once by startCheck, blocks any later start.
 */
package com.telvarix.android.core.presentation.emoney.transport.checkunconfirmed

import androidx.lifecycle.LiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import com.telvarix.android.core.Configuration
import com.telvarix.android.core.R
import com.telvarix.android.core.application.ApplicationVisibilityObserver
import com.telvarix.android.core.domain.model.Result
import com.telvarix.android.core.domain.model.dataOrNull
import com.telvarix.android.core.domain.model.error.Error
import com.telvarix.android.core.domain.model.transaction.EmoneyBrand
import com.telvarix.android.core.domain.model.transaction.EmoneyPayments
import com.telvarix.android.core.domain.usecase.emoney.GetEmoneyPaymentUseCase
import com.telvarix.android.core.domain.usecase.emoney.UpdateEmoneyPaymentUseCase
import com.telvarix.android.core.domain.usecase.emoney.VoidEmoneyPaymentUseCase
import com.telvarix.android.core.domain.usecase.emv.EmvTerminalEmoneyCapabilityUseCase
import com.telvarix.android.core.domain.usecase.emv.TerminalEmoneyCapability
import com.telvarix.android.core.domain.usecase.shop.GetShopUseCase
import com.telvarix.android.core.emv.TelvarixTerminalMonitor
import com.telvarix.android.core.emv.TelvarixTerminalMonitor.AvailabilityStatus
import com.telvarix.android.core.emv.TelvarixTerminalMonitor.TerminalStatus
import com.telvarix.android.core.emv.EmvDeviceModel
import com.telvarix.android.core.emv.Terminal
import com.telvarix.android.core.emv.command.EmvCommandProxy
import com.telvarix.android.core.emv.command.EmvCommandProxyFactory
import com.telvarix.android.core.event.ApplicationEventService
import com.telvarix.android.core.event.UserEventService
import com.telvarix.android.core.infrastructure.preferences.ApplicationPreferences
import com.telvarix.android.core.infrastructure.preferences.EmoneyPreferences
import com.telvarix.android.core.infrastructure.thincapayment.ButtonPaymentSession
import com.telvarix.android.core.infrastructure.thincapayment.event.ThincaPaymentEvent
import com.telvarix.android.core.infrastructure.thincapayment.event.ThincaPaymentEvent.ButtonEvent
import com.telvarix.android.core.infrastructure.thincapayment.factory.PaymentFunctionFactory
import com.telvarix.android.core.presentation.common.ErrorMessageFactory
import com.telvarix.android.core.presentation.common.Message
import com.telvarix.android.core.presentation.common.Message2
import com.telvarix.android.core.presentation.common.MessageActionListener
import com.telvarix.android.core.presentation.common.MessageButtonStyle
import com.telvarix.android.core.presentation.common.MessageDialog
import com.telvarix.android.core.presentation.common.MessageIcon
import com.telvarix.android.core.presentation.common.MessageText
import com.telvarix.android.core.presentation.common.StringResource
import com.telvarix.android.core.presentation.common.UiText
import com.telvarix.android.core.presentation.emoney.transport.checkbalance.EmoneyTransportCheckBalanceUiOperation
import com.telvarix.android.core.presentation.viewmodel.SavedStateViewModelFactory
import com.telvarix.android.core.utils.NetworkConnectivity
import com.telvarix.android.core.utils.logDebug
import com.briravel.android.payment.ThincaPayment2Error
import com.briravel.android.payment.ThincaPayment2Exception
import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject
import javax.inject.Named
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Listens to three sources: the UI operation calls the show and hide message methods, the terminal
 * monitor reports availability and status, and the dialog layer reports button taps through
 * onMessageAction. The saved state handle is the only assisted argument; the update use case is
 * the one bound to the OnUnconfirmed name.
 */
class EmoneyTransportCheckUnconfirmedViewModel @AssistedInject constructor(
    @Assisted private val savedStateHandle: SavedStateHandle,
    private val thincaPaymentFactory: PaymentFunctionFactory,
    private val getEmoneyPaymentUseCase: GetEmoneyPaymentUseCase,
    @Named("OnUnconfirmed")
    private val updateEmoneyPaymentStatusUseCase: UpdateEmoneyPaymentUseCase,
    private val checkEmvTerminalEmoneyCapabilityUseCase: EmvTerminalEmoneyCapabilityUseCase,
    private val deleteEmoneyPaymentUseCase: VoidEmoneyPaymentUseCase,
    private val getShopUseCase: GetShopUseCase,
    private val telvarixTerminalMonitor: TelvarixTerminalMonitor,
    private val applicationPreferences: ApplicationPreferences,
    private val shopPreferences: EmoneyPreferences,
    private val networkConnectivity: NetworkConnectivity,
    private val applicationVisibilityObserver: ApplicationVisibilityObserver,
    private val userEventService: UserEventService,
    private val applicationEventService: ApplicationEventService,
    private val emvCommandProxyFactory: EmvCommandProxyFactory,
    uiOperationFactory: EmoneyTransportCheckBalanceUiOperation.Factory,
) : ViewModel(), EmoneyTransportCheckBalanceUiOperation.Listener, TelvarixTerminalMonitor.Listener,
    MessageActionListener
{
    // Required key: construction throws IllegalStateException when it is missing. The value
    // selects both the stored payment and the thinca session.
    private val thincaDealNumber: String = savedStateHandle.get<String>("thinca_deal_number")
        ?: error("thinca deal number is not contained in saved state")

    // Also required; it is handed to the UI operation and used as the tag on every tracked payment
    // event.
    private val emoneyBrand: EmoneyBrand = savedStateHandle.get<EmoneyBrand>("emoney_brand")
        ?: error("emoney brand is not contained in saved state")

    // Optional; a missing key reads as false, and the value is only copied into the initial state.
    private val withoutCheckDeal: Boolean = savedStateHandle.get<Boolean>("without_check_deal") ?: false

    // The single holder of screen state. The terminal status is a snapshot taken at construction
    // and refreshed by onTerminalStatusChange. Changes go through update with copy, so each change
    // keeps the fields set by others.
    private val uiState: MutableStateFlow<EmoneyTransportCheckUnconfirmedUiState> = MutableStateFlow(
        EmoneyTransportCheckUnconfirmedUiState(
            emoneyBrand,
            withoutCheckDeal,
            terminalStatus = telvarixTerminalMonitor.terminalStatus
        )
    )

    // Built with viewModelScope's context, so its collection is tied to that scope's job.
    val uiStateLiveData: LiveData<EmoneyTransportCheckUnconfirmedUiState> = uiState.asLiveData(viewModelScope.coroutineContext)

    // Read-only view of the same flow for Compose or other collectors.
    val uiStateFlow: StateFlow<EmoneyTransportCheckUnconfirmedUiState> = uiState.asStateFlow()

    // Loaded once in initialize and replaced by a merged copy in updateEmoneyPaymentStatus. The
    // dialog callbacks and deleteEmoneyPayment read it, so they rely on that load having finished.
    private lateinit var emoneyPayment: EmoneyPayments

    // Runs in the CHECK_UNCONFIRMED_DEAL mode. It receives every session event before
    // handleThincaPaymentEvent, and onCleared releases it only for Checking and Finished results.
    private val uiOperation = uiOperationFactory.create(
        this,
        emoneyBrand,
        EmoneyTransportCheckBalanceUiOperation.UseCase.CHECK_UNCONFIRMED_DEAL,
        viewModelScope,
    )

    // Set once by startCheck and never cleared here. Once true, onTerminalStateChange and
    // startCheckUnconfirmedDeal return at once, so an ended check is not restarted by a later
    // READY.
    private val checkStarted = AtomicBoolean(false)
    // Created by startThincaPaymentResultObserve; isInitialized checks tell whether a session
    // exists yet.
    private lateinit var thincaPayment: ButtonPaymentSession
    // Set when a card read reports an error that handlePaymentResult has no branch for;
    // onCheckFinished then moves the result to Checking.
    private var hasUnhandledError = false

    init {
        // Only launches the asynchronous setup, so construction returns before the payment is
        // fetched.
        initialize()
    }

    override fun onCleared() {
        // Removed first so no terminal callback reaches the view model once it is cleared.
        telvarixTerminalMonitor.removeListener(this)
        // Other results, such as Retry, Confirmed or UpdateFailed, leave the UI operation
        // unreleased here.
        when (uiState.value.checkDealResult) {
            is PaymentCheckResult.Checking,
            is PaymentCheckResult.Finished -> uiOperation.release()
            else -> {}
        }

        // Undoes the disablePowerButton calls made in onTerminalStatusChange.
        emvCommandProxy.enablePowerButton()
        super.onCleared()
    }

    override fun onMessageAction(messageId: String, buttonType: MessageDialog.ButtonType) {
        // With no dialog showing, the tap is dropped. Otherwise the dialog is cleared before the
        // id check, so a tap meant for an older dialog still dismisses the current one but runs no
        // action.
        val dialog = uiState.value.message ?: return
        uiState.update { it.copy(message = null) }
        if (dialog.id == messageId) {
            doAction(dialog, buttonType)
        }
    }

    override fun onTerminalAvailabilityStatusChange(
        terminal: Terminal?,
        status: AvailabilityStatus
    ) {
        // Live callbacks leave skipDisconnectedAlert false, so a disconnect reported here can
        // raise the terminal-lost dialog.
        onTerminalStateChange(status)
    }

    override fun onTerminalStatusChange(status: TerminalStatus) {
        // Stored before branching, so the state carries the latest status whatever branch follows.
        uiState.update { it.copy(terminalStatus = status) }
        when (status) {
            is TerminalStatus.ConnectedState -> {
                // On Flex, a ConnectedState replaces the current dialog with the retry/end error
                // dialog. On other terminals, a dialog appears only when the status carries an
                // error.
                if (Configuration.isFlex()) {
                    showFlexInitializationError(status)
                } else {
                    status.error?.let { error: Error ->
                        val message =
                            Message.fromError(error, "EmoneyCheckUnconfirmedDealViewModel_error")
                        uiState.update { it.copy(message = message) }
                    }
                }
            }

            is TerminalStatus.DisconnectState,
            is TerminalStatus.InitialisingState -> { /* no op */ }

            is TerminalStatus.ConnectedStatus -> emvCommandProxy.disablePowerButton()
            is TerminalStatus.ActiveStatus -> emvCommandProxy.disablePowerButton()
        }
    }

    override fun showMessage(message: String?) {
        // Customer-facing text is kept apart from the dialog in message; null clears it.
        uiState.update { it.copy(messageForCustomer = message) }
    }

    override fun showSalesclerkMessage(title: String, body: String, buttonTitle: String?, buttonId: Int?) {
        // Keep the different card dialog on screen
        if (uiState.value.message?.id == "EmoneyCheckUnconfirmedDealViewModel_different_card") {
            return
        }
        // A button dialog needs both a non-empty title and an id. For example, title "Retry" with
        // id 2 builds a dialog whose tap sends 2 to the session through pressButton, while the
        // same title with a null id gives the plain dialog.
        val message = if (!buttonTitle.isNullOrEmpty() && buttonId != null) {
            Message2.EmoneyButtonMessage(
                "EmoneyCheckUnconfirmedDealViewModel_salesclerk_message_with_button",
                UiText.Text(title),
                MessageText.PlainText(body),
                buttonId,
                buttonTitle,
                { setThincaPaymentValue(buttonId) }
            )
        } else {
            // Closing this dialog has no further effect, because its action is doNothing.
            Message2.InformationMessage(
                id = "EmoneyCheckUnconfirmedDealViewModel_salesclerk_message",
                icon = null,
                title = UiText.Text(title),
                detail = MessageText.PlainText(body),
                buttonTitleId = null,
                buttonAction = ::doNothing
            )
        }
        uiState.update { it.copy(message = message) }
    }

    override fun showProcessingMessage(title: StringResource, body: StringResource) {
        // Has no button, so it stays until hideProcessingMessage runs or another dialog replaces
        // it.
        val message = Message2.InformationMessage(
            id = "EmoneyCheckUnconfirmedDealViewModel_processing",
            icon = null,
            title = UiText.Bridge(title),
            detail = MessageText.StringResourceText(body),
            buttonTitleId = null
        )
        uiState.update { it.copy(message = message) }
    }

    override fun hideProcessingMessage() {
        val dialog = uiState.value.message
        // Clears only the processing dialog, so an error or card dialog shown in the meantime
        // stays up.
        if (dialog?.id == "EmoneyCheckUnconfirmedDealViewModel_processing") {
            uiState.update { it.copy(message = null) }
        }
    }

    override fun showErrorMessage(title: StringResource, body: StringResource) {
        val message = Message2.InformationMessage(
            id = "EmoneyCheckUnconfirmedDealViewModel_error",
            icon = MessageIcon.circleBoth,
            title = UiText.Bridge(title),
            detail = MessageText.StringResourceText(body),
            buttonTitleId = R.string.cy__label_ok
        )
        uiState.update { it.copy(message = message) }
    }

    override fun clearMessage() {
        uiState.update { it.copy(message = null) }
    }

    fun onCancelClicked() {
        // Cancel goes through startCheck, which ends the check rather than starting one: it resets
        // a running session or asks for confirmation.
        startCheck()
    }

    private fun initialize() {
        // Runs in viewModelScope, so the visibility observation launched below is a child of this
        // job and stops when the view model is cleared.
        viewModelScope.launch {
            startApplicationVisibilityObserve(coroutineScope = this)

            // If the payment cannot be loaded, getEmoneyPayment throws and the steps below never
            // run. Loading it before the terminal checks means a started session has a payment to
            // update.
            emoneyPayment = getEmoneyPayment()

            // Replays the current availability with skipDisconnectedAlert true, so a terminal
            // already disconnected on entry updates state without showing the terminal-lost
            // dialog.
            onTerminalStateChange(telvarixTerminalMonitor.availabilityStatus, true)
            onTerminalStatusChange(telvarixTerminalMonitor.terminalStatus)

            // Registered only after the initial replay, so live callbacks follow that snapshot.
            telvarixTerminalMonitor.addListener(this@EmoneyTransportCheckUnconfirmedViewModel)
            // A failed shop lookup counts as not sandboxed.
            val sandboxed = getShopUseCase.execute().dataOrNull?.sandboxed ?: false
            uiState.update { it.copy(sandBoxShop = sandboxed) }
        }
    }

    // A getter, not a stored value: every power-button call asks the factory to select the proxy
    // again.
    private val emvCommandProxy: EmvCommandProxy get() = emvCommandProxyFactory.selectProxy()

    private fun startApplicationVisibilityObserve(coroutineScope: CoroutineScope) {
        applicationVisibilityObserver.observe().onEach {
            when (it) {
                // Only BACK reacts, and it is handled like a cancel tap.
                ApplicationVisibilityObserver.State.BACK -> startCheck()
                else -> {}
            }
        }.launchIn(coroutineScope)
    }

    // Checks run in order. An ended check ignores every change. A running session is cancelled
    // through startCheck on any change, READY included. READY alone runs the capability check and
    // starts the check only when it passes. DISCONNECTED shows the terminal-lost dialog only when
    // no dialog is up and the alert is not skipped. Every other case just records the status.
    fun onTerminalStateChange(status: AvailabilityStatus, skipDisconnectedAlert: Boolean = false)
    {
        if (checkStarted.get()) {
            return
        }
        if (::thincaPayment.isInitialized && thincaPayment.isRunning()) {
            uiState.update { it.copy(terminalConnectionState = status) }
            startCheck()
            return
        }
        if (status == AvailabilityStatus.READY) {
            // The status is recorded only when the terminal is capable. A failed check leaves the
            // previous status in state, and a later READY tries again.
            viewModelScope.launch {
                if (checkTerminalCapability()) {
                    uiState.update { it.copy(terminalConnectionState = status) }
                    startCheckUnconfirmedDeal()
                }
            }
            return
        }
        if (status == AvailabilityStatus.DISCONNECTED) {
            // A dialog already on screen wins: the status is recorded below without replacing it.
            if (uiState.value.message == null && skipDisconnectedAlert.not()) {
                uiState.update {
                    it.copy(
                        terminalConnectionState = status,
                        message = createTerminalLostDialog()
                    )
                }
                return
            }
        }
        uiState.update { it.copy(terminalConnectionState = status) }
    }

    suspend fun getEmoneyPayment(): EmoneyPayments {
        // Throws IllegalStateException when the use case returns no data, which ends initialize
        // before the terminal steps run.
        return getEmoneyPaymentUseCase.execute(GetEmoneyPaymentUseCase.Input.ThincaDealNumber(thincaDealNumber))
            .dataOrNull ?: error("get emoney payment by thincaDealNumber($thincaDealNumber) is failed")
    }

    private suspend fun deleteEmoneyPayment() {
        // The stored deal number is cleared before the void call, so it is gone even if that call
        // throws.
        shopPreferences.setThincaDealNumber(null)
        deleteEmoneyPaymentUseCase.execute(emoneyPayment.identifier)
    }

    suspend fun startCheckUnconfirmedDeal() {
        if (checkStarted.get()) {
            return
        }

        // Without a network no session is created; the dialog's OK moves the result to Checking.
        if (networkConnectivity.isConnected().not()) {
            showNoNetworkDialog()
            return
        }

        // Cancel stays disabled until the session sends SalesclerkCancellableChanged.
        uiState.update { it.copy(cancellable = false) }

        try {
            // The session is created and its events subscribed before start is called.
            startThincaPaymentResultObserve()
            // Each start draws a sequence number from the application preferences.
            thincaPayment.start(applicationPreferences.nextEmoneySequenceNumber())
            uiOperation.start()
        } catch (e: ThincaPayment2Exception) {
            applicationEventService.postErrorEvent(e, "checkUnconfirmedDeal failed")
            uiOperation.onError(e)
        }
    }

    // Creates the thinca payment session for the connected terminal once and observes its events
    suspend fun startThincaPaymentResultObserve() {
        // A second call keeps the first session, so the same events are not collected twice.
        if (::thincaPayment.isInitialized) {
            return
        }
        // Without a connected terminal serial number, nothing is created and thincaPayment stays
        // uninitialized.
        val serialNumber = telvarixTerminalMonitor.terminal?.serialNumber ?: return
        val payment = thincaPaymentFactory.createUnconfirmedDeal(serialNumber, thincaDealNumber)
        // The UI operation sees each event before this view model's handler. Collection runs in
        // viewModelScope and stops on clear.
        payment.events().onEach { event ->
            logDebug("thincaPayment result $event")
            uiOperation.onThincaPaymentEvent(event)
            handleThincaPaymentEvent(event)
        }.launchIn(viewModelScope)
        thincaPayment = payment
    }

    fun handleThincaPaymentEvent(result: ThincaPaymentEvent.ButtonEvent) {
        // Only four event kinds act here; every other kind is left to the UI operation.
        when (result) {
            is ButtonEvent.CardReadEvent -> {
                handlePaymentResult(result)
            }

            is ButtonEvent.SalesclerkCancellableChanged -> {
                setCancelEnabled(result.enableCancel)
            }

            is ButtonEvent.Finish -> {
                onCheckFinished()
            }

            is ButtonEvent.LedEvent -> {
                updateLedState(result)
            }

            else -> {}
        }
    }

    fun handlePaymentResult(result: ButtonEvent.CardReadEvent) {
        // NO_ERROR records SUCCESS and TRANSACTION_FAILED records FAILED, both with the read card
        // number, balance and code. Unconfirmed, cancel, timeout and different card open Retry or
        // a dialog. Any other error only sets hasUnhandledError.
        when (result.error) {
            ThincaPayment2Error.NO_ERROR -> {
                updateEmoneyPaymentStatus(
                    paymentStatus = EmoneyPayments.Status.SUCCESS,
                    cardNumber = result.cardNumber,
                    balance = result.balance,
                    errorCode = result.code,
                )
            }

            ThincaPayment2Error.TRANSACTION_FAILED -> {
                updateEmoneyPaymentStatus(
                    paymentStatus = EmoneyPayments.Status.FAILED,
                    cardNumber = result.cardNumber,
                    balance = result.balance,
                    errorCode = result.code,
                )
            }

            ThincaPayment2Error.TRANSACTION_UNCONFIRMED -> {
                setUnconfirmedState()
            }

            ThincaPayment2Error.TRANSACTION_CANCEL -> {
                showCancelConfirmation()
            }

            ThincaPayment2Error.TRANSACTION_TIMEOUT -> {
                showTimeoutDialog()
            }

            ThincaPayment2Error.DIFFERENT_CARD -> {
                showDifferentCardDialog()
            }

            else -> {
                hasUnhandledError = true
            }
        }

        // Tracked for every card read, whichever branch ran.
        userEventService.trackThincaPaymentResult(
            "nfcCheckUnconfirmedDeal",
            result.error.code,
            emoneyBrand.tag
        )
    }

    fun onCheckFinished() {
        // Example: a card read with an error outside the six listed ones sets the flag, and the
        // next Finish event moves the result to Checking. Without the flag, Finish changes no
        // state.
        if (hasUnhandledError) {
            uiState.update { it.copy(checkDealResult = PaymentCheckResult.Checking) }
        }
        userEventService.trackThincaPaymentFinish("nfcCheckUnconfirmedDeal", emoneyBrand.tag)
    }

    private fun setCancelEnabled(enableCancel: Boolean) {
        uiState.update { it.copy(cancellable = enableCancel) }
    }

    fun updateLedState(led: ButtonEvent.LedEvent) {
        uiState.update { it.copy(led = led) }
    }

    // Null card values keep the stored ones. For example, cardNumber null with balance 1200 keeps
    // the old card number and sets finalCardBalance to 1200. The merged payment is assigned to
    // emoneyPayment before the update call, so a later UpdateFailed carries it too.
    fun updateEmoneyPaymentStatus(
        paymentStatus: EmoneyPayments.Status,
        cardNumber: String?,
        balance: Int?,
        errorCode: Int
    ) {
        viewModelScope.launch {
            emoneyPayment = emoneyPayment.copy(
                cardNumber = cardNumber ?: emoneyPayment.cardNumber,
                finalCardBalance = balance ?: emoneyPayment.finalCardBalance
            )
            val result = updateEmoneyPaymentStatusUseCase.updatePayment(
                emoneyPayment,
                paymentStatus,
                errorCode
            )
            when (result) {
                is Result.Success -> {
                    // On success, the local payment and stored deal number are removed before
                    // Confirmed is published with the payment the use case returned.
                    deleteEmoneyPayment()
                    uiState.update {
                        it.copy(
                            checkDealResult = PaymentCheckResult.Confirmed(result.data)
                        )
                    }
                }

                is Result.Failure -> {
                    // Failure shows the error dialog, and UpdateFailed is set only once its button
                    // is tapped.
                    showError(error = result.error) {
                        uiState.update {
                            it.copy(checkDealResult = PaymentCheckResult.UpdateFailed(emoneyPayment))
                        }
                    }
                }
            }
        }
    }

    private fun showError(error: Error, onButtonClicked: () -> Unit) {
        val message = Message.fromError(error, action = onButtonClicked)
        uiState.update { it.copy(message = message) }
    }

    private fun createTerminalLostDialog(): Message {
        val terminalModel = applicationPreferences.lastConnectedTerminalModel
        // A null last model falls back to the M010 disconnect icon.
        val iconRes = when (terminalModel) {
            EmvDeviceModel.Flex -> R.drawable.st__dialog_icon_flex_disconnect
            EmvDeviceModel.M010Series.M010F,
            EmvDeviceModel.M010Series.BaseM010,
            null -> R.drawable.st__dialog_icon_m010_disconnect
        }
        val icon = MessageIcon(iconRes)
        return Message2.InformationMessage(
            id = "EmoneyCheckUnconfirmedDealViewModel_terminal_lost",
            icon = icon,
            title = UiText.Res(R.string.cy__dialog_emv_disconnect_title),
            detail = MessageText.ResourceText(R.string.cy__dialog_emv_disconnect_description),
            buttonTitleId = R.string.cy__label_ok
        )
    }

    // True only for Capable. FirmwareUpdateRequired shows a dialog whose OK ends with
    // Finished.FirmwareUpdateRequired. Incompatible ends at once with Finished.Incompatible. Any
    // other value or a failed check returns false without touching state.
    suspend fun checkTerminalCapability(): Boolean =
        when (val result = checkEmvTerminalEmoneyCapabilityUseCase.checkCapability()) {
            is Result.Success -> when (result.data) {
                TerminalEmoneyCapability.Capable ->
                    true

                TerminalEmoneyCapability.FirmwareUpdateRequired -> {
                    uiState.update { it.copy(message = createFirmwareUpdateDialog()) }
                    false
                }

                TerminalEmoneyCapability.Incompatible -> {
                    uiState.update { it.copy(checkDealResult = PaymentCheckResult.Finished.Incompatible) }
                    false
                }

                else -> false
            }

            is Result.Failure -> false
        }

    private fun createFirmwareUpdateDialog(): Message {
        val icon = MessageIcon.circleBoth
        return Message2.InformationMessage(
            id = "EmoneyCheckUnconfirmedDealViewModel_require_terminal_update",
            icon = icon,
            title = UiText.Res(R.string.cy__emoney_firmware_error_title),
            detail = MessageText.EmptyText,
            buttonTitleId = R.string.cy__label_ok,
            buttonAction = ::onFirmwareUpdateOk
        )
    }

    private fun onFirmwareUpdateOk() {
        uiState.update { it.copy(checkDealResult = PaymentCheckResult.Finished.FirmwareUpdateRequired) }
    }

    private fun showFlexInitializationError(connectedTerminalStatus: TerminalStatus.ConnectedState) {
        // Retry appends CheckUnconfirmedItem to events and End sets Checking; the status error is
        // passed to the factory as it is.
        val message = ErrorMessageFactory.createErrorMessage(
            "EmoneyCheckUnconfirmedDealViewModel_flex_initialization_error",
            connectedTerminalStatus.error,
            ::onCancelRetry,
            ::onCancelEnd
        )
        uiState.update { it.copy(message = message) }
    }

    fun showNoNetworkDialog() {
        val message = Message2.InformationMessage(
            id = "EmoneyCheckUnconfirmedDealViewModel_no_network",
            icon = MessageIcon.circleBoth,
            title = UiText.Res(R.string.cy__error_title_no_internet),
            detail = MessageText.ResourceText(R.string.cy__error_msg_no_internet),
            buttonTitleId = R.string.cy__label_ok,
            buttonAction = ::onNoNetworkOk
        )
        uiState.update { it.copy(message = message) }
    }

    fun showTimeoutDialog() {
        // End runs onCancelConfirmed, which voids the payment; Try again sets Retry with the
        // current payment. Flex terminals get their own message text.
        val message = Message2.ConfirmationMessage(
            id = "EmoneyCheckUnconfirmedDealViewModel_timeout",
            icon = MessageIcon.circleBoth.copy(R.drawable.st__dialog_icon_alert),
            title = UiText.Res(R.string.cy__emoney_check_unconfirmed_deal_timeout_title),
            detail = if (Configuration.isFlex()) {
                MessageText.ResourceText(R.string.cy__emoney_check_unconfirmed_deal_timeout_message_for_flex)
            } else {
                MessageText.ResourceText(R.string.cy__emoney_check_unconfirmed_deal_timeout_message)
            },
            negativeLabel = StringResource.ResId(R.string.cy__label_end),
            negativeButtonStyle = MessageButtonStyle.DANGER,
            negativeButtonAction = ::onTimeoutEnd,
            positiveLabel = StringResource.ResId(R.string.cy__emoney_check_unconfirmed_deal_try_again),
            positiveButtonAction = ::onTimeoutRetry,
        )
        uiState.update { it.copy(message = message) }
    }

    fun showDifferentCardDialog() {
        // While this dialog is up, showSalesclerkMessage leaves it in place; its OK sets Retry.
        val message = Message2.InformationMessage(
            id = "EmoneyCheckUnconfirmedDealViewModel_different_card",
            icon = MessageIcon.circleBoth.copy(R.drawable.st__dialog_icon_alert),
            title = UiText.Res(R.string.cy__emoney_check_unconfirmed_deal_different_card_message),
            detail = MessageText.EmptyText,
            buttonTitleId = R.string.cy__label_ok,
            buttonAction = ::onDifferentCardOk
        )
        uiState.update { it.copy(message = message) }
    }

    fun showCancelConfirmation() {
        // Same layout as the timeout dialog: End voids the payment and sets Checking, and Try
        // again sets Retry.
        val message = Message2.ConfirmationMessage(
            id = "EmoneyCheckUnconfirmedDealViewModel_cancel_confirmation",
            icon = MessageIcon.circleBoth.copy(R.drawable.st__dialog_icon_alert),
            title = UiText.Res(R.string.cy__emoney_check_unconfirmed_deal_finish_confirm_title),
            detail = if (Configuration.isFlex()) {
                MessageText.ResourceText(R.string.cy__emoney_check_unconfirmed_deal_finish_confirm_message_for_flex)
            } else {
                MessageText.ResourceText(R.string.cy__emoney_check_unconfirmed_deal_finish_confirm_message)
            },
            negativeLabel = StringResource.ResId(R.string.cy__label_end),
            negativeButtonStyle = MessageButtonStyle.DANGER,
            negativeButtonAction = ::onCancelConfirmed,
            positiveLabel = StringResource.ResId(R.string.cy__emoney_check_unconfirmed_deal_try_again),
            positiveButtonAction = ::onCancelDialog
        )
        uiState.update { it.copy(message = message) }
    }

    fun onCancelConfirmed() {
        // Voiding runs first, so Checking is published only after deleteEmoneyPayment returns.
        viewModelScope.launch {
            deleteEmoneyPayment()
            uiState.update { it.copy(checkDealResult = PaymentCheckResult.Checking) }
        }
    }

    private fun onCancelDialog() {
        uiState.update { it.copy(checkDealResult = PaymentCheckResult.Retry(emoneyPayment)) }
    }

    private fun onCancelRetry() {
        uiState.update {
            // Appends rather than replaces, so each retry tap adds its own event to the list.
            it.copy(events = it.events + CheckUnconfirmedItem)
        }
    }

    private fun onCancelEnd() {
        uiState.update { it.copy(checkDealResult = PaymentCheckResult.Checking) }
    }

    private fun onDifferentCardOk() {
        uiState.update { it.copy(checkDealResult = PaymentCheckResult.Retry(emoneyPayment)) }
    }

    private fun onNoNetworkOk() {
        uiState.update { it.copy(checkDealResult = PaymentCheckResult.Checking) }
    }

    private fun onTimeoutEnd() {
        // Ending after a timeout behaves exactly like a confirmed cancel.
        onCancelConfirmed()
    }

    private fun onTimeoutRetry() {
        uiState.update { it.copy(checkDealResult = PaymentCheckResult.Retry(emoneyPayment)) }
    }

    fun setUnconfirmedState() {
        // TRANSACTION_UNCONFIRMED leads to Retry with the current payment, the same result the
        // retry buttons give.
        uiState.update { it.copy(checkDealResult = PaymentCheckResult.Retry(emoneyPayment)) }
    }

    private fun setThincaPaymentValue(value: Int) {
        // Forwards the salesclerk button id to the session.
        thincaPayment.pressButton(value)
    }

    private fun doNothing() {
        /* no op */
    }

    // Cancels a running thinca session once, otherwise asks the user to confirm ending the check
    fun startCheck() {
        // getAndSet lets only the first caller through, whether it comes from a cancel tap, a BACK
        // visibility change or an availability change; every later call returns here.
        if (checkStarted.getAndSet(true)) {
            return
        }
        // A running session is reset without asking; with no running session, the user confirms
        // ending through the cancel dialog.
        if (::thincaPayment.isInitialized && thincaPayment.isRunning()) {
            thincaPayment.reset()
            return
        }
        showCancelConfirmation()
    }

    // Dagger builds the view model with the SavedStateHandle supplied when the factory is called.
    @AssistedFactory
    interface Factory : SavedStateViewModelFactory<EmoneyTransportCheckUnconfirmedViewModel>

    companion object
}
