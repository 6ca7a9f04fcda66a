/*
 * Drives the balance-check screen from three inputs: reader availability, e-money initialisation
 * status and app visibility. The combined reader and initialisation flow keeps the connection
 * fields current. Once the reader is READY and AUTHENTICATED and the terminal is capable, it
 * starts a balance inquiry. The inquiry's events go both to the UI operation (messages, sounds,
 * LED) and to handleEvent (the outcome). Every outcome is written as checkBalanceResult in one
 * MutableStateFlow exposed as LiveData, and once that field is set no new inquiry starts. The UI
 * operation reports back through the Listener methods, which map its calls onto state fields and
 * dialogs.
 */
package com.telvarix.android.core.presentation.emoney.transport.checkbalance

import androidx.lifecycle.LiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import com.telvarix.android.core.R
import com.telvarix.android.core.application.ApplicationVisibilityObserver
import com.telvarix.android.core.domain.model.dataOrNull
import com.telvarix.android.core.domain.model.transaction.EmoneyBrand
import com.telvarix.android.core.domain.usecase.emv.EmvTerminalEmoneyCapabilityUseCase
import com.telvarix.android.core.domain.usecase.emv.TerminalEmoneyCapability
import com.telvarix.android.core.domain.usecase.shop.GetShopUseCase
import com.telvarix.android.core.emv.TelvarixTerminalMonitor
import com.telvarix.android.core.emv.TelvarixTerminalMonitor.AvailabilityStatus
import com.telvarix.android.core.emv.command.EmvCommandProxyFactory
import com.telvarix.android.core.event.ApplicationEventService
import com.telvarix.android.core.event.UserEventService
import com.telvarix.android.core.infrastructure.preferences.ApplicationPreferences
import com.telvarix.android.core.infrastructure.service.emoney.EmoneyInitializationService
import com.telvarix.android.core.infrastructure.service.emoney.EmoneyInitializationStatus
import com.telvarix.android.core.infrastructure.thincapayment.ResultPaymentSession
import com.telvarix.android.core.infrastructure.thincapayment.event.ThincaPaymentEvent.AmountEvent
import com.telvarix.android.core.infrastructure.thincapayment.factory.PaymentFunctionFactory
import com.telvarix.android.core.presentation.common.Message2
import com.telvarix.android.core.presentation.common.MessageActionListener
import com.telvarix.android.core.presentation.common.MessageDialog
import com.telvarix.android.core.presentation.common.MessageIcon
import com.telvarix.android.core.presentation.common.MessageText
import com.telvarix.android.core.presentation.common.StringResource
import com.telvarix.android.core.presentation.common.UiText
import com.telvarix.android.core.presentation.emoney.transport.checkbalance.EmoneyTransportCheckBalanceUiState.CheckBalanceResult
import com.telvarix.android.core.presentation.viewmodel.SavedStateViewModelFactory
import com.telvarix.android.core.utils.NetworkConnectivity
import com.briravel.android.payment.ThincaPayment2Error
import com.briravel.android.payment.ThincaPayment2Exception
import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * Reads the balance of a transport card: once the reader is ready and e-money is initialised, a
 * balance inquiry runs on the reader and its result ends the screen.
 */
class EmoneyTransportCheckBalanceViewModel @AssistedInject constructor(
    @Assisted savedStateHandle: SavedStateHandle,
    private val getShopUseCase: GetShopUseCase,
    private val applicationPreferences: ApplicationPreferences,
    private val telvarixTerminalMonitor: TelvarixTerminalMonitor,
    private val applicationVisibilityObserver: ApplicationVisibilityObserver,
    private val networkConnectivity: NetworkConnectivity,
    private val thincaPaymentFactory: PaymentFunctionFactory,
    private val checkEmvTerminalEmoneyCapabilityUseCase: EmvTerminalEmoneyCapabilityUseCase,
    private val emoneyInitializationService: EmoneyInitializationService,
    private val userEventService: UserEventService,
    private val applicationEventService: ApplicationEventService,
    private val emvCommandProxyFactory: EmvCommandProxyFactory,
    uiOperationFactory: EmoneyTransportCheckBalanceUiOperation.Factory,
) : ViewModel(), MessageActionListener, EmoneyTransportCheckBalanceUiOperation.Listener {

    /**
     * If the saved state has no brand, the view model cannot be built and construction throws.
     */
    private val brand: EmoneyBrand = savedStateHandle.get<EmoneyBrand>("brand")
        ?: error("brand is not contained in saved state")

    /**
     * Seeded with the monitor's current terminal status, so the first state is complete before any
     * flow emits.
     */
    private val mutableState = MutableStateFlow(
        EmoneyTransportCheckBalanceUiState(brand = brand, terminalStatus = telvarixTerminalMonitor.terminalStatus)
    )

    /**
     * Collection runs in viewModelScope's context while the LiveData has active observers.
     */
    val state: LiveData<EmoneyTransportCheckBalanceUiState> = mutableState.asLiveData(viewModelScope.coroutineContext)

    /**
     * Created with this view model as listener and viewModelScope as scope, so debounced display
     * jobs end with the view model.
     */
    private val uiOperation = uiOperationFactory.create(
        this,
        brand,
        EmoneyTransportCheckBalanceUiOperation.UseCase.CHECK_BALANCE,
        viewModelScope,
    )

    /**
     * Created on the first inquiry and reused afterwards, so a retry does not build a second
     * session.
     */
    private var session: ResultPaymentSession? = null
    /**
     * Non-null while observing; resumeObserving and pauseObserving use it to tell whether
     * observation is on.
     */
    private var observationJob: Job? = null

    init {
        viewModelScope.launch {
            // If the shop cannot be loaded, the screen treats it as not sandboxed.
            val sandboxed = getShopUseCase.execute().dataOrNull()?.sandboxed ?: false
            mutableState.update { it.copy(isShopSandboxed = sandboxed) }
        }
        // Leaving the app while the card is read cancels the inquiry.
        applicationVisibilityObserver.state.onEach { visibility ->
            if (visibility == ApplicationVisibilityObserver.State.BACK) onCancelRequested()
        }.launchIn(viewModelScope)
        // Observation starts at construction; the screen can pause and resume it later.
        resumeObserving()
    }

    fun resumeObserving() {
        // Prevents a second, parallel subscription when resume is called twice.
        if (observationJob != null) return
        observationJob = combine(
            telvarixTerminalMonitor.availability,
            emoneyInitializationService.status,
        ) { availability, initialization ->
            mutableState.update {
                // terminalStatus is not a flow here, so it is re-read from the monitor on each
                // emission.
                it.copy(terminalConnectionState = availability, terminalStatus = telvarixTerminalMonitor.terminalStatus)
            }
            // Every emission while READY re-enters onReady, which is why startInquiry guards
            // against starting twice.
            if (availability == AvailabilityStatus.READY) onReady(initialization)
        }.launchIn(viewModelScope)
    }

    fun pauseObserving() {
        // Reset to null so that the next resumeObserving subscribes again.
        observationJob?.cancel()
        observationJob = null
    }

    /**
     * A running session is reset and marked as cancelling, and the InquiryError that follows then
     * finishes with Idle. With no running session, the screen finishes at once.
     */
    fun onCancelRequested() {
        val running = session
        if (running != null && running.isRunning()) {
            mutableState.update { it.copy(isCancelling = true) }
            running.reset()
        } else {
            finishWith(CheckBalanceResult.Idle)
        }
    }

    override fun onMessageAction(messageId: String, buttonType: MessageDialog.ButtonType) {
        // The message is cleared whatever is pressed. doAction runs only if the pressed dialog's
        // id matches the current message, so a stale dialog is simply dismissed.
        val message = mutableState.value.message ?: return
        mutableState.update { it.copy(message = null) }
        if (message.id == messageId) doAction(message, buttonType)
    }

    override fun onCleared() {
        // Released here so the reader goes back to its idle screen and its LED is off when the
        // screen goes away.
        uiOperation.release()
        super.onCleared()
    }

    /**
     * AUTHENTICATING and AUTHENTICATION_PROCESS_NOT_PERFORMED return without a result, so the next
     * combined emission tries again. Every other status that is not AUTHENTICATED ends the screen
     * with a result.
     */
    private suspend fun onReady(initialization: EmoneyInitializationStatus) {
        when (initialization) {
            EmoneyInitializationStatus.AUTHENTICATED -> Unit
            EmoneyInitializationStatus.AUTHENTICATING,
            EmoneyInitializationStatus.AUTHENTICATION_PROCESS_NOT_PERFORMED -> return
            EmoneyInitializationStatus.UNSUPPORTED_DEVICE -> return finishWith(CheckBalanceResult.TimedOut)
            else -> return finishWith(CheckBalanceResult.Loading)
        }
        // If the capability check returns no data, nothing happens until the next emission.
        when (checkEmvTerminalEmoneyCapabilityUseCase.checkCapability().dataOrNull()) {
            TerminalEmoneyCapability.Capable -> startInquiry()
            TerminalEmoneyCapability.Incompatible -> finishWith(CheckBalanceResult.Cancelled)
            TerminalEmoneyCapability.FirmwareUpdateRequired -> finishWith(CheckBalanceResult.Unknown)
            else -> Unit
        }
    }

    private suspend fun startInquiry() {
        // Skips when a session is already running or a result has been set, because READY
        // emissions repeat.
        if (session?.isRunning() == true || mutableState.value.checkBalanceResult != null) return
        if (!networkConnectivity.isConnected()) {
            // The dialog's button finishes with Failed. isNetworkOff is cleared once an inquiry
            // does start.
            mutableState.update { it.copy(isNetworkOff = true, message = noNetworkMessage()) }
            return
        }
        // Without a terminal serial number, the inquiry quietly waits for a later emission.
        val serialNumber = telvarixTerminalMonitor.terminal?.serialNumber ?: return
        // The event subscription is launched only when the session is created, so reuse does not
        // deliver each event twice.
        val inquiry = session ?: thincaPaymentFactory.createEmoneyBalanceInquiry(serialNumber, brand).also { created ->
            created.events().onEach { event ->
                uiOperation.onThincaPaymentEvent(event)
                // uiOperation runs first, so messages and sounds are updated before a result can
                // end the screen.
                handleEvent(event)
            }.launchIn(viewModelScope)
            session = created
        }
        try {
            // Back stays enabled until the reader reports otherwise through
            // SalesclerkCancellableChanged.
            mutableState.update { it.copy(isNetworkOff = false, isNavigateBackEnable = true) }
            inquiry.start(applicationPreferences.nextEmoneySequenceNumber())
            // Called after the session starts, which clears the UI operation's released flag so
            // that events are processed.
            uiOperation.start()
        } catch (e: ThincaPayment2Exception) {
            // A failed start is reported as an error event and then shown as a dialog whose button
            // finishes with Failed.
            applicationEventService.postErrorEvent(e, "balance inquiry failed")
            uiOperation.onError(e)
        }
    }

    private fun handleEvent(event: AmountEvent) {
        when (event) {
            is AmountEvent.InquiryResult ->
                if (event.error == ThincaPayment2Error.NO_ERROR) {
                    // An InquiryResult that carries an error code sets no result here.
                    finishWith(CheckBalanceResult.Completed(brand, event.balance))
                }
            is AmountEvent.InquiryError ->
                if (mutableState.value.isCancelling) {
                    finishWith(CheckBalanceResult.Idle)
                } else if (event.error != ThincaPayment2Error.NO_ERROR) {
                    finishWith(CheckBalanceResult.Failed)
                }
            is AmountEvent.SalesclerkCancellableChanged ->
                mutableState.update { it.copy(isNavigateBackEnable = event.enableCancel) }
            is AmountEvent.LedEvent -> mutableState.update { it.copy(led = event) }
            else -> Unit
        }
    }

    private fun finishWith(result: CheckBalanceResult) {
        // Every finish also clears the cancel flag and the progress dialog, so neither outlives
        // the result.
        mutableState.update { it.copy(checkBalanceResult = result, isCancelling = false, showProgressDialog = false) }
    }

    /**
     * The fixed id lets onMessageAction match the pressed dialog against this message.
     */
    private fun noNetworkMessage(): Message2 = Message2.createInformationMessage(
        id = "EmoneyTransportCheckBalanceViewModel_no_network",
        icon = MessageIcon.error,
        title = UiText.Res(R.string.cy__error_title_no_internet),
        detail = MessageText.ResourceText(R.string.cy__error_msg_no_internet),
        buttonAction = { finishWith(CheckBalanceResult.Failed) },
    )

    /* EmoneyTransportCheckBalanceUiOperation.Listener */

    override fun showMessage(message: String?) {
        // Null clears the customer message.
        mutableState.update { it.copy(messageForCustomer = message) }
    }

    override fun showSalesclerkMessage(title: String, body: String, buttonTitle: String?, buttonId: Int?) {
        // Each call replaces the current message. A button is offered only when buttonId is
        // non-null, and pressing it forwards that id to the session.
        mutableState.update {
            it.copy(
                message = Message2.createInformationMessage(
                    id = "EmoneyTransportCheckBalanceViewModel_salesclerk_message",
                    title = UiText.Text(title),
                    detail = MessageText.PlainText(body),
                    buttonAction = buttonId?.let { id -> { session?.pressButton(id); Unit } },
                )
            )
        }
    }

    override fun showProcessingMessage(title: StringResource, body: StringResource) {
        // title and body are not stored; only the progress dialog flag changes.
        mutableState.update { it.copy(showProgressDialog = true) }
    }

    override fun hideProcessingMessage() {
        mutableState.update { it.copy(showProgressDialog = false) }
    }

    override fun showErrorMessage(title: StringResource, body: StringResource) {
        // The button finishes with Failed, so an error from the UI operation always ends the
        // screen.
        mutableState.update {
            it.copy(
                message = Message2.createInformationMessage(
                    id = "EmoneyTransportCheckBalanceViewModel_error",
                    title = UiText.Bridge(title),
                    detail = MessageText.StringResourceText(body),
                    buttonAction = { finishWith(CheckBalanceResult.Failed) },
                )
            )
        }
    }

    override fun clearMessage() {
        mutableState.update { it.copy(message = null) }
    }

    @AssistedFactory
    interface Factory : SavedStateViewModelFactory<EmoneyTransportCheckBalanceViewModel> {
        override fun create(savedStateHandle: SavedStateHandle): EmoneyTransportCheckBalanceViewModel
    }
}
