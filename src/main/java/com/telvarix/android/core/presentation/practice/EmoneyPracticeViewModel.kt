/*
 * Runs a practice e-money payment for a brand and amount read from the SavedStateHandle. It
 * watches terminal availability, app visibility and e-money initialization. Once the terminal is
 * READY, authenticated and capable, it builds a payment session, starts it with the next sequence
 * number and starts NFC. Session events go first to the shared UI operation and then to
 * handleEvent, and all outcomes land in one MutableStateFlow of EmoneyPracticeUiState that is
 * exposed as LiveData. Dialog button actions set the final result; they run only when
 * onMessageAction matches the current message id.
 */
package com.telvarix.android.core.presentation.practice

import androidx.lifecycle.LiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import com.telvarix.android.core.R
import com.telvarix.android.core.application.ApplicationVisibilityObserver
import com.telvarix.android.core.domain.model.transaction.EmoneyBrand
import com.telvarix.android.core.domain.usecase.emv.EmvTerminalEmoneyCapabilityUseCase
import com.telvarix.android.core.domain.usecase.emv.TerminalEmoneyCapability
import com.telvarix.android.core.emv.TelvarixTerminalMonitor
import com.telvarix.android.core.emv.TelvarixTerminalMonitor.AvailabilityStatus
import com.telvarix.android.core.infrastructure.preferences.ApplicationPreferences
import com.telvarix.android.core.infrastructure.service.emoney.EmoneyInitializationService
import com.telvarix.android.core.infrastructure.service.emoney.EmoneyInitializationStatus
import com.telvarix.android.core.infrastructure.thincapayment.DealPaymentSession
import com.telvarix.android.core.infrastructure.thincapayment.event.ThincaPaymentEvent
import com.telvarix.android.core.infrastructure.thincapayment.factory.PaymentFunctionFactory
import com.telvarix.android.core.presentation.common.Message2
import com.telvarix.android.core.presentation.common.MessageActionListener
import com.telvarix.android.core.presentation.common.MessageDialog
import com.telvarix.android.core.presentation.common.MessageIcon
import com.telvarix.android.core.presentation.common.MessageText
import com.telvarix.android.core.presentation.common.StringResource
import com.telvarix.android.core.presentation.common.UiText
import com.telvarix.android.core.presentation.emoney.payment.EmoneyPaymentUiOperation
import com.telvarix.android.core.presentation.practice.EmoneyPracticeUiState.PracticeResult
import com.telvarix.android.core.presentation.practice.EmoneyPracticeUiState.PracticeState
import com.telvarix.android.core.presentation.viewmodel.SavedStateViewModelFactory
import com.telvarix.android.core.utils.Logger2
import com.telvarix.android.core.utils.NetworkConnectivity
import com.briravel.android.payment.ThincaPayment2Error
import com.briravel.android.payment.ThincaPayment2Exception
import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.update

/**
 * The view model passes itself to the UI operation factory as the EmoneyPaymentListener, so the UI
 * operation calls back into showMessageDialog, showProgressDialog and the other overrides below.
 */
class EmoneyPracticeViewModel @AssistedInject constructor(
    @Assisted private val savedStateHandle: SavedStateHandle,
    private val telvarixTerminalMonitor: TelvarixTerminalMonitor,
    private val applicationPreferences: ApplicationPreferences,
    private val applicationVisibilityObserver: ApplicationVisibilityObserver,
    private val checkEmvTerminalEmoneyCapabilityUseCase: EmvTerminalEmoneyCapabilityUseCase,
    private val thincaPaymentFactory: PaymentFunctionFactory,
    private val networkConnectivity: NetworkConnectivity,
    private val emoneyInitializationService: EmoneyInitializationService,
    uiOperationFactory: EmoneyPaymentUiOperation.Factory,
) : ViewModel(), MessageActionListener, EmoneyPaymentUiOperation.EmoneyPaymentListener {

    /**
     * Both arguments are required at construction: a missing brand or amount throws
     * IllegalArgumentException before any observation starts.
     */
    private val brand = savedStateHandle.get<EmoneyBrand>(ARG_BRAND) ?: throw IllegalArgumentException("EmoneyBrand is not contained in SavedStateHandle")
    private val amount = savedStateHandle.get<Int>(ARG_AMOUNT) ?: throw IllegalArgumentException("Amount is not contained in SavedStateHandle")
    /**
     * The UI operation shares viewModelScope, so its coroutines end when this view model is
     * cleared.
     */
    private val uiOperation = uiOperationFactory.create(this, brand, amount, true, viewModelScope)

    private val _uiState = MutableStateFlow(EmoneyPracticeUiState(brand = brand))
    /**
     * Every state change below goes through _uiState.update, and observers see it through this
     * LiveData.
     */
    val uiState: LiveData<EmoneyPracticeUiState> = _uiState.asLiveData(viewModelScope.coroutineContext)

    /**
     * Never reset. Once set, startPracticeIfCan, onAvailabilityChanged and further cancelPractice
     * calls all return early.
     */
    private val cancelled = AtomicBoolean(false)
    /**
     * Created at most once, by startThincaPaymentEvents. Most callers check isInitialized before
     * touching it.
     */
    private lateinit var thincaPaymentForNfcPayment: DealPaymentSession
    private var observationJob: Job? = null
    private var terminalConnectionJob: Job? = null
    /**
     * While true, availability changes and backgrounding are ignored and no practice is started.
     */
    private var paused = false

    init {
        // Observation starts as soon as the view model is built, before any screen calls resume.
        startObserving()
    }

    private fun startObserving() {
        observeApplicationVisibility()
        observeTerminalConnection()
        observeEmoneyInitialization()
    }

    private fun observeEmoneyInitialization() {
        // combine re-runs the block whenever either flow emits. Emissions arriving while the
        // terminal is not READY are dropped, so authentication results only affect state on a
        // ready terminal.
        observationJob = combine(
            telvarixTerminalMonitor.availability,
            emoneyInitializationService.status,
        ) { status, authStatus ->
            if (status != AvailabilityStatus.READY) return@combine
            when (authStatus) {
                EmoneyInitializationStatus.AUTHENTICATION_FAILED -> {
                    _uiState.update { it.copy(message = authenticationFailedMessage(), isAuthenticating = false) }
                }
                EmoneyInitializationStatus.CERTIFICATE_EXHAUSTED -> {
                    _uiState.update { it.copy(message = certificateExhaustedMessage(), isAuthenticating = false) }
                }
                EmoneyInitializationStatus.AUTHENTICATING -> {
                    _uiState.update { it.copy(isAuthenticating = true) }
                }
                EmoneyInitializationStatus.AUTHENTICATED -> {
                    _uiState.update { it.copy(isAuthenticating = false) }
                    // isTerminalCapable may itself set a result or message. startPracticeIfCan
                    // returns early if a session is already running, so repeated AUTHENTICATED
                    // emissions do not restart it.
                    if (!isTerminalCapable()) return@combine
                    startPracticeIfCan()
                }
                else -> Unit
            }
        }.launchIn(viewModelScope)
    }

    /**
     * Pressing OK ends the practice as Failed.
     */
    private fun noNetworkMessage() = Message2.InformationMessage(
        id = "${TAG}_no_network",
        icon = MessageIcon.error,
        title = UiText.Res(R.string.cy__error_title_no_internet),
        detail = MessageText.ResourceText(R.string.cy__error_msg_no_internet),
        buttonTitleId = R.string.cy__label_ok,
        buttonAction = { _uiState.update { it.copy(result = PracticeResult.Failed) } },
    )

    private fun observeApplicationVisibility() {
        applicationVisibilityObserver.state
            .onEach {
                when (it) {
                    ApplicationVisibilityObserver.State.BACK -> {
                        // Going to the background cancels the practice only when the screen has
                        // not called pause first.
                        if (!paused) {
                            cancelPractice()
                        }
                    }
                    else -> Unit
                }
            }.launchIn(viewModelScope)
    }

    /**
     * Pressing OK ends the practice with UpdateRequired rather than Failed.
     */
    private fun terminalUpdateMessage(): Message2 {
        return Message2.InformationMessage(
            id = "${TAG}_require_terminal_update",
            icon = MessageIcon.error,
            title = UiText.Res(R.string.cy__emoney_firmware_error_title),
            detail = MessageText.EmptyText,
            buttonTitleId = R.string.cy__label_ok,
            buttonAction = { _uiState.update { it.copy(result = PracticeResult.UpdateRequired) } },
        )
    }

    override fun doAction(message: Message2, buttonType: MessageDialog.ButtonType) {
        super<MessageActionListener>.doAction(message, buttonType)
    }

    /**
     * This job is not stopped by pause. It is cancelled only by a non-NO_ERROR response in
     * handleResponseData, and onAvailabilityChanged ignores changes while paused.
     */
    fun observeTerminalConnection() {
        terminalConnectionJob = telvarixTerminalMonitor.availability
            .onEach { onAvailabilityChanged(it) }
            .launchIn(viewModelScope)
    }

    fun requestCancel() {
        cancelPractice()
    }

    fun pause() {
        paused = true
        // Only the initialization observation is cancelled; the terminal connection job keeps
        // running.
        observationJob?.cancel()
        observationJob = null
    }

    fun resume() {
        paused = false
        // Availability changes that arrived during the pause were dropped, so the current status
        // is replayed before a fresh initialization observation starts.
        onAvailabilityChanged(telvarixTerminalMonitor.availabilityStatus)
        observeEmoneyInitialization()
    }

    public override fun onCleared() {
        uiOperation.resetDisplay()
        // The session exists only if a start was attempted, so the check avoids touching an
        // uninitialized lateinit.
        if (this::thincaPaymentForNfcPayment.isInitialized) {
            thincaPaymentForNfcPayment.close()
        }
        super.onCleared()
    }

    override fun onMessageAction(messageId: String, buttonType: MessageDialog.ButtonType) {
        val currentMessage = _uiState.value.message ?: return
        // The message is cleared even when the ids differ, but its button action runs only for a
        // matching id. With no current message, nothing happens.
        _uiState.update { it.copy(message = null) }
        if (currentMessage.id == messageId) {
            doAction(currentMessage, buttonType)
        }
    }

    fun markCompleted() {
        _uiState.update { it.copy(result = PracticeResult.Completed) }
    }

    private fun authenticationFailedMessage() = Message2.InformationMessage(
        id = "${TAG}_emoney_authentication_failed",
        icon = MessageIcon.error,
        title = UiText.Res(R.string.cy__emoney_initialization_failed_title),
        detail = MessageText.ResourceText(R.string.cy__emoney_initialization_failed_message),
        buttonTitleId = R.string.cy__label_ok,
        buttonAction = { _uiState.update { it.copy(result = PracticeResult.Failed) } },
    )

    /**
     * Shares its id with authenticationFailedMessage and also ends the practice as Failed.
     */
    private fun certificateExhaustedMessage() = Message2.InformationMessage(
        id = "${TAG}_emoney_authentication_failed",
        icon = MessageIcon.error,
        title = UiText.Res(R.string.cy__emoney_initialization_certificate_exhausted_title),
        detail = MessageText.ResourceText(R.string.cy__emoney_initialization_certificate_exhausted_message),
        buttonTitleId = R.string.cy__label_ok,
        buttonAction = { _uiState.update { it.copy(result = PracticeResult.Failed) } },
    )

    fun cancelPractice() {
        // Because of short-circuiting, a practice already in Success leaves cancelled false.
        // Otherwise getAndSet lets only the first call continue.
        if (_uiState.value.practiceState == PracticeState.Success || cancelled.getAndSet(true)) return

        // With a running session, cancellation is requested through hasFinished and only
        // isCancelling is set here. Without one, the result becomes Cancelled at once.
        if (this::thincaPaymentForNfcPayment.isInitialized && thincaPaymentForNfcPayment.isRunning()) {
            _uiState.update { it.copy(isCancelling = true) }
            thincaPaymentForNfcPayment.hasFinished()
        } else {
            _uiState.update { it.copy(result = PracticeResult.Cancelled) }
        }
    }

    /**
     * Finishing needs all four conditions: not paused, not cancelled, practiceState Success and
     * the session not running.
     */
    fun canFinish() = !paused && !cancelled.get() && _uiState.value.practiceState == PracticeState.Success && !thincaPaymentForNfcPayment.isRunning()

    private suspend fun startThincaPaymentEvents() {
        // Returns without creating a session when one already exists, or when there is no terminal
        // or serial number.
        if (this::thincaPaymentForNfcPayment.isInitialized) return
        val terminal = telvarixTerminalMonitor.terminal ?: return
        val terminalSerialNumber = terminal.serialNumber ?: return
        val thincaPayment = thincaPaymentFactory.createEmoneyPayment(terminalSerialNumber, brand, amount, true)
        // Events are collected before the field is assigned, so the subscription is in place
        // before start is called.
        thincaPayment.events()
            .onEach {
                Logger2.logDebug("thincaPayment event $it")
                uiOperation.handleEvent(it)
                // The UI operation sees each event before this view model's own handling.
                handleEvent(it)
            }.launchIn(viewModelScope)
        this.thincaPaymentForNfcPayment = thincaPayment
    }

    suspend fun startPracticeIfCan() {
        // Guards run in order: paused or cancelled, a session already running, then network. Only
        // the missing network case shows a message.
        if (paused || cancelled.get()) return
        if (this::thincaPaymentForNfcPayment.isInitialized && thincaPaymentForNfcPayment.isRunning()) return
        if (!networkConnectivity.isConnected()) {
            _uiState.update { it.copy(message = noNetworkMessage()) }
            return
        }

        startThincaPaymentEvents()
        try {
            // A new sequence number is taken from preferences on every start attempt.
            thincaPaymentForNfcPayment.start(applicationPreferences.nextEmoneySequenceNumber())
            // Cancel stays disabled until a CancelToggleEvent enables it again.
            _uiState.update { it.copy(isCancellable = false) }
            uiOperation.startNfc()
        } catch (e: ThincaPayment2Exception) {
            // A start failure ends the practice as failed
            _uiState.update { it.copy(result = PracticeResult.Failed) }
        }
    }

    suspend fun isTerminalCapable(): Boolean {
        // Only Capable returns true. Incompatible sets a final result and FirmwareUpdateRequired
        // shows a dialog. Any other capability, or a Failure result, returns false without
        // changing state.
        return when (val result = checkEmvTerminalEmoneyCapabilityUseCase.checkCapability()) {
            is com.telvarix.android.core.domain.model.Result.Success -> {
                when (result.data) {
                    TerminalEmoneyCapability.Capable -> true
                    TerminalEmoneyCapability.Incompatible -> {
                        _uiState.update { it.copy(result = PracticeResult.IncompatibleTerminal) }
                        false
                    }
                    TerminalEmoneyCapability.FirmwareUpdateRequired -> {
                        _uiState.update { it.copy(message = terminalUpdateMessage()) }
                        false
                    }

                    else -> false
                }
            }

            is com.telvarix.android.core.domain.model.Result.Failure -> {
                false
            }
        }
    }

    fun onAvailabilityChanged(status: AvailabilityStatus) {
        if (paused || cancelled.get()) return

        // After Success, only a READY emission matters: it may reset the practice through
        // markIncomplete.
        if (_uiState.value.practiceState == PracticeState.Success) {
            if (status == AvailabilityStatus.READY) {
                markIncomplete(status)
            }
        } else {
            // Before Success, every status is recorded. Any emission while a session runs cancels
            // it; for example, a non-READY status mid-payment leads to isCancelling = true.
            _uiState.update { it.copy(terminalStatus = status) }
            if (this::thincaPaymentForNfcPayment.isInitialized && thincaPaymentForNfcPayment.isRunning()) {
                cancelPractice()
            }
        }
    }

    fun markIncomplete(status: AvailabilityStatus) {
        // Guarded by canFinish, so the reset happens only for a finished, uncancelled, unpaused
        // practice whose session has stopped.
        if (canFinish()) {
            _uiState.update {
                it.copy(
                    terminalStatus = status,
                    practiceState = PracticeState.Incomplete,
                    isCancellable = true,
                    isFinished = false,
                )
            }
        }
    }

    /**
     * Other DealEvent types are left to the UI operation, which has already received them.
     */
    fun handleEvent(event: ThincaPaymentEvent.DealEvent) {
        when (event) {
            is ThincaPaymentEvent.DealEvent.ResponseDataEvent -> {
                handleResponseData(event)
            }
            is ThincaPaymentEvent.DealEvent.ErrorEvent -> {
                handleError(event)
            }
            is ThincaPaymentEvent.DealEvent.CancelToggleEvent -> {
                handleCancelToggle(event)
            }
            else -> Unit
        }
    }

    private fun handleCancelToggle(event: ThincaPaymentEvent.DealEvent.CancelToggleEvent) {
        // The session decides when cancelling is allowed, overriding the false set after start.
        _uiState.update { it.copy(isCancellable = event.enableCancel) }
    }

    fun handleError(finish: ThincaPaymentEvent.DealEvent.ErrorEvent) {
        // Only the first error constant counts as a finished practice
        when (finish.error.ordinal) {
            0 -> {
                // Marks the practice finished without setting a result.
                _uiState.update { it.copy(isFinished = true) }
            }
            else -> {
                _uiState.update { it.copy(result = PracticeResult.Failed) }
            }
        }
    }

    fun handleResponseData(result: ThincaPaymentEvent.DealEvent.ResponseDataEvent) {
        val currentMessage = _uiState.value.message
        // Removes the progress dialog added by showProgressDialog, matched by its id. Other
        // messages stay.
        if (currentMessage != null && currentMessage.id == "${TAG}_processing") {
            _uiState.update { it.copy(message = null) }
        }

        when (result.error) {
            ThincaPayment2Error.NO_ERROR -> {
                _uiState.update {
                    it.copy(
                        practiceState = PracticeState.Success,
                    )
                }
                // The session is closed on success, so canFinish sees it as not running.
                thincaPaymentForNfcPayment.close()
            }
            else -> {
                // On any other error, both observations stop, so later availability or
                // initialization changes no longer reach the state. practiceState is left
                // unchanged.
                observationJob?.cancel()
                terminalConnectionJob?.cancel()
            }
        }
    }

    override fun onTapCardRequested() {
    }

    override fun showMessageDialog(title: String, body: String, buttonTitle: String?, buttonId: Int?) {
        // A message gets a button only when both a non-empty title and an id are given. Otherwise
        // it is shown without a button and its action does nothing.
        val message = if (buttonTitle.isNullOrEmpty() || buttonId == null) {
            Message2.InformationMessage(
                id = "${TAG}_salesclerk_message",
                icon = null,
                title = UiText.Text(title),
                detail = MessageText.PlainText(body),
                buttonTitleId = null,
                buttonAction = { },
            )
        } else {
            Message2.EmoneyButtonMessage(
                id = "${TAG}_salesclerk_message_with_button",
                title = UiText.Text(title),
                detail = MessageText.PlainText(body),
                buttonId = buttonId,
                buttonTitle = buttonTitle,
                buttonAction = { thincaPaymentForNfcPayment.pressButton(buttonId) },
            )
        }
        _uiState.update { it.copy(message = message) }
    }

    override fun showCustomerMessage(message: String) {
    }

    override fun showErrorDialog(title: StringResource, body: StringResource) {
    }

    override fun showProgressDialog(title: StringResource, body: StringResource) {
        // The fixed processing id lets handleResponseData recognise and dismiss this dialog.
        _uiState.update {
            it.copy(
                message = Message2.InformationMessage(
                    id = "${TAG}_processing",
                    icon = null,
                    title = UiText.Bridge(title),
                    detail = MessageText.StringResourceText(body),
                    buttonTitleId = null,
                ),
            )
        }
    }

    override fun onFinished() {
    }

    /**
     * Assisted injection supplies the SavedStateHandle at creation, and Dagger provides the other
     * dependencies.
     */
    @AssistedFactory
    interface Factory : SavedStateViewModelFactory<EmoneyPracticeViewModel> {
        override fun create(savedStateHandle: SavedStateHandle): EmoneyPracticeViewModel
    }

    companion object {
        private const val TAG = "EmoneyPracticeViewModel"
        /**
         * Keys under which the brand and amount are read from the SavedStateHandle.
         */
        private const val ARG_BRAND = "brand"
        private const val ARG_AMOUNT = "amount"
    }

}
