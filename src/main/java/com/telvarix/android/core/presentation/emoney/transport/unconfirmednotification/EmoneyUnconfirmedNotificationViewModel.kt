/*
 * Drives the screen for a transport e-money payment whose outcome is still unconfirmed. It reads
 * the deal number, brand and flags from saved state and loads the payment. It then takes one of
 * two paths. It may open a deal-checker session whose events trigger retries, update the stored
 * status and post a result. Or it may wait until the payment function stops being busy and report
 * the payment as unconfirmed without a check. All UI state lives in one MutableStateFlow, exposed
 * both as a StateFlow and as LiveData.
 */
package com.telvarix.android.core.presentation.emoney.transport.unconfirmednotification

import androidx.lifecycle.LiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import com.telvarix.android.core.R
import com.telvarix.android.core.domain.model.dataOrNull
import com.telvarix.android.core.domain.model.transaction.EmoneyBrand
import com.telvarix.android.core.domain.model.transaction.EmoneyPayments
import com.telvarix.android.core.domain.usecase.emoney.GetEmoneyPaymentUseCase
import com.telvarix.android.core.domain.usecase.emoney.UpdateEmoneyPaymentUseCase
import com.telvarix.android.core.event.ApplicationEventService
import com.telvarix.android.core.event.UserEventService
import com.telvarix.android.core.infrastructure.thincapayment.BusyStateSource
import com.telvarix.android.core.infrastructure.thincapayment.ThincaPaymentSession
import com.telvarix.android.core.infrastructure.thincapayment.event.ThincaPaymentEvent
import com.telvarix.android.core.infrastructure.thincapayment.factory.PaymentFunctionFactory
import com.telvarix.android.core.presentation.common.Message2
import com.telvarix.android.core.presentation.common.MessageActionListener
import com.telvarix.android.core.presentation.common.MessageDialog
import com.telvarix.android.core.presentation.common.MessageIcon
import com.telvarix.android.core.presentation.common.MessageText
import com.telvarix.android.core.presentation.common.StringResource
import com.telvarix.android.core.presentation.common.UiText
import com.telvarix.android.core.presentation.viewmodel.SavedStateViewModelFactory
import com.telvarix.android.core.utils.DateFormatUtils
import com.telvarix.android.core.utils.Logger2
import com.telvarix.android.core.utils.NetworkConnectivity
import com.briravel.android.payment.ThincaPayment2Error
import com.briravel.android.payment.ThincaPayment2Exception
import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject
import javax.inject.Named
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class EmoneyUnconfirmedNotificationViewModel @AssistedInject constructor(
    @Assisted private val savedStateHandle: SavedStateHandle,
    private val getEmoneyPaymentUseCase: GetEmoneyPaymentUseCase,
    @Named("OnUnconfirmed")
    private val updateEmoneyPaymentStatusUseCase: UpdateEmoneyPaymentUseCase,
    private val networkConnectivity: NetworkConnectivity,
    private val thincaPaymentFactory: PaymentFunctionFactory,
    private val thincaPaymentStatusObserver: BusyStateSource,
    private val userEventService: UserEventService,
    private val applicationEventService: ApplicationEventService,
) : ViewModel(), MessageActionListener {
    companion object

    /**
     * Required key: construction throws IllegalStateException when the saved state lacks it.
     */
    private val thincaDealNumber = savedStateHandle.get<String>("thinca_deal_number")
        ?: throw IllegalStateException("thinca deal number is not contained in saved state")

    private val emoneyBrand = savedStateHandle.get<EmoneyBrand>("emoney_brand")
        ?: throw IllegalStateException("emoney brand is not contained in saved state")

    /**
     * Picks the path in initialize: true opens a deal-checker session, while false or absent only
     * waits for the busy flag to clear.
     */
    private val requireCheckDeal = savedStateHandle.get<Boolean>("require_check_deal") ?: false

    /**
     * When present, fetchEmoneyPayment returns it directly and skips the use case.
     */
    private val providedEmoneyPayment = savedStateHandle.get<EmoneyPayments>("provided_emoney_payment")

    /**
     * The single source of truth: liveState and state are both views of this flow, so every update
     * reaches both.
     */
    private val stateFlow: MutableStateFlow<EmoneyUnconfirmedNotificationUiState> =
        MutableStateFlow(
            EmoneyUnconfirmedNotificationUiState(
                brand = emoneyBrand,
                requireCheckDeal = requireCheckDeal,
                isRefund = savedStateHandle.get<Boolean>("is_refund") ?: false,
            ),
        )

    private val liveState: LiveData<EmoneyUnconfirmedNotificationUiState> =
        stateFlow.asLiveData(viewModelScope.coroutineContext)

    fun getLiveState(): LiveData<EmoneyUnconfirmedNotificationUiState> = liveState

    val state: StateFlow<EmoneyUnconfirmedNotificationUiState> = stateFlow.asStateFlow()

    /**
     * Assigned inside the initialize coroutine after the fetch completes;
     * updateEmoneyPaymentStatus replaces it with the reader's fields.
     */
    private lateinit var emoneyPayment: EmoneyPayments

    /**
     * Assigned only on the check-deal path inside startThincaPaymentEventObserve, just before
     * isInitialized becomes true.
     */
    private lateinit var thincaPayment: ThincaPaymentSession

    /**
     * Incremented only when startDeal returns without throwing, and compared against 2 for network
     * retries. Trace: the first check makes it 1, a network failure retries and makes it 2, and a
     * second network failure stops retrying.
     */
    private var checkDealRetryCount = 0

    /**
     * Held so the collector can cancel itself after the first idle signal.
     */
    private var observeJob: Job? = null

    init {
        initialize()
    }

    override fun onMessageAction(
        messageId: String,
        buttonType: MessageDialog.ButtonType,
    ) {
        // The pending message is cleared even when the ids differ; the action runs only when the
        // dialog answers the message currently shown.
        val lastMessage = stateFlow.value.message ?: return
        stateFlow.update { it.copy(message = null) }
        if (lastMessage.id == messageId) {
            doAction(lastMessage, buttonType)
        }
    }

    /**
     * The fetch completes before either path, so amount and emoneyPayment are set before any
     * result is posted.
     */
    private fun initialize() {
        viewModelScope.launch {
            emoneyPayment = fetchEmoneyPayment()
            stateFlow.update { state -> state.copy(amount = emoneyPayment.amount) }

            if (requireCheckDeal) {
                startThincaPaymentEventObserve(this)
            } else {
                // Measured after the fetch, so the minimum interval counts from when waiting
                // starts.
                val startWaitTime = System.currentTimeMillis()
                // Once the payment function is no longer busy, show the result no earlier than the minimum interval
                observeJob = thincaPaymentStatusObserver.busy()
                    .distinctUntilChanged()
                    .filter { busy -> !busy }
                    .onEach {
                        val endWaitTime = System.currentTimeMillis()
                        // Example: if the function goes idle 1200 ms after the start, the code
                        // delays 1800 ms so the result appears at about 3000 ms; at 4000 ms there
                        // is no delay.
                        val elapsedTime = endWaitTime - startWaitTime
                        val minIntervalTime = 3000L
                        if (elapsedTime < minIntervalTime) {
                            delay(minIntervalTime - elapsedTime)
                        }
                        // distinctUntilChanged plus the filter let through only an initial false
                        // or a change from busy to idle.
                        stateFlow.update { state ->
                            state.copy(
                                checkDealResult = EmoneyUnconfirmedNotificationUiState.CheckDealResult.UnconfirmedWithoutCheckDeal(
                                    emoneyPayment = emoneyPayment,
                                ),
                            )
                        }
                        // Stops collection so the result is posted only once.
                        observeJob?.cancel()
                    }
                    .launchIn(this)
            }
        }
    }

    /**
     * The fixed id is what onMessageAction matches when the dialog reports a button press.
     */
    private fun showNoNetworkError() {
        val msg = Message2.InformationMessage(
            id = "EmoneyResultUnconfirmedNotificationViewModel_no_network",
            icon = MessageIcon.default,
            title = UiText.Res(R.string.cy__error_title_no_internet),
            detail = MessageText.ResourceText(R.string.cy__error_msg_no_internet),
            buttonTitleId = R.string.cy__label_ok,
        )
        stateFlow.update { it.copy(message = msg) }
    }

    /**
     * The connectivity check guards only this user-triggered entry; retries from
     * handleCheckDealResult call checkDeal directly.
     */
    fun requestCheckDeal() {
        if (!networkConnectivity.isConnected()) {
            showNoNetworkError()
            return
        }

        checkDeal()
    }

    /**
     * Results arrive asynchronously through session events, and handleCheckDealResult clears
     * isProcessing. If startDeal throws, showEmoneyError clears it instead and the retry count is
     * not incremented.
     */
    fun checkDeal() {
        stateFlow.update { it.copy(isProcessing = true) }

        try {
            thincaPayment.startDeal(thincaDealNumber)
            checkDealRetryCount++
        } catch (e: Exception) {
            applicationEventService.postErrorEvent(e, "checkDeal failed")
            showEmoneyError(e)
        }
    }

    private fun updateEmoneyPaymentStatus(result: ThincaPaymentEvent.ConnectionEvent.ConnectedEvent) {
        // Only these two codes keep a meaningful status; every other code, including network
        // errors after the retries run out, becomes FAILED.
        val newStatus = when (result.error) {
            ThincaPayment2Error.NO_ERROR -> EmoneyPayments.Status.SUCCESS
            ThincaPayment2Error.TRANSACTION_UNCONFIRMED -> EmoneyPayments.Status.UNCONFIRMED
            else -> EmoneyPayments.Status.FAILED
        }

        // Replaced before the launch so both the stored copy and the posted result carry the
        // reader's fields; without a date text the payment keeps its own succeededAt.
        emoneyPayment =
            emoneyPayment.copy(
                status = newStatus,
                sprwid = result.sprwid ?: emoneyPayment.sprwid,
                cardNumber = result.cardNumber ?: emoneyPayment.cardNumber,
                succeededAt = result.date?.let { DateFormatUtils.parseDateTime(it) } ?: emoneyPayment.succeededAt,
            )

        // Persisting before updating the state means the UI sees the result only after the save
        // has returned.
        viewModelScope.launch {
            updateEmoneyPaymentStatusUseCase.updatePayment(emoneyPayment, newStatus, result.error.code)
            // SUCCESS and FAILED both count as confirmed; the else branch exists only because the
            // when must be exhaustive, since newStatus comes from the three values above.
            val checkDealResult = when (newStatus) {
                EmoneyPayments.Status.SUCCESS, EmoneyPayments.Status.FAILED -> {
                    EmoneyUnconfirmedNotificationUiState.CheckDealResult.Confirmed(
                        emoneyPayment = emoneyPayment,
                    )
                }

                EmoneyPayments.Status.UNCONFIRMED -> {
                    EmoneyUnconfirmedNotificationUiState.CheckDealResult.Unconfirmed(
                        emoneyPayment = emoneyPayment,
                    )
                }

                else -> {
                    error("impossible status: $newStatus")
                }
            }
            stateFlow.update { it.copy(checkDealResult = checkDealResult) }
        }
    }

    /**
     * Creates the session and collects its events in the given scope, which is the initialize
     * coroutine, so collection ends with the ViewModel. isInitialized is set only after the
     * session is assigned, so the UI can wait for it before calling checkDeal.
     */
    suspend fun startThincaPaymentEventObserve(scope: CoroutineScope) {
        thincaPaymentFactory.createDealChecker().also { session ->
            session.events().onEach { event ->
                Logger2.logDebug("thincaPayment event $event")
                handleThincaEvent(event)
            }.launchIn(scope)
            thincaPayment = session
        }
        stateFlow.update { it.copy(isInitialized = true) }
    }

    /**
     * If the use case yields no data, the code throws IllegalStateException inside the initialize
     * coroutine, and neither path starts.
     */
    private suspend fun fetchEmoneyPayment(): EmoneyPayments {
        return providedEmoneyPayment ?: getEmoneyPaymentUseCase
            .execute(GetEmoneyPaymentUseCase.Input.ThincaDealNumber(thincaDealNumber))
            .dataOrNull
            ?: error("get emoney payment by thincaDealNumber($thincaDealNumber) is failed")
    }

    /**
     * Only ConnectedEvent is acted on; the when is a statement, so any other connection event is
     * ignored.
     */
    private fun handleThincaEvent(event: ThincaPaymentEvent.ConnectionEvent) {
        when (event) {
            is ThincaPaymentEvent.ConnectionEvent.ConnectedEvent -> handleCheckDealResult(event)
        }
    }

    private fun handleCheckDealResult(result: ThincaPaymentEvent.ConnectionEvent.ConnectedEvent) {
        when (result.error) {
            // Network failures retry while fewer than two checks have started. Trace: a
            // NETWORK_TIMEOUT at count 2 clears processing and updates the status, which maps the
            // timeout to FAILED and yields Confirmed.
            ThincaPayment2Error.NETWORK_FAILED, ThincaPayment2Error.NETWORK_TIMEOUT -> {
                Logger2.logDebug("retry checkDeal cause ${result.error}")

                if (checkDealRetryCount < 2) {
                    checkDeal()
                } else {
                    stateFlow.update { it.copy(isProcessing = false) }

                    updateEmoneyPaymentStatus(result)
                }
            }

            else -> {
                stateFlow.update { it.copy(isProcessing = false) }

                updateEmoneyPaymentStatus(result)
            }
        }
        // Every event is tracked, including the ones that led to a retry, and the brand is always
        // the TRANSPORT tag, not emoneyBrand.
        userEventService.trackThincaPaymentResult(
            function = "checkDeal",
            errorCode = result.error.code,
            brand = EmoneyBrand.TRANSPORT.tag,
        )
    }

    /**
     * A ThincaPayment2Exception puts its error code into the title; any other exception gets a
     * generic title.
     */
    private fun showEmoneyError(e: Exception) {
        val messageTitle = if (e is ThincaPayment2Exception) {
            StringResource.Complex { context ->
                context.getString(R.string.cy__emoney_thinca_payment_error_title, e.error.code)
            }
        } else {
            StringResource.ResId(R.string.cy__emoney_check_balance_unknown_error_title)
        }

        // Pressing the button resets checkDealResult to Idle through resetStatus.
        val msg = Message2.InformationMessage(
            id = "EmoneyResultUnconfirmedNotificationViewModel_emoney_error",
            icon = MessageIcon.default,
            title = UiText.Bridge(messageTitle),
            detail = MessageText.ResourceText(R.string.cy__emoney_thinca_payment_error_body),
            buttonTitleId = R.string.cy__label_ok,
            buttonAction = {
                resetStatus()
            },
        )
        stateFlow.update { it.copy(isProcessing = false, message = msg) }
    }

    private fun resetStatus() {
        stateFlow.update {
            it.copy(
                checkDealResult = EmoneyUnconfirmedNotificationUiState.CheckDealResult.Idle,
            )
        }
    }

    /**
     * Dagger supplies the SavedStateHandle when the factory creates the ViewModel; the other
     * dependencies are injected.
     */
    @AssistedFactory
    interface Factory : SavedStateViewModelFactory<EmoneyUnconfirmedNotificationViewModel>
}
