/*
 * Runs one e-money payment from checks to settled record. init launches the shop checks and
 * forwards app visibility to uiOperation. It also combines reader availability with e-money
 * initialisation into the state, calling onReady whenever the reader is READY. onReady,
 * updateLocation and onActivityResultReceived all funnel into startPaymentIfReady. That method
 * creates the payment record, opens a deal session, routes its events to uiOperation and then
 * handleEvent, and starts it. The session's ErrorEvent ends the deal through onDealFinished, which
 * settles or voids the record. Every outcome passes through finishWith, which keeps only the first
 * status.
 */
package com.telvarix.android.core.presentation.emoney.payment

import com.telvarix.android.core.domain.model.Location
import androidx.lifecycle.LiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import com.telvarix.android.core.R
import com.telvarix.android.core.application.ApplicationVisibilityObserver
import com.telvarix.android.core.domain.model.dataOrNull
import com.telvarix.android.core.domain.model.transaction.EmoneyBrand
import com.telvarix.android.core.domain.model.transaction.EmoneyPayments
import com.telvarix.android.core.domain.usecase.emoney.CreateEmoneyPaymentUseCase
import com.telvarix.android.core.domain.usecase.emoney.ReverseEmoneyPaymentUseCase
import com.telvarix.android.core.domain.usecase.emoney.UpdateEmoneyPaymentUseCase
import com.telvarix.android.core.domain.usecase.emoney.VoidEmoneyPaymentUseCase
import com.telvarix.android.core.domain.usecase.emv.EmvTerminalEmoneyCapabilityUseCase
import com.telvarix.android.core.domain.usecase.emv.TerminalEmoneyCapability
import com.telvarix.android.core.domain.usecase.shop.GetShopUseCase
import com.telvarix.android.core.emv.TelvarixTerminalMonitor
import com.telvarix.android.core.emv.TelvarixTerminalMonitor.AvailabilityStatus
import com.telvarix.android.core.emv.command.EmvCommandProxyFactory
import com.telvarix.android.core.event.ApplicationEventService
import com.telvarix.android.core.event.UserEventService
import com.telvarix.android.core.infrastructure.preferences.ApplicationPreferences
import com.telvarix.android.core.infrastructure.preferences.EmoneyPreferences
import com.telvarix.android.core.infrastructure.service.emoney.EmoneyInitializationService
import com.telvarix.android.core.infrastructure.service.emoney.EmoneyInitializationStatus
import com.telvarix.android.core.infrastructure.service.location.LocationService
import com.telvarix.android.core.infrastructure.thincapayment.DealPaymentSession
import com.telvarix.android.core.infrastructure.thincapayment.event.ThincaPaymentEvent.DealEvent
import com.telvarix.android.core.infrastructure.thincapayment.factory.PaymentFunctionFactory
import com.telvarix.android.core.presentation.common.Message2
import com.telvarix.android.core.presentation.common.MessageActionListener
import com.telvarix.android.core.presentation.common.MessageDialog
import com.telvarix.android.core.presentation.common.MessageIcon
import com.telvarix.android.core.presentation.common.MessageText
import com.telvarix.android.core.presentation.common.StringResource
import com.telvarix.android.core.presentation.common.TerminalIconSelector
import com.telvarix.android.core.presentation.common.UiText
import com.telvarix.android.core.presentation.emoney.payment.EmoneyPaymentUiState.PaymentStatus
import com.telvarix.android.core.presentation.emoney.payment.EmoneyPaymentUiState.ProcessState
import com.telvarix.android.core.presentation.sound.PaymentSound
import com.telvarix.android.core.presentation.viewmodel.SavedStateViewModelFactory
import com.telvarix.android.core.utils.NetworkConnectivity
import com.briravel.android.payment.ThincaPayment2Error
import com.briravel.android.payment.ThincaPayment2Exception
import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * One e-money payment: once the shop, the reader, e-money initialisation and the location allow
 * it, the payment is recorded, the reader takes the card, and the record is settled with the
 * reader's result. The state's status ends the screen.
 */
class EmoneyPaymentViewModel @AssistedInject constructor(
    @Assisted savedStateHandle: SavedStateHandle,
    private val createEmoneyPaymentUseCase: CreateEmoneyPaymentUseCase,
    private val updateEmoneyPaymentUseCase: ReverseEmoneyPaymentUseCase,
    private val updateEmoneyPaymentStatusUseCase: UpdateEmoneyPaymentUseCase,
    private val deleteEmoneyPaymentUseCase: VoidEmoneyPaymentUseCase,
    private val checkEmvTerminalEmoneyCapabilityUseCase: EmvTerminalEmoneyCapabilityUseCase,
    private val getShopUseCase: GetShopUseCase,
    private val telvarixTerminalMonitor: TelvarixTerminalMonitor,
    private val applicationPreferences: ApplicationPreferences,
    private val shopPreferences: EmoneyPreferences,
    private val thincaPaymentFactory: PaymentFunctionFactory,
    private val networkConnectivity: NetworkConnectivity,
    private val applicationVisibilityObserver: ApplicationVisibilityObserver,
    private val emoneyInitializationService: EmoneyInitializationService,
    private val applicationEventService: ApplicationEventService,
    private val userEventService: UserEventService,
    private val paymentSound: PaymentSound,
    private val locationService: LocationService,
    private val emvCommandProxyFactory: EmvCommandProxyFactory,
    uiOperationFactory: EmoneyPaymentUiOperation.Factory,
) : ViewModel(), MessageActionListener, EmoneyPaymentUiOperation.EmoneyPaymentListener {

    /**
     * Screens navigate can open. Choosing one pauses payment start until onActivityResultReceived.
     */
    enum class Destination {
        SelectPaymentDevice,
        TerminalInformation,
        PrinterSettings,
        LocationSetting,
    }

    /**
     * brand and amount are required: a missing key throws IllegalStateException while the view
     * model is built. memo is optional and is sent as an empty string when absent.
     */
    private val brand: EmoneyBrand = savedStateHandle.get<EmoneyBrand>("brand")
        ?: error("brand is not contained in saved state")
    private val amount: Int = savedStateHandle.get<Int>("amount")
        ?: error("amount is not contained in saved state")
    private val memo: String? = savedStateHandle.get<String>("memo")

    /**
     * Starts with DISCONNECTED availability and no status, so nothing starts before the combine
     * below reports READY.
     */
    private val mutableState = MutableStateFlow(EmoneyPaymentUiState(brand = brand, amount = amount))
    val uiState: LiveData<EmoneyPaymentUiState> = mutableState.asLiveData(viewModelScope.coroutineContext)

    /**
     * uiOperation gets this view model as its listener, so its dialog and progress callbacks below
     * end up in mutableState.
     */
    private val uiOperation = uiOperationFactory.create(this, brand, amount, false, viewModelScope)

    /**
     * Set by updateLocation. startPaymentIfReady waits until it is non-null.
     */
    private var location: Location? = null
    /**
     * The created record. settle copies it and the cancel branch voids it. While it is null,
     * settle ends with PaymentFailedStatus.
     */
    private var payment: EmoneyPayments? = null
    /**
     * Non-null from the moment a deal is opened. It blocks a second start, keeps the toolbar item
     * disabled on later emissions, and receives button presses and back-press cancellation.
     */
    private var session: DealPaymentSession? = null
    private var dealNumber: String? = null
    /**
     * The last ResponseDataEvent. Its deal number and card data go into the settled record.
     */
    private var result: DealEvent.ResponseDataEvent? = null
    /**
     * Guards the suspension inside createPayment: a combine emission and updateLocation can both
     * reach startPaymentIfReady before session is set.
     */
    private var isStarting = false
    /**
     * Set by navigate and cleared by onActivityResultReceived, so no payment starts while another
     * screen is open.
     */
    private var isPaused = false

    init {
        // Runs alongside the combine below. A status it sets stops startPaymentIfReady only if it
        // is set before that method's checks run.
        viewModelScope.launch { checkPreconditions() }
        applicationVisibilityObserver.state.onEach { uiOperation.setForeground(it) }.launchIn(viewModelScope)
        // Emits whenever either flow changes. isEnabled reads session at emission time, so the
        // toolbar item is enabled only if no deal is open at that moment.
        combine(telvarixTerminalMonitor.availability, emoneyInitializationService.status) { availability, initialization ->
            mutableState.update {
                it.copy(
                    availabilityStatus = availability,
                    toolbarState = EmoneyPaymentUiState.ToolbarState(
                        TerminalIconSelector.getIconFromTerminalStatus(telvarixTerminalMonitor.terminalStatus),
                        isEnabled = session == null,
                    ),
                )
            }
            // Called on every emission while READY, so a later change of the initialisation status
            // is handled again. startPaymentIfReady's guards keep this from opening a second deal.
            if (availability == AvailabilityStatus.READY) onReady(initialization)
        }.launchIn(viewModelScope)
    }

    fun updateLocation(location: Location) {
        this.location = location
        // A location is one of the start conditions, so each update retries the start.
        viewModelScope.launch { startPaymentIfReady() }
    }

    fun navigate(destination: Destination) {
        // Navigation is ignored while a deal runs. Otherwise the start is paused before the
        // destination is published.
        if (session?.isRunning() == true) return
        isPaused = true
        mutableState.update { it.copy(destination = destination) }
    }

    fun onNavigationLaunched() {
        // Clears the destination once it is launched, so a repeated emission of the state does not
        // open the screen again.
        mutableState.update { it.copy(destination = null) }
    }

    fun onActivityResultReceived() {
        isPaused = false
        // Unpauses and retries, because the start conditions may have been met while the other
        // screen was open.
        viewModelScope.launch { startPaymentIfReady() }
    }

    fun onBackPressed() {
        // With a running deal, this only marks Cancelling and calls hasFinished; no status is set
        // here. Without a session, or once the session has stopped running, the screen ends as
        // cancelled at once.
        val running = session
        if (running != null && running.isRunning()) {
            mutableState.update { it.copy(processState = ProcessState.Cancelling) }
            running.hasFinished()
        } else {
            finishWith(PaymentStatus.CancelledStatus)
        }
    }

    override fun onMessageAction(messageId: String, buttonType: MessageDialog.ButtonType) {
        // The dialog is cleared even when the ids differ. The action runs only for the dialog that
        // is currently shown.
        val message = mutableState.value.dialogState ?: return
        mutableState.update { it.copy(dialogState = null) }
        if (message.id == messageId) doAction(message, buttonType)
    }

    override fun onCleared() {
        // Resets uiOperation's display and closes any open deal when the screen goes away.
        uiOperation.resetDisplay()
        session?.close()
        super.onCleared()
    }

    private suspend fun checkPreconditions() {
        // If the shop can't be loaded, the screen ends with BackPrevFailedStatus. The sandbox flag
        // is shown only once a shop is known.
        val shop = getShopUseCase.execute().dataOrNull() ?: return finishWith(PaymentStatus.BackPrevFailedStatus)
        mutableState.update { it.copy(isTestTransactionWarningVisible = shop.sandboxed) }
        val (minimum, maximum) = shop.validTransactionAmountRange(brand)
        // Only the first failing check applies. With a range of (100, 20000), an amount of 50 ends
        // with AmountRangeErrorStatus and the volume is not checked. Amounts equal to either bound
        // pass.
        when {
            !shop.isSupportEmoneyBrand(brand) -> finishWith(PaymentStatus.UnsupportedPaymentMethodStatus)
            amount < minimum || amount > maximum -> finishWith(PaymentStatus.AmountRangeErrorStatus)
            !paymentSound.isVolumeAudible() -> finishWith(PaymentStatus.SoundVolumeErrorStatus)
        }
    }

    private suspend fun onReady(initialization: EmoneyInitializationStatus) {
        // Only AUTHENTICATED goes on to the capability check. The listed failures each map to a
        // status. Any other value returns, and the next emission of the combine tries again.
        when (initialization) {
            EmoneyInitializationStatus.AUTHENTICATED -> Unit
            EmoneyInitializationStatus.AUTHENTICATION_FAILED -> return finishWith(PaymentStatus.AuthenticationFailedStatus)
            EmoneyInitializationStatus.CERTIFICATE_EXHAUSTED -> return finishWith(PaymentStatus.CertificateExhaustedStatus)
            EmoneyInitializationStatus.UNSUPPORTED_DEVICE -> return finishWith(PaymentStatus.UnsupportedDeviceStatus)
            EmoneyInitializationStatus.UNSUPPORTED_SHOP -> return finishWith(PaymentStatus.UnsupportedPaymentMethodStatus)
            EmoneyInitializationStatus.UNSUPPORTED_TERMINAL -> return finishWith(PaymentStatus.IncompatibleTerminalStatus)
            else -> return
        }
        // Capable starts the payment. A failed check, which gives null, or any other result leaves
        // the screen waiting without a status.
        when (checkEmvTerminalEmoneyCapabilityUseCase.checkCapability().dataOrNull()) {
            TerminalEmoneyCapability.Capable -> startPaymentIfReady()
            TerminalEmoneyCapability.Incompatible -> finishWith(PaymentStatus.IncompatibleTerminalStatus)
            TerminalEmoneyCapability.FirmwareUpdateRequired -> finishWith(PaymentStatus.FirmwareUpdateStatus)
            else -> Unit
        }
    }

    // Starts once: the reader is ready, e-money is initialised and the location is known.
    private suspend fun startPaymentIfReady() {
        val state = mutableState.value
        // Each guard makes a repeated call a no-op. This covers a start already under way, a
        // paused screen, an open deal and a finished screen.
        if (isStarting || isPaused || session != null || state.status != null) return
        if (state.availabilityStatus != AvailabilityStatus.READY) return
        if (emoneyInitializationService.status.value != EmoneyInitializationStatus.AUTHENTICATED) return
        val location = location ?: return
        val terminal = telvarixTerminalMonitor.terminal ?: return
        // Without a network the start stops before anything is recorded. The dialog's button ends
        // the screen with BackPrevFailedStatus.
        if (!networkConnectivity.isConnected()) {
            mutableState.update { it.copy(dialogState = noNetworkMessage()) }
            return
        }
        // Set before the suspending call, then cleared on the failure path and in finally, so the
        // guard holds only during one attempt.
        isStarting = true
        mutableState.update { it.copy(processState = ProcessState.ProcessingPleaseWait) }
        // The record is created before the reader is touched, so settle and the cancel branch have
        // a record and identifier to update.
        val created = createEmoneyPaymentUseCase.createPayment(
            terminal.terminalModel.name,
            terminal.serialNumber,
            brand,
            amount,
            memo.orEmpty(),
            location,
        ).dataOrNull()
        mutableState.update { it.copy(processState = ProcessState.NotProcessing) }
        // No record means no deal is opened. The screen ends with BackPrevFailedStatus.
        if (created == null) {
            isStarting = false
            return finishWith(PaymentStatus.BackPrevFailedStatus)
        }
        payment = created
        // The subscription is set up before start is called. uiOperation handles each event before
        // this view model's handleEvent does.
        val deal = thincaPaymentFactory.createEmoneyPayment(terminal.serialNumber, brand, amount, false)
        deal.events().onEach { event ->
            uiOperation.handleEvent(event)
            handleEvent(event)
        }.launchIn(viewModelScope)
        // Assigned before start, so navigate, onBackPressed and the button dialog already see the
        // deal.
        session = deal
        try {
            // A sequence number is taken from preferences for each start.
            deal.start(applicationPreferences.nextEmoneySequenceNumber())
            uiOperation.startNfc()
        } catch (e: ThincaPayment2Exception) {
            applicationEventService.postErrorEvent(e, "emoney payment failed to start")
            uiOperation.showPaymentError(e)
            settle(EmoneyPayments.Status.FAILED, e.error)
        } finally {
            isStarting = false
        }
    }

    private fun handleEvent(event: DealEvent) {
        // DealNumberEvent and ResponseDataEvent only store data for settle. ErrorEvent is the end
        // signal for every outcome, success included, since its error is NO_ERROR then.
        when (event) {
            is DealEvent.DealNumberEvent -> dealNumber = event.dealNumber
            is DealEvent.ResponseDataEvent -> result = event
            is DealEvent.CancelToggleEvent -> mutableState.update { it.copy(isNavigateBackEnabled = event.enableCancel) }
            is DealEvent.ErrorEvent -> onDealFinished(event.error)
            else -> Unit
        }
    }

    // FINISH: the reader's result decides how the payment record is settled.
    private fun onDealFinished(error: ThincaPayment2Error) {
        // The outcome depends on both the final error and the stored response. NO_ERROR with no
        // ResponseDataEvent, or with a response carrying another error, falls to FAILED.
        uiOperation.markFinished()
        val response = result
        when {
            error == ThincaPayment2Error.NO_ERROR && response?.error == ThincaPayment2Error.NO_ERROR ->
                settle(EmoneyPayments.Status.SUCCESS, error)
            error == ThincaPayment2Error.RESULT_UNCONFIRMED || error == ThincaPayment2Error.TRANSACTION_UNCONFIRMED ->
                settle(EmoneyPayments.Status.UNCONFIRMED, error)
            // A cancelled deal voids the record instead of settling it. Without a record, only the
            // cancelled status is set.
            error == ThincaPayment2Error.TRANSACTION_CANCEL -> viewModelScope.launch {
                payment?.let { deleteEmoneyPaymentUseCase.execute(it.identifier) }
                finishWith(PaymentStatus.CancelledStatus)
            }
            else -> settle(EmoneyPayments.Status.FAILED, error)
        }
    }

    /**
     * Settles the record with the reader's data. The deal number comes from the response when
     * present, else from the earlier DealNumberEvent.
     */
    private fun settle(status: EmoneyPayments.Status, error: ThincaPayment2Error) {
        // The record carries the reader's deal and card data to the server.
        val response = result
        val recorded = payment?.copy(
            thincaDealNumber = response?.dealNumber ?: dealNumber,
            cardNumber = response?.cardNumber,
            initialCardBalance = response?.initialBalance,
            finalCardBalance = response?.finalBalance,
            sprwid = response?.sprwid,
            approvalCode = response?.approvalCode,
        ) ?: return finishWith(PaymentStatus.PaymentFailedStatus)
        viewModelScope.launch {
            mutableState.update { it.copy(processState = ProcessState.Processing) }
            // The reader's error code is stored with the status. For example, a NO_ERROR success
            // is stored as SUCCESS with NO_ERROR's code.
            val updated = updateEmoneyPaymentStatusUseCase.updatePayment(recorded, status, error.code).dataOrNull()
            mutableState.update { it.copy(processState = ProcessState.NotProcessing) }
            when (status) {
                // A reader success whose update fails (null) ends as UnconfirmedStatus rather than
                // as a failure.
                EmoneyPayments.Status.SUCCESS ->
                    finishWith(updated?.let { PaymentStatus.NavigateStatus(it) } ?: PaymentStatus.UnconfirmedStatus(brand, dealNumber))
                EmoneyPayments.Status.UNCONFIRMED -> finishWith(PaymentStatus.UnconfirmedStatus(brand, dealNumber))
                else -> finishWith(PaymentStatus.PaymentFailedStatus)
            }
        }
    }

    private fun finishWith(status: PaymentStatus) {
        // The first status wins. Later outcomes, such as a preconditions failure after a deal
        // already ended, are dropped.
        if (mutableState.value.status != null) return
        mutableState.update { it.copy(status = status, processState = ProcessState.NotProcessing) }
    }

    /**
     * An information dialog whose button ends the screen with BackPrevFailedStatus.
     */
    private fun noNetworkMessage(): Message2 = Message2.createInformationMessage(
        id = "EmoneyPaymentViewModel_no_network",
        icon = MessageIcon.error,
        title = UiText.Res(R.string.cy__error_title_no_internet),
        detail = MessageText.ResourceText(R.string.cy__error_msg_no_internet),
        buttonAction = { finishWith(PaymentStatus.BackPrevFailedStatus) },
    )

    /* EmoneyPaymentUiOperation.EmoneyPaymentListener */

    override fun showCustomerMessage(message: String) = Unit

    override fun showMessageDialog(title: String, body: String, buttonTitle: String?, buttonId: Int?) {
        // A button dialog is built only when both a non-empty title and an id are given. Its press
        // is forwarded to the open deal.
        val message = if (buttonTitle.isNullOrEmpty() || buttonId == null) {
            Message2.createInformationMessage(
                id = "EmoneyPaymentViewModel_salesclerk_message",
                title = UiText.Text(title),
                detail = MessageText.PlainText(body),
            )
        } else {
            Message2.EmoneyButton(
                "EmoneyPaymentViewModel_salesclerk_message_with_button",
                UiText.Text(title),
                MessageText.PlainText(body),
                buttonId,
                buttonTitle,
            ) { session?.pressButton(buttonId) }
        }
        mutableState.update { it.copy(dialogState = message) }
    }

    /**
     * Replaces any dialog that is shown; it has no action of its own.
     */
    override fun showErrorDialog(title: StringResource, body: StringResource) {
        mutableState.update {
            it.copy(
                dialogState = Message2.createInformationMessage(
                    id = "EmoneyPaymentViewModel_error",
                    title = UiText.Bridge(title),
                    detail = MessageText.StringResourceText(body),
                )
            )
        }
    }

    /**
     * The title and body are not shown: only the process state changes.
     */
    override fun showProgressDialog(title: StringResource, body: StringResource) {
        mutableState.update { it.copy(processState = ProcessState.Processing) }
    }

    override fun onFinished() {
        mutableState.update { it.copy(processState = ProcessState.NotProcessing) }
    }

    /**
     * Clears the progress state and any dialog so the tap-card prompt is not covered.
     */
    override fun onTapCardRequested() {
        mutableState.update { it.copy(processState = ProcessState.NotProcessing, dialogState = null) }
    }

    /**
     * Only the SavedStateHandle is passed at creation; every other dependency is injected.
     */
    @AssistedFactory
    interface Factory : SavedStateViewModelFactory<EmoneyPaymentViewModel> {
        override fun create(savedStateHandle: SavedStateHandle): EmoneyPaymentViewModel
    }
}
