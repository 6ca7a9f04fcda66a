/*
 * Runs the card-payment screen for a fixed amount and memo. It keeps one CreditCardPaymentUiState
 * in a MutableStateFlow, exposed both as LiveData and as a StateFlow, and drives it from four
 * sources: EMV events from GetEmvEventUseCase, network stability events,
 * TransactionEventDispatcher events, and TelvarixTerminalMonitor listener callbacks. Each handler
 * either moves transactionState, posts a dialog in message, or appends to the events list, which
 * the view drains through consumeEvent. Handlers also send commands to the terminal through the
 * EmvCommandProxy and to TransactionManager. initialize must succeed in loading the shop before
 * transaction events are handled, the transaction is prepared or the listener is registered. The
 * mutable flags emvPending, errorDisplayed, magstripeFallbackOffered, pinBypassed and
 * signatureViewOpen carry state between these handlers.
 */
package com.telvarix.android.core.presentation.creditcardpayment

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import com.telvarix.android.core.Configuration
import com.telvarix.android.core.R
import com.telvarix.android.core.analytics.MixpanelAnalyticsTracker
import com.telvarix.android.core.application.NetworkStabilityMonitor
import com.telvarix.android.core.domain.model.FinancingType
import com.telvarix.android.core.domain.model.Location
import com.telvarix.android.core.domain.model.PaymentMethod
import com.telvarix.android.core.domain.model.dataOrNull
import com.telvarix.android.core.domain.model.emv.CardInsertedEvent
import com.telvarix.android.core.domain.model.emv.CardRemovedEvent
import com.telvarix.android.core.domain.model.emv.EmvState
import com.telvarix.android.core.domain.model.emv.EmvUpdateCompletedEvent
import com.telvarix.android.core.domain.model.emv.EmvUpdateRequired
import com.telvarix.android.core.domain.model.emv.EmvUpdateRequiredEvent
import com.telvarix.android.core.domain.model.emv.ErrorBeepEvent
import com.telvarix.android.core.domain.model.emv.FirmwareUpdateCompletedEvent
import com.telvarix.android.core.domain.model.emv.PinEntryBeginEvent
import com.telvarix.android.core.domain.model.emv.PinEntryOkEvent
import com.telvarix.android.core.domain.model.emv.SuccessBeepEvent
import com.telvarix.android.core.domain.model.emv.SwipedCardEvent
import com.telvarix.android.core.domain.model.error.Error
import com.telvarix.android.core.domain.model.shop.Shop
import com.telvarix.android.core.domain.model.transaction.TransientLineItem
import com.telvarix.android.core.domain.usecase.emv.GetEmvEventUseCase
import com.telvarix.android.core.domain.usecase.shop.GetShopUseCase
import com.telvarix.android.core.emv.TelvarixTerminalMonitor
import com.telvarix.android.core.emv.Terminal
import com.telvarix.android.core.emv.broadcast.EmvBroadcast
import com.telvarix.android.core.emv.command.DisplayCommand
import com.telvarix.android.core.emv.command.EmvCommandProxy
import com.telvarix.android.core.emv.command.EmvCommandProxyFactory
import com.telvarix.android.core.emv.command.EmvImage
import com.telvarix.android.core.emv.response.result.ContactlessTransactionCardMode
import com.telvarix.android.core.event.TransactionEvent
import com.telvarix.android.core.event.UserEventService
import com.telvarix.android.core.infrastructure.preferences.ApplicationPreferences
import com.telvarix.android.core.infrastructure.service.location.LocationService
import com.telvarix.android.core.presentation.UnsafeStrings
import com.telvarix.android.core.presentation.common.AmountLimitChecker
import com.telvarix.android.core.presentation.common.ErrorMessageFactory
import com.telvarix.android.core.presentation.common.Message2
import com.telvarix.android.core.presentation.common.MessageActionListener
import com.telvarix.android.core.presentation.common.MessageDialog
import com.telvarix.android.core.presentation.sound.PaymentSound
import com.telvarix.android.core.presentation.sound.SoundFile
import com.telvarix.android.core.service.ExternalDeviceService
import com.telvarix.android.core.service.isMaintenance
import com.telvarix.android.core.transaction.data.AuthoriseWithTcType
import com.telvarix.android.core.transaction.data.TransactionData
import com.telvarix.android.core.transaction.dispatcher.TransactionEventDispatcher
import com.telvarix.android.core.transaction.event.AbortTransactionEvent
import com.telvarix.android.core.transaction.event.AuthoriseEvent
import com.telvarix.android.core.transaction.event.ChargeTransactionEvent
import com.telvarix.android.core.transaction.event.CreateTransactionEvent
import com.telvarix.android.core.transaction.event.DetermineTransactionEvent
import com.telvarix.android.core.transaction.event.FailTransactionEvent
import com.telvarix.android.core.transaction.event.SignatureEvent
import com.telvarix.android.core.transaction.event.TerminalEvent
import com.telvarix.android.core.transaction.event.TransactionEvent as TransactionEventBase
import com.telvarix.android.core.transaction.event.isContactlessPayment
import com.telvarix.android.core.transaction.event.requestFinishPayment
import com.telvarix.android.core.transaction.manager.TransactionManager
import com.telvarix.android.core.utils.StringUtils
import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filterNot
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class CreditCardPaymentViewModel @AssistedInject constructor(
    @Assisted private val amount: Int,
    @Assisted private val memo: String,
    @Assisted financingType: FinancingType,
    private val applicationPreferences: ApplicationPreferences,
    private val getShopUseCase: GetShopUseCase,
    private val transactionEventDispatcher: TransactionEventDispatcher,
    private val transactionManager: TransactionManager,
    private val emvCommandProxyFactory: EmvCommandProxyFactory,
    private val telvarixTerminalMonitor: TelvarixTerminalMonitor,
    private val userEventService: UserEventService,
    getEmvEventUseCase: GetEmvEventUseCase,
    private val paymentSound: PaymentSound,
    private val locationService: LocationService,
    private val networkStabilityMonitor: NetworkStabilityMonitor,
    private val unsafeStrings: UnsafeStrings,
    private val mixpanelTracker: MixpanelAnalyticsTracker
) : ViewModel(), TelvarixTerminalMonitor.Listener, MessageActionListener {
    /**
     * Terminal fields are seeded from the monitor's current values, so the screen shows terminal
     * status before any listener callback arrives. isContactlessEligible starts as null when no
     * EMV terminal is connected, because of the safe call.
     */
    private val mutableState = MutableStateFlow(
        CreditCardPaymentUiState(
            amount = amount,
            financingType = financingType,
            terminalAvailabilityStatus = telvarixTerminalMonitor.availabilityStatus,
            terminalStatus = telvarixTerminalMonitor.terminalStatus,
            isContactlessEligible = ExternalDeviceService.connectedEmvTerminal?.checkStartContactlessTransactionEligible(),
            hasTerminalFirmwareUpdate = telvarixTerminalMonitor.existsTerminalUpdate(),
        ),
    )
    /**
     * This LiveData and uiState below read the same MutableStateFlow, so every updateState call
     * reaches both observers.
     */
    val uiStateAsLiveData = mutableState.asLiveData(viewModelScope.coroutineContext)
    val uiState = mutableState.asStateFlow()

    /**
     * Stays null until onLocationAvailable is called. While it is null, prepareTransaction does
     * nothing, handleOnlineAuthorisation and handleSwipedMagstripe return without starting a
     * transaction, and isContactlessRequiredAndLocated is false.
     */
    private val locationState = MutableStateFlow<Location?>(null)
    /**
     * Set to true on RESUMED and to false on STARTED by onLifecycleStateChanged. Together with
     * locationState, it gates the start logic in prepareTransaction.
     */
    private val resumedState = MutableStateFlow(false)

    /**
     * Set only by offerMagstripeFallback, and only when the shop allows fallback. It is cleared
     * when an EMV-compatible IC transaction starts or a valid swipe is processed. While it is set,
     * swiping an IC card counts as a valid swipe in handleSwipedCard.
     */
    var magstripeFallbackOffered = false
    /**
     * While true, the filterNot in initialize drops dispatcher transaction events.
     * onSignatureViewOpen sets it and onResume clears it.
     */
    var signatureViewOpen = false
    /**
     * Set once the poor-connection dialog has been shown.
     */
    var hasShownPoorNetworkMessage = false

    /**
     * The poor-connection dialog's button: the dialog is closed and may be shown again.
     */
    fun onPoorNetworkDialogAction() {
        // Resetting the flag lets the dialog appear again after a later connection problem.
        // Clearing message removes whatever dialog is current, not only the poor-connection one.
        hasShownPoorNetworkMessage = false
        updateState { it.copy(message = null) }
    }

    /**
     * Set when a card is inserted while location service is available. It is cleared on card
     * removal, on a card-not-inserted error and on a valid swipe. prepareTransaction reads it to
     * start an IC transaction rather than contactless when the screen resumes with a card still
     * inserted.
     */
    var emvPending = false
    /**
     * Set whenever an error dialog is posted. resetToWaitForCard and finishEmvReset read it to
     * redraw the terminal's ready screen once and then clear it. This way the ready screen is
     * redrawn only after an error replaced it.
     */
    var errorDisplayed = false
    /**
     * Copied from OnlineAuthorisationRequired and read by handleTransactionCreated for analytics.
     * It is cleared on both create success and create failure, so it never carries over to the
     * next transaction.
     */
    var pinBypassed = false

    init {
        // Collects EMV events for the whole life of the ViewModel. handleEmvEvent itself ignores
        // them while the screen is not resumed.
        viewModelScope.launch {
            getEmvEventUseCase.execute().collect(::handleEmvEvent)
        }

        // Each Unstable event appends another ConnectionError, so repeated instability leaves
        // several entries until the view consumes them.
        viewModelScope.launch {
            networkStabilityMonitor.eventFlow.collect { networkEvent ->
                mutableState.update {
                    val hasInternetError = networkEvent is NetworkStabilityMonitor.NetworkEvent.Unstable

                    it.copy(
                        events = if (hasInternetError) {
                            it.events + CreditCardPaymentEvent.ConnectionError
                        } else {
                            // NetworkEvent has no subtype other than Unstable, so this branch is
                            // not reached today. Removing a collection drops every matching
                            // element, so it would clear all earlier ConnectionError entries.
                            it.events - setOf(CreditCardPaymentEvent.ConnectionError)
                        },
                    )
                }
            }
        }

        // Fetch shop configuration
        initialize()
    }

    /**
     * MutableStateFlow.update retries the reducer in a compare-and-set loop when writers race, so
     * a reducer may run more than once and should only compute a new copy.
     */
    private fun updateState(reducer: (CreditCardPaymentUiState) -> CreditCardPaymentUiState) {
        mutableState.update(reducer)
    }

    /**
     * events is an ordered list that keeps duplicates. Appending the same event twice yields two
     * entries; consumeEvent later removes every equal entry.
     */
    private fun appendEvent(event: CreditCardPaymentEvent) {
        updateState {
            it.copy(
                events = it.events + event,
            )
        }
    }

    /**
     * selectProxy is called on every command rather than cached, so each command goes to whatever
     * proxy the factory returns at that moment.
     */
    private fun commandProxy(): EmvCommandProxy {
        return emvCommandProxyFactory.selectProxy()
    }

    /**
     * Always a single line item priced at the whole amount with quantity 1. For example, amount
     * 1500 and memo "x" give unitPrice 1500.0 and quantity 1.0. Used by startTransaction and by
     * the retry in showFailTransactionRequestError.
     */
    private fun lineItems(): List<TransientLineItem> = listOf(
        TransientLineItem(
            unitPrice = amount.toDouble(),
            memo = memo,
            quantity = 1.0,
        ),
    )

    /**
     * Steps run in order inside one coroutine: load the shop, store it, check whether payment is
     * allowed, subscribe to transaction events, prepare the transaction, apply the current
     * terminal status, then register as listener. If the shop can't be loaded, none of the later
     * steps happen.
     */
    fun initialize() {
        viewModelScope.launch {

            // dataOrNull turns a failed result into null, which ends the coroutine silently with
            // no message posted.
            val shop = getShopUseCase.execute().dataOrNull() ?: return@launch

            // The shop is stored before the checks so that later code, such as
            // offerMagstripeFallback, can read it even if a check posts a dialog.
            updateState {
                it.copy(
                    shop = shop,
                )
            }

            // Check conditions
            if (!isPaymentAllowed(shop)) {
                // A failed check has already posted its own dialog or event, so nothing more is
                // set up, and the listener is not registered either.
                return@launch
            }

            // Transaction events are not handled here while the signature view is open
            transactionEventDispatcher.events
                .filterNot {
                    // The flag is read as each event arrives, so events emitted while the
                    // signature view is open are dropped, not held back. launchIn(this) makes the
                    // collection a child of this coroutine, which ties it to viewModelScope.
                    signatureViewOpen
                }
                .onEach(::handleTransactionEvent)
                .launchIn(this)

            // Starts the location and resume gate; the actual terminal start happens later in its
            // transform.
            prepareTransaction()

            // Applies the current status by hand because the listener added next reports only
            // later changes.
            onTerminalStatusChange(telvarixTerminalMonitor.terminalStatus)
            telvarixTerminalMonitor.addListener(this@CreditCardPaymentViewModel)
        }
    }

    /**
     * combine re-runs the transform whenever either StateFlow emits a new value, so the start
     * logic runs again each time the screen returns to RESUMED with a known location. Each call
     * adds one more collector in viewModelScope.
     */
    fun prepareTransaction() {
        // Start the transaction only when:
        // 1. We got the location
        // 2. The view this ViewModel belongs to is resumed
        locationState.combine(
            resumedState,
            transform = { loc, resumed ->
                if (loc != null && resumed) {
                    // True when a card was left inserted and the connected terminal reports it can
                    // process IC cards. Contactless starts only if it is required and no IC start
                    // is due. Otherwise the ready screen is shown, and the IC transaction follows
                    // when due. Example: contactless required and emvPending false gives
                    // contactless only; emvPending true with an IC-capable terminal gives the
                    // ready screen and then startIcCardTransaction(true).
                    val startIcTransaction = emvPending &&
                        ExternalDeviceService.connectedEmvTerminal?.canProcessTransactionsWithIcCard == true
                    if (isContactlessRequiredAndLocated() && !startIcTransaction) {
                        startContactlessTransaction()
                    } else {
                        showReadyForTransaction()
                    }
                    if (startIcTransaction) {
                        startIcCardTransaction(true)
                    }
                    // The loading indicator clears only once both location and resume have been
                    // seen.
                    updateState {
                        it.copy(
                            isLoading = false,
                        )
                    }
                }
            },
        ).launchIn(viewModelScope)
    }

    /**
     * Both parts are needed: contactless is treated as required only after a location is known,
     * whatever contactlessRequired says.
     */
    fun isContactlessRequiredAndLocated(): Boolean = locationState.value != null && mutableState.value.contactlessRequired

    /**
     * Online mode is checked first, so a device in both modes gets only the acceptance and amount
     * checks. Because of the short-circuit &&, the amount check and its dialog are skipped when
     * credit cards are not accepted. Any other configuration allows payment without checks.
     */
    fun isPaymentAllowed(shop: Shop): Boolean {
        // Check conditions
        if (Configuration.isOnlineMode()) {
            // Check shop accepted credit card and amount limits
            return isCreditCardAccepted(shop) && isAmountValid(shop)
        } else if (Configuration.isSmartTerminal()) {
            // Check location setting
            return ensureLocationEnabled()
        }

        return true
    }

    fun isCreditCardAccepted(shop: Shop): Boolean {
        // Check shop accepted credit card
        if (!shop.acceptedPaymentMethodsSet.contains(PaymentMethod.CREDIT_CARD)) {
            // The event lets the view react; no dialog is posted for this case.
            appendEvent(CreditCardNotAccepted)
            return false
        }
        return true
    }

    /**
     * Only an AmountError result blocks payment; any other result counts as valid. The dialog's
     * callback appends AmountOutOfRange, so the view hears about it only after the user presses
     * the button.
     */
    fun isAmountValid(shop: Shop): Boolean {
        val result =
            AmountLimitChecker(shop).validateAmount(PaymentMethod.CREDIT_CARD, amount)
        if (result is AmountLimitChecker.ValidationResult.AmountError) {
            val message = result
                .toDialog("CreditCardPaymentViewModel_amount_range_error") {
                    appendEvent(AmountOutOfRange)
                }
            updateState {
                it.copy(
                    message = message,
                )
            }
            return false
        }
        return true
    }

    /**
     * When location is off, both dialog buttons end the payment. The first appends
     * OpenLocationSettings before FinishPayment, so the view sees the settings request first; the
     * second appends FinishPayment alone.
     */
    fun ensureLocationEnabled(): Boolean {
        if (locationService.isLocationEnabled()) {
            return true
        }

        val message = EmvDialogFactory.getLocationWarningDialog(
            "CreditCardPaymentViewModel_error",
            {
                updateState {
                    it.copy(
                        events = it.events + OpenLocationSettings + CreditCardPaymentEvent.FinishPayment,
                    )
                }
            },
            {
                appendEvent(CreditCardPaymentEvent.FinishPayment)
            },
        )
        updateState {
            it.copy(
                message = message,
            )
        }
        return false
    }

    /**
     * Start events only move transactionState. Result events are routed to the matching show or
     * handle method. Any event type not listed falls through to else and is ignored.
     * AbortTransactionEvent.Start matches the shared Fail/Abort Start branch above, so it sets
     * Cancelling.
     */
    fun handleTransactionEvent(event: TransactionEventBase) {
        when (event) {
            is DetermineTransactionEvent.Start -> {
                updateState {
                    it.copy(
                        transactionState = CreditCardPaymentState.AcceptingCard,
                    )
                }
            }

            is AuthoriseEvent.Start -> {
                updateState {
                    it.copy(
                        transactionState = CreditCardPaymentState.Processing,
                    )
                }
            }

            is FailTransactionEvent.Start, is AbortTransactionEvent.Start -> {
                updateState {
                    it.copy(
                        transactionState = CreditCardPaymentState.Cancelling,
                    )
                }
            }

            is CreateTransactionEvent.Success -> handleTransactionCreated(event)

            is CreateTransactionEvent.Failure -> showTransactionFailed(event)

            is DetermineTransactionEvent.Failure -> showDetermineTransactionFailed(event)

            is AuthoriseEvent.DeclinedWithArqc -> showAuthoriseDeclinedWithArqc(event)

            is AuthoriseEvent.UnaffectedCreditFailure -> showAuthoriseFailedUnaffectedCredit(event)

            is AuthoriseEvent.AffectedCreditFailure -> showAuthoriseFailedAffectedCredit(event)

            is AuthoriseEvent.FailureWithoutResponse -> showAuthoriseFailedWithoutResponse(event)

            is SignatureEvent -> showSignatureRequired(event)

            is ChargeTransactionEvent.Success -> handleChargeSucceeded(event)

            is ChargeTransactionEvent.Failure -> showChargeFailed(event)

            is ChargeTransactionEvent.InternalError -> showChargeInternalError()

            is TerminalEvent.Disconnected -> handleTerminalDisconnected(event)

            is FailTransactionEvent.Failure -> showFailTransactionRequestError()

            is AbortTransactionEvent.Success -> handleAbortTransactionEvent(event)

            is AbortTransactionEvent.Failure -> handleAbortTransactionEvent(event)

            is TerminalEvent.CardNotInsertedAbort -> showCardNotInserted(event)

            is FailTransactionEvent.Success, is FailTransactionEvent.Cancelled -> resetAfterFailTransaction()

            is TerminalEvent.CardRemoved -> {
                // When the card is removed with willCharge true, the state is left alone so the
                // charge flow carries on; only a removal without a pending charge shows
                // CardRemoved.
                if (!event.willCharge) {
                    updateState {
                        it.copy(
                            transactionState = CreditCardPaymentState.CardRemoved,
                        )
                    }
                }
            }

            else -> Unit
        }
    }

    /**
     * The PIN bypass is reported with the created transaction's identifier. The flag is cleared
     * either way, so it applies to one creation only.
     */
    fun handleTransactionCreated(event: CreateTransactionEvent.Success) {
        if (pinBypassed) {
            mixpanelTracker.trackEvent(
                "HardwareTerminalPINBypassed",
                mapOf("Transaction ID" to event.transaction.identifier),
            )
        }
        pinBypassed = false
    }

    /**
     * Dialog callbacks follow one pattern throughout: handleServiceError runs first, and if it has
     * already finished the payment nothing else happens. Otherwise a contactless transaction
     * restarts the contactless read, and anything else returns to waiting for a card.
     * errorDisplayed is set so that the reset redraws the terminal's ready screen.
     */
    fun showTransactionFailed(event: CreateTransactionEvent.Failure) {
        pinBypassed = false
        val message = EmvDialogFactory.getErrorDialog(event.error, "CreditCardPaymentViewModel_transaction_failed") {
            if (!handleServiceError(event.error)) {
                if (event.isContactlessTransaction) {
                    startContactlessTransaction()
                } else {
                    resetToWaitForCard()
                }
            }
        }
        updateState {
            it.copy(
                message = message,
                transactionState = CreditCardPaymentState.Error,
            )
        }
        errorDisplayed = true
    }

    fun showDetermineTransactionFailed(event: DetermineTransactionEvent.Failure) {
        // Unlike a create failure, this always returns to waiting for a card and does not restart
        // contactless.
        val message = EmvDialogFactory.getErrorDialog(event.error, "CreditCardPaymentViewModel_determine_transaction_failed") {
            if (!handleServiceError(event.error)) {
                resetToWaitForCard()
            }
        }
        updateState {
            it.copy(
                message = message,
                transactionState = CreditCardPaymentState.Error,
            )
        }
        errorDisplayed = true
    }

    /**
     * No handleServiceError step here: the button always resets the local transaction before
     * restarting contactless or waiting for a card.
     */
    fun showAuthoriseDeclinedWithArqc(event: AuthoriseEvent.DeclinedWithArqc) {
        // Show payment declined error
        val message = EmvDialogFactory.getAuthoriseDeclinedDialog("CreditCardPaymentViewModel_authorise_declined_with_arqc", event) {
            transactionManager.resetTransaction()
            if (event.transaction.isContactlessPayment) {
                startContactlessTransaction()
            } else {
                resetToWaitForCard()
            }
        }
        updateState {
            it.copy(
                message = message,
                transactionState = CreditCardPaymentState.Error,
            )
        }
        errorDisplayed = true
    }

    /**
     * Same flow as showTransactionFailed, but contactless is judged from the event's transaction
     * rather than from a flag on the event.
     */
    fun showAuthoriseFailedUnaffectedCredit(event: AuthoriseEvent.UnaffectedCreditFailure) {
        val message = EmvDialogFactory.getErrorDialog(event.error, "CreditCardPaymentViewModel_authorise_failed_unaffected_credit") {
            if (!handleServiceError(event.error)) {
                if (event.transaction.isContactlessPayment) {
                    startContactlessTransaction()
                } else {
                    resetToWaitForCard()
                }
            }
        }
        updateState {
            it.copy(
                message = message,
                transactionState = CreditCardPaymentState.Error,
            )
        }
        errorDisplayed = true
    }

    /**
     * Here the button sends an abort to the terminal first and then always returns to waiting for
     * a card, even for a contactless payment.
     */
    fun showAuthoriseFailedAffectedCredit(event: AuthoriseEvent.AffectedCreditFailure) {
        val message = EmvDialogFactory.getErrorDialog(event.error, "CreditCardPaymentViewModel_authorise_failed_affected_credit") {
            if (!handleServiceError(event.error)) {
                sendAbortTlv()
                resetToWaitForCard()
            }
        }
        updateState {
            it.copy(
                message = message,
                transactionState = CreditCardPaymentState.Error,
            )
        }
        errorDisplayed = true
    }

    /**
     * Before resetting, the terminal is told to continue the transaction as offline declined.
     */
    fun showAuthoriseFailedWithoutResponse(event: AuthoriseEvent.FailureWithoutResponse) {
        val message = EmvDialogFactory.getErrorDialog(event.error, "CreditCardPaymentViewModel_authorise_failed_without_response") {
            if (!handleServiceError(event.error)) {
                commandProxy().continueTransactionOfflineDeclined()
                resetToWaitForCard()
            }
        }
        updateState {
            it.copy(
                message = message,
                transactionState = CreditCardPaymentState.Error,
            )
        }
        errorDisplayed = true
    }

    /**
     * Clearing message ensures no dialog stays over the signature screen. The event carries the
     * SignatureEvent on to the view.
     */
    fun showSignatureRequired(event: SignatureEvent) {
        updateState {
            it.copy(
                message = null,
                events = it.events + CreditCardPaymentEvent.SignatureRequired(event),
            )
        }
    }

    /**
     * The succeeded event carries the charged transaction so the view can move on to it.
     */
    fun handleChargeSucceeded(event: ChargeTransactionEvent.Success) {
        updateState {
            it.copy(
                transactionState = CreditCardPaymentState.Success,
                events = it.events + CreditCardPaymentEvent.TransactionSucceeded(event.transaction),
            )
        }
    }

    /**
     * There is no service-error check; the button always restarts contactless or returns to
     * waiting for a card, depending on the transaction.
     */
    fun showChargeFailed(event: ChargeTransactionEvent.Failure) {
        val message = EmvDialogFactory.getChargeFailedDialog("CreditCardPaymentViewModel_charge_failed", event) {
            if (event.transaction.isContactlessPayment) {
                startContactlessTransaction()
            } else {
                resetToWaitForCard()
            }
        }
        updateState {
            it.copy(
                message = message,
                transactionState = CreditCardPaymentState.Error,
            )
        }
        errorDisplayed = true
    }

    /**
     * Disconnections that don't require an abort are ignored. For the others, only a dialog is
     * posted; transactionState is left unchanged.
     */
    fun handleTerminalDisconnected(event: TerminalEvent.Disconnected) {
        if (!event.requireAbort) {
            return
        }
        val message =
            EmvDialogFactory.getAbortDialog("CreditCardPaymentViewModel_abort_transaction_by_terminal_disconnected") {
                sendAbortTlv()
                resetToWaitForCard()
            }
        updateState {
            it.copy(
                message = message,
            )
        }
        errorDisplayed = true
    }

    /**
     * The terminal is read when the dialog is built, not when the button is pressed. The button
     * re-creates the transaction with the current location, and requireNotNull throws
     * IllegalArgumentException if the location is null at that moment.
     */
    fun showFailTransactionRequestError() {
        val terminal = telvarixTerminalMonitor.terminal
        val message = EmvDialogFactory.getFailTransactionRequestDialog("CreditCardPaymentViewModel_fail_transaction_request") {
            transactionManager.createTransaction(
                lineItems(),
                requireNotNull(locationState.value),
                mutableState.value.financingType,
                terminal?.terminalModel?.productName,
                terminal?.serialNumber,
            )
            resetToWaitForCard()
        }
        updateState {
            it.copy(
                message = message,
            )
        }
        errorDisplayed = true
    }

    /**
     * Start is ignored. A finish request ends the screen with Finish and FinishPayment. A
     * contactless payment restarts the contactless read. Anything else just waits for a card.
     */
    fun handleAbortTransactionEvent(event: AbortTransactionEvent) {
        if (event is AbortTransactionEvent.Start) {
            return
        }
        if (event.requestFinishPayment) {
            updateState {
                it.copy(
                    transactionState = CreditCardPaymentState.Finish,
                    events = it.events + CreditCardPaymentEvent.FinishPayment,
                )
            }
        } else if (event.isContactlessPayment) {
            startContactlessTransaction()
            updateState {
                it.copy(
                    transactionState = CreditCardPaymentState.WaitForCard,
                )
            }
        } else {
            updateState {
                it.copy(
                    transactionState = CreditCardPaymentState.WaitForCard,
                )
            }
        }
    }

    /**
     * The terminal shows the cancelled image and flex warning at once, before the user presses the
     * dialog button.
     */
    fun showCardNotInserted(event: TerminalEvent.CardNotInsertedAbort) {
        val message = EmvDialogFactory.getCardNotInsertedDialog("CreditCardPaymentViewModel_card_not_inserted") {
            // With requirePostAbort the terminal is sent an abort. Otherwise only the local
            // transaction is reset.
            if (event.requirePostAbort) {
                sendAbortTlv()
            } else {
                transactionManager.resetTransaction()
            }
            resetToWaitForCard()
        }
        updateState {
            it.copy(
                message = message,
                transactionState = CreditCardPaymentState.Error,
            )
        }
        commandProxy().displayImage(EmvImage.TRANSACTION_CANCELLED)
        commandProxy().flexScreenDisplay(
            DisplayCommand.FlexSignDisplay(
                image = EmvImage.FLEX_WARNING_ICON,
                message = unsafeStrings.creditCardCancelledMessages,
            ),
        )
        errorDisplayed = true
    }

    /**
     * Called after a fail request succeeds or is cancelled. It restarts contactless, which does
     * nothing unless contactless is required and a location is known, and then waits for a card.
     */
    fun resetAfterFailTransaction() {
        startContactlessTransaction()
        updateState {
            it.copy(
                transactionState = CreditCardPaymentState.WaitForCard,
            )
        }
    }

    /**
     * Defaults to false; showSequenceInconsistency passes true.
     */
    fun sendAbortTlv(requestFinishPayment: Boolean = false) {
        transactionManager.sendAbortTlv(requestFinishPayment)
    }

    fun sendTrm(trmData: ByteArray) {
        transactionManager.sendTrmData(trmData)
    }

    /**
     * pinBypassed is set after startTransaction. When the location is null, no transaction starts
     * and the flag keeps its old value.
     */
    fun handleOnlineAuthorisation(
        authorisationRequired: EmvState.OnlineAuthorisationRequired,
    ) {
        // Location needs to be known to start the transaction
        val loc = locationState.value ?: return
        startTransaction(
            loc,
            TransactionData.ofArqc(
                authorisationRequired.arqcData,
                authorisationRequired.isSignatureRequired,
            ),
            authorisationRequired.mode,
        )
        pinBypassed = authorisationRequired.isPinBypassed
    }

    /**
     * Maps the flag to a type: true gives REQUIRE_SIGNATURE and false gives NOT_REQUIRE_SIGNATURE.
     * The data and the type are passed on to sendTcData.
     */
    fun sendAac(aac: ByteArray, requiresSignature: Boolean) {
        val type =
            if (requiresSignature) {
                AuthoriseWithTcType.REQUIRE_SIGNATURE
            } else {
                AuthoriseWithTcType.NOT_REQUIRE_SIGNATURE
            }
        transactionManager.sendTcData(aac, type)
    }

    /**
     * The abort is always sent; only the terminal display differs. The default
     * USER_ACTION_REQUIRED shows the idle screen, not that image. null leaves the display
     * unchanged. Any other image, such as TRANSACTION_CANCELLED from showPinEntryBegin, is shown
     * along with the flex warning and the cancelled messages.
     */
    fun abortTransaction(image: EmvImage? = EmvImage.USER_ACTION_REQUIRED) {
        // Abort transaction on terminal
        commandProxy().abortTransaction()
        when (image) {
            EmvImage.USER_ACTION_REQUIRED -> {
                commandProxy().displayIdleScreen()
            }
            null -> Unit
            else -> {
                commandProxy().displayImage(image)
                commandProxy().flexScreenDisplay(
                    DisplayCommand.FlexSignDisplay(
                        image = EmvImage.FLEX_WARNING_ICON,
                        message = unsafeStrings.creditCardCancelledMessages,
                    ),
                )
            }
        }
    }

    /**
     * Removes every entry equal to event, so duplicates such as repeated ConnectionError entries
     * go in one call when they compare equal.
     */
    fun consumeEvent(event: CreditCardPaymentEvent) {
        updateState {
            it.copy(
                events = it.events.filterNot { e -> e == event },
            )
        }
    }

    override fun doAction(messageId: Message2, buttonType: MessageDialog.ButtonType) {
        // Defers to the MessageActionListener default; onMessageAction reaches this only when the
        // message id matches.
        super.doAction(messageId, buttonType)
    }

    /**
     * Undoes the setup: it removes the listener added in initialize and re-enables the power
     * button that onResume and the status handlers disable.
     */
    override fun onCleared() {
        super.onCleared()
        telvarixTerminalMonitor.removeListener(this)
        commandProxy().enablePowerButton()
    }

    fun onDismissMessage() {
        updateState {
            it.copy(
                message = null,
            )
        }
    }

    /**
     * The financing type is stored first, so isOneInstallment reads the new choice. Any other
     * choice aborts with a null image, leaving the terminal display unchanged. The contactless
     * restriction is lifted in every case.
     */
    fun onFinancingTypeSelected(financingType: FinancingType) {
        updateState {
            it.copy(
                financingType = financingType,
            )
        }
        // Abort the running transaction unless paying in one installment
        if (!mutableState.value.isOneInstallment) {
            abortTransaction(null)
        }
        updateState {
            it.copy(
                contactlessTransactionRestricted = false,
            )
        }
    }

    /**
     * Only RESUMED and STARTED change resumedState. STARTED is reached when the screen pauses from
     * resumed. Other states, such as CREATED, are recorded in the UI state but leave resumedState
     * as it was.
     */
    fun onLifecycleStateChanged(state: Lifecycle.State) {
        updateState {
            it.copy(
                lifecycleState = state,
            )
        }
        when (state) {
            Lifecycle.State.RESUMED -> {
                resumedState.value = true
            }
            Lifecycle.State.STARTED -> {
                resumedState.value = false
            }
            else -> Unit
        }
    }

    fun onLocationAvailable(location: Location) {
        // The first non-null value can open the gate in prepareTransaction if the screen is
        // already resumed.
        locationState.value = location
    }

    /**
     * Any button press clears the current dialog. The action runs only when the pressed message id
     * matches the current one, so a press from a stale dialog only clears.
     */
    override fun onMessageAction(messageId: String, buttonType: MessageDialog.ButtonType) {
        val message = mutableState.value.message
        if (message != null) {
            updateState {
                it.copy(
                    message = null,
                )
            }
            if (message.id == messageId) {
                doAction(message, buttonType)
            }
        }
    }

    /**
     * Puts the screen back to waiting for a card once the view reports a message was shown.
     */
    fun onMessageShown() {
        updateState {
            it.copy(
                transactionState = CreditCardPaymentState.WaitForCard,
            )
        }
    }

    /**
     * Clearing signatureViewOpen lets dispatcher events through again. The power button is
     * disabled again, and handleDisconnect runs before the battery check.
     */
    fun onResume() {
        signatureViewOpen = false
        commandProxy().disablePowerButton()
        transactionManager.handleDisconnect()
        showPowerCheck()
    }

    /**
     * The filter in initialize drops dispatcher events from here until onResume.
     */
    fun onSignatureViewOpen() {
        signatureViewOpen = true
        updateState {
            it.copy(
                transactionState = CreditCardPaymentState.SignatureEntry,
            )
        }
    }

    /**
     * READY redraws the ready screen and refreshes contactless eligibility and the firmware update
     * flag. DISCONNECTED posts a dialog naming the last connected model, appends
     * TerminalDisconnected and sets errorDisplayed. Every other status just records itself. Every
     * non-READY status sets eligibility to null.
     */
    override fun onTerminalAvailabilityStatusChange(
        terminal: Terminal?,
        status: TelvarixTerminalMonitor.AvailabilityStatus,
    ) {
        when (status) {
            TelvarixTerminalMonitor.AvailabilityStatus.READY -> {
                // EMV initialized
                showReadyForTransaction()
                val isContactlessTransactionEligible =
                    terminal?.checkStartContactlessTransactionEligible()
                updateState {
                    it.copy(
                        terminalAvailabilityStatus = status,
                        isContactlessEligible = isContactlessTransactionEligible,
                        hasTerminalFirmwareUpdate = telvarixTerminalMonitor.existsTerminalUpdate(),
                    )
                }
            }

            TelvarixTerminalMonitor.AvailabilityStatus.DISCONNECTED -> {
                // Display disconnected error
                val message =
                    EmvDialogFactory.getDisconnectDialog(
                        "CreditCardPaymentViewModel_terminal_disconnected",
                        {
                            resetToWaitForCard()
                        },
                        applicationPreferences.lastConnectedTerminalModel,
                    )
                updateState {
                    it.copy(
                        message = message,
                        events = it.events + CreditCardPaymentEvent.TerminalDisconnected,
                        terminalAvailabilityStatus = status,
                        isContactlessEligible = null,
                    )
                }

                errorDisplayed = true
            }

            else -> {
                updateState {
                    it.copy(
                        terminalAvailabilityStatus = status,
                        isContactlessEligible = null,
                    )
                }
            }
        }
    }

    /**
     * The status is stored first, then acted on. ConnectedState, which carries an optional error,
     * and ConnectedStatus are separate cases. On a smart terminal a ConnectedState always posts
     * the flex initialization dialog, even when its error is null; otherwise a dialog appears only
     * when error is non-null.
     */
    override fun onTerminalStatusChange(status: TelvarixTerminalMonitor.TerminalStatus) {
        updateState {
            it.copy(
                terminalStatus = status,
            )
        }

        when (status) {
            TelvarixTerminalMonitor.TerminalStatus.DisconnectState -> {
                clearFlexInitializationError()
            }

            TelvarixTerminalMonitor.TerminalStatus.InitialisingState -> {
                clearFlexInitializationError()
            }

            is TelvarixTerminalMonitor.TerminalStatus.ConnectedState -> {
                if (Configuration.isSmartTerminal()) {
                    showFlexInitializationError(status)
                } else {
                    // Show error dialog when something went wrong
                    status.error?.also { error ->
                        val message =
                            EmvDialogFactory.getErrorDialog(error, "CreditCardPaymentViewModel_error") {
                                resetToWaitForCard()
                            }
                        updateState {
                            it.copy(
                                message = message,
                            )
                        }
                    }
                }
            }

            TelvarixTerminalMonitor.TerminalStatus.ActiveStatus -> {
                clearFlexInitializationError()
                // EMV initialized
                commandProxy().disablePowerButton()
                showPowerCheck()
            }

            TelvarixTerminalMonitor.TerminalStatus.ConnectedStatus -> {
                clearFlexInitializationError()
                // EMV initialized
                commandProxy().disablePowerButton()
                showPowerCheck()
            }
        }
    }

    /**
     * Only the flex initialization dialog is cleared; any other current dialog stays.
     */
    fun clearFlexInitializationError() {
        val message = mutableState.value.message
        if (message?.id == "CreditCardPaymentViewModel_flex_initialization_error") {
            mutableState.update { it.copy(message = null) }
        }
    }

    /**
     * The retry button appends RetryTerminalInitialization and the other button appends
     * FinishPayment; the view acts on both events. The fixed id lets clearFlexInitializationError
     * find this dialog later.
     */
    fun showFlexInitializationError(status: TelvarixTerminalMonitor.TerminalStatus.ConnectedState) {
        val message =
            ErrorMessageFactory.createErrorMessage(
                "CreditCardPaymentViewModel_flex_initialization_error",
                status.error,
                {
                    appendEvent(CreditCardPaymentEvent.RetryTerminalInitialization)
                },
                {
                    appendEvent(CreditCardPaymentEvent.FinishPayment)
                },
            )
        mutableState.update {
            it.copy(
                message = message,
            )
        }
    }

    /**
     * The ready screen is redrawn only if an error replaced it, and errorDisplayed is cleared so a
     * second reset doesn't redraw again. transactionState becomes WaitForCard in both cases.
     */
    fun resetToWaitForCard() {
        if (errorDisplayed) {
            showReadyForTransaction()
            errorDisplayed = false
        }
        updateState {
            it.copy(
                transactionState = CreditCardPaymentState.WaitForCard,
            )
        }
    }

    fun showReadingIcCardDialog() {
        updateState {
            it.copy(
                transactionState = CreditCardPaymentState.ReadingIC,
            )
        }
    }

    /**
     * The dialog, the terminal image and the flex warning are all set at once, and the button
     * returns to waiting for a card.
     */
    fun showIccReadError() {
        val message = EmvDialogFactory.getIccReadErrorDialog("CreditCardPaymentViewModel_icc_read_error") {
            resetToWaitForCard()
        }
        updateState {
            it.copy(
                message = message,
            )
        }

        commandProxy().displayImage(EmvImage.ICC_READ_ERROR)
        commandProxy().flexScreenDisplay(
            DisplayCommand.FlexSignDisplay(
                image = EmvImage.FLEX_WARNING_ICON,
                message = unsafeStrings.iccReadErrorMessages,
            ),
        )
        errorDisplayed = true
    }

    /**
     * Uses the same terminal image and flex messages as an ICC read error; only the dialog
     * differs.
     */
    fun showInvalidCard() {
        val message = EmvDialogFactory.getInvalidCardDialog("CreditCardPaymentViewModel_invalid_card") {
            resetToWaitForCard()
        }
        updateState {
            it.copy(
                message = message,
            )
        }

        commandProxy().displayImage(EmvImage.ICC_READ_ERROR)
        commandProxy().flexScreenDisplay(
            DisplayCommand.FlexSignDisplay(
                image = EmvImage.FLEX_WARNING_ICON,
                message = unsafeStrings.iccReadErrorMessages,
            ),
        )
        errorDisplayed = true
    }

    /**
     * The dialog's button aborts the transaction with the cancelled image and marks errorDisplayed
     * then. Showing the dialog alone doesn't set the flag.
     */
    fun showPinEntryBegin() {
        val message = EmvDialogFactory.getPinEntryDialog("CreditCardPaymentViewModel_pin_entry_begin") {
            abortTransaction(EmvImage.TRANSACTION_CANCELLED)
            errorDisplayed = true
        }
        updateState {
            it.copy(
                message = message,
                transactionState = CreditCardPaymentState.AcceptingCard,
            )
        }
    }

    fun showPinEntryOk() {
        updateState {
            it.copy(
                transactionState = CreditCardPaymentState.PinEntryOk,
            )
        }
    }

    /**
     * The button only returns to waiting for a card; no abort is sent from here.
     */
    fun showPinRetryLimitExceeded() {
        val message = EmvDialogFactory.getPinRetryLimitDialog("CreditCardPaymentViewModel_pin_try_limit_exceeded") {
            resetToWaitForCard()
        }
        updateState {
            it.copy(
                message = message,
            )
        }

        errorDisplayed = true
    }

    /**
     * Called on ReadyForTransaction. It checks the battery, then restarts contactless, which does
     * nothing unless it is required and located, and then waits for a card.
     */
    fun restartCardReading() {
        showPowerCheck()
        startContactlessTransaction()
        updateState {
            it.copy(
                transactionState = CreditCardPaymentState.WaitForCard,
            )
        }
    }

    /**
     * The terminal transaction is aborted at once with the display unchanged. The button later
     * sends an abort with requestFinishPayment set to true.
     */
    fun showSequenceInconsistency() {
        val message = EmvDialogFactory.getRetryOperationDialog("CreditCardPaymentViewModel_sequence_inconsistency") {
            sendAbortTlv(true)
        }
        updateState {
            it.copy(
                message = message,
            )
        }
        abortTransaction(null)
        errorDisplayed = true
    }

    /**
     * The terminal's model name and serial are read now and may be null when no terminal is known.
     * The financing type comes from the current state, so a change made in onFinancingTypeSelected
     * applies.
     */
    fun startTransaction(
        location: Location,
        transactionData: TransactionData,
        cardMode: ContactlessTransactionCardMode?,
    ) {
        val terminal = telvarixTerminalMonitor.terminal
        transactionManager.startTransaction(
            lineItems(),
            location,
            mutableState.value.financingType,
            transactionData,
            cardMode,
            terminal?.terminalModel?.productName,
            terminal?.serialNumber,
        )
    }

    /**
     * Redraws only when location service is available and contactless is not required-and-located.
     * For example, once a location is known and contactless is required, this does nothing, and
     * the screen left by startContactlessTransaction stays. The amount is formatted from the
     * state's amount.
     */
    fun showReadyForTransaction() {
        if (locationService.isAvailable() && !isContactlessRequiredAndLocated()) {
            commandProxy().displayImage(EmvImage.READY_FOR_TRANSACTION)
            commandProxy().flexScreenDisplay(
                DisplayCommand.FlexPaymentDisplay(
                    image = EmvImage.FLEX_NFC_DISABLE_LED_BLUE,
                    method = unsafeStrings.creditCardPaymentMethod,
                    amount = StringUtils.currencyValue(mutableState.value.amount),
                    message = unsafeStrings.creditCardContactOperation,
                ),
            )
        }
    }

    /**
     * Does nothing until the shop is loaded. When fallback is not allowed, the flag stays as it
     * was and nothing is tracked.
     */
    fun offerMagstripeFallback() {
        mutableState.value.shop?.also { shop ->
            if (shop.magstripeFallbackAllowed) {
                // Magstripe fall back to be offered
                userEventService.trackTransactionEvent(TransactionEvent.Type.CREDIT_CARD_TRANSACTION_MAGSTRIPE_FALLBACK_OFFERED)
                magstripeFallbackOffered = true
            }
        }
    }

    /**
     * The dialog and flex warning are posted; no terminal image is shown here.
     */
    fun showFlexBatteryChargeRequired() {
        val message = EmvDialogFactory.getBatteryChargeRequiredDialog("CreditCardPaymentViewModel_flex_battery_charge_required") {
            resetToWaitForCard()
        }
        updateState {
            it.copy(
                message = message,
            )
        }
        commandProxy().flexScreenDisplay(
            DisplayCommand.FlexSignDisplay(
                image = EmvImage.FLEX_WARNING_ICON,
                message = unsafeStrings.batteryChargeRequiredMessages,
            ),
        )
        errorDisplayed = true
    }

    /**
     * Sets the Error state and returns to waiting for a card on the button; there is no
     * service-error check.
     */
    fun showChargeInternalError() {
        val message =
            EmvDialogFactory.getTransactionErrorDialog("CreditCardPaymentViewModel_charge_transaction_internal_error") {
                resetToWaitForCard()
            }
        updateState {
            it.copy(
                message = message,
                transactionState = CreditCardPaymentState.Error,
            )
        }

        errorDisplayed = true
    }

    /**
     * The boolean tells the dialog factory whether this is a smart terminal or a flex device,
     * judged from configuration or from preferences.
     */
    fun showCardSwipeFailed() {
        val message =
            EmvDialogFactory.getSwipeFailedDialog(
                "CreditCardPaymentViewModel_card_swipe_failed",
                Configuration.isSmartTerminal() || applicationPreferences.isFlex,
            ) {
                resetToWaitForCard()
            }

        updateState {
            it.copy(
                message = message,
            )
        }

        errorDisplayed = true
    }

    /**
     * The manager is told about the removal first. The ready screen is redrawn only when an error
     * was shown while a card was pending. emvPending is cleared in every case.
     */
    fun finishEmvReset() {
        transactionManager.notifyCardRemoved()
        // Display ready for transaction if an error was shown while a card was inserted
        if (errorDisplayed && emvPending) {
            showReadyForTransaction()
            errorDisplayed = false
        }
        emvPending = false
    }

    /**
     * emvPending is cleared before the manager aborts, so prepareTransaction no longer tries an IC
     * start.
     */
    fun cardNotInserted() {
        emvPending = false
        transactionManager.abortCardNotInserted()
    }

    /**
     * Set on card insert or swipe so that contactless is held back. onFinancingTypeSelected lifts
     * it.
     */
    fun restrictContactless() {
        updateState {
            it.copy(
                contactlessTransactionRestricted = true,
            )
        }
    }

    /**
     * All EMV events are dropped while the UI state is not resumed. Each type maps to one handler.
     * MPIRestarting and PrinterDockEvent are accepted without action.
     */
    fun handleEmvEvent(emvEvent: EmvState) {
        if (!mutableState.value.isResumed) {
            // Only handle EMV events while in the right view
            return
        }
        when (emvEvent) {
            is EmvUpdateRequiredEvent, is EmvUpdateRequired -> {
                // Display information to the user
                showEmvUpdateRequired()
            }
            is EmvUpdateCompletedEvent, is FirmwareUpdateCompletedEvent -> {
                // Display information to the user
                showEmvUpdateCompleted()
            }

            is CardRemovedEvent -> {
                // Finish up any errors
                finishEmvReset()
            }

            is CardInsertedEvent -> {
                handleCardInserted(
                    emvEvent.isCardEmvCompatible,
                    emvEvent.canProcessTransactions,
                )
            }

            is SwipedCardEvent -> {
                handleSwipedCard(
                    magstripeData = emvEvent.magstripeData,
                    isMagstripeForIcCard = emvEvent.isMagstripeForIcCard,
                    canProcessTransactions = emvEvent.canProcessTransactions,
                )
            }

            is EmvState.ReadyForTransaction -> {
                restartCardReading()
            }

            is PinEntryBeginEvent -> {
                showPinEntryBegin()
            }

            is PinEntryOkEvent -> {
                showPinEntryOk()
            }

            is EmvState.TrmRequired -> {
                sendTrm(emvEvent.data)
            }

            is EmvState.OnlineAuthorisationRequired -> {
                handleOnlineAuthorisation(emvEvent)
            }

            is EmvState.TransactionApproved -> {
                sendAac(aac = emvEvent.data, requiresSignature = emvEvent.isSignatureRequired)
            }

            is EmvState.TransactionDeclined -> {
                // A declined result is only stored with its mode; no dialog or state change comes
                // from this event.
                transactionManager.storeAac(emvEvent.aacData, emvEvent.mode)
            }

            is SuccessBeepEvent -> {
                // Sound: Success beep
                paymentSound.play(SoundFile.PaySuccessSound)
                // The success beep also moves the screen to CardTouch; the error beep plays sound
                // only.
                updateState {
                    it.copy(
                        transactionState = CreditCardPaymentState.CardTouch,
                    )
                }
            }

            is ErrorBeepEvent -> {
                // Sound: Error beep
                paymentSound.play(SoundFile.PayErrorSound)
            }

            is EmvState.EmvError -> {
                handleEmvError(emvEvent.errorType, emvEvent.error, emvEvent.isContactlessTransaction)
            }

            is EmvState.MPIRestarting -> Unit

            is EmvState.ContactlessPrompt -> {
                updateState {
                    it.copy(
                        contactlessPrompt = emvEvent.prompt
                    )
                }
            }

            is EmvState.PrinterDockEvent -> Unit
        }
    }

    /**
     * The two configuration errors just restart contactless, which does nothing unless it is
     * required and located. Several types share a handler. Any type not listed falls to else and
     * is ignored.
     */
    fun handleEmvError(
        type: EmvBroadcast.ErrorType,
        error: Error?,
        isContactlessTransaction: Boolean,
    ) {
        when (type) {
            EmvBroadcast.ErrorType.INVALID_PARAMETER,
            EmvBroadcast.ErrorType.INVALID_CONFIGURATION_INSIDE_TAG_80 -> startContactlessTransaction()
            EmvBroadcast.ErrorType.SEQUENCE_INCONSISTENCY -> showSequenceInconsistency()
            EmvBroadcast.ErrorType.CARD_NOT_INSERTED -> cardNotInserted()
            EmvBroadcast.ErrorType.CARD_SWIPE_FAILED -> showCardSwipeFailed()
            EmvBroadcast.ErrorType.INITIALISATION_FAILED -> handleInitialisationFailed(error)
            EmvBroadcast.ErrorType.INVALID_CARD -> showInvalidCard()
            EmvBroadcast.ErrorType.PIN_TRY_LIMIT_EXCEEDED -> showPinRetryLimitExceeded()
            EmvBroadcast.ErrorType.RKI_FAILED,
            EmvBroadcast.ErrorType.UPDATE_FAILED -> showEmvUpdateFailed()
            EmvBroadcast.ErrorType.UNSUPPORTED_CARD -> showUnsupportedCard()
            EmvBroadcast.ErrorType.USER_CANCELLED -> handleUserCancelled(isContactlessTransaction)
            EmvBroadcast.ErrorType.ICC_READ_ERROR -> showIccReadError()
            EmvBroadcast.ErrorType.TRANSACTION_TIMEOUT -> showTransactionTimeout()
            EmvBroadcast.ErrorType.NO_APPLICATIONS_FOR_TRANSACTION_CONDITIONS,
            EmvBroadcast.ErrorType.TRANSACTION_NOT_POSSIBLE,
            EmvBroadcast.ErrorType.CARD_ASKED_FOR_CHIP_INTERFACE -> showTryAnotherCard()
            EmvBroadcast.ErrorType.BATTERY_CHARGE_REQUIRED -> showFlexBatteryChargeRequired()
            EmvBroadcast.ErrorType.HARDWARE_ERROR -> showHardwareError()
            else -> Unit
        }
    }

    /**
     * Ignored on a smart terminal. An error with a code gets a dialog using the service-error
     * pattern. An error with no code, or a null error, only appends the update-failed information
     * message with duration 5_000.
     */
    fun handleInitialisationFailed(error: Error?) {
        if (Configuration.isSmartTerminal()) {
            return
        }
        if (error?.code != null) {
            val message = EmvDialogFactory.getErrorDialog(error, "CreditCardPaymentViewModel_error") {
                if (!handleServiceError(error)) {
                    resetToWaitForCard()
                }
            }
            updateState {
                it.copy(
                    message = message,
                )
            }
            errorDisplayed = true
            return
        }
        appendEvent(
            CreditCardPaymentEvent.InformationMessage(
                resId = R.string.cy__notifications_emv_update_failed_description,
                duration = 5_000,
            ),
        )
    }

    /**
     * No duration is passed, so InformationMessage uses its own default, unlike the completed and
     * failed messages.
     */
    fun showEmvUpdateRequired() {
        val event =
            CreditCardPaymentEvent.InformationMessage(
                resId = R.string.cy__notifications_emv_update_required_description,
            )

        updateState {
            it.copy(
                events = it.events + event,
            )
        }
    }

    fun showEmvUpdateCompleted() {
        val event =
            CreditCardPaymentEvent.InformationMessage(
                resId = R.string.cy__notifications_emv_update_completed_description,
                duration = 5_000,
            )

        updateState {
            it.copy(
                events = it.events + event,
            )
        }
    }

    /**
     * Like handleInitialisationFailed, this shows nothing on a smart terminal.
     */
    fun showEmvUpdateFailed() {
        if (!Configuration.isSmartTerminal()) {
            val event =
                CreditCardPaymentEvent.InformationMessage(
                    resId = R.string.cy__notifications_emv_update_failed_description,
                    duration = 5_000,
                )

            updateState {
                it.copy(
                    events = it.events + event,
                )
            }
        }
    }

    /**
     * Returns at once when the manager already has a transaction. Otherwise contactless is
     * restricted first. An EMV-compatible card starts the terminal transaction, shows the reading
     * state and withdraws any fallback offer. An incompatible card may be offered magstripe
     * fallback, and the error screen and dialog are shown instead.
     */
    fun startIcCardTransaction(isEmvCompatible: Boolean) {
        if (transactionManager.hasOngoingTransaction()) {
            return
        }
        restrictContactless()
        if (isEmvCompatible) {
            commandProxy().displayImage(EmvImage.READING_ICC)
            commandProxy().flexScreenDisplay(
                DisplayCommand.FlexMessageDisplay(unsafeStrings.readingMessages),
            )
            commandProxy().startTransaction(amount.toDouble())
            showReadingIcCardDialog()
            magstripeFallbackOffered = false
            return
        }
        offerMagstripeFallback()
        commandProxy().displayImage(EmvImage.ICC_READ_ERROR)
        commandProxy().flexScreenDisplay(
            DisplayCommand.FlexSignDisplay(
                image = EmvImage.FLEX_WARNING_ICON,
                message = unsafeStrings.iccReadErrorMessages,
            ),
        )
        val message = EmvDialogFactory.getEmvIncompatibleCardDialog("CreditCardPaymentViewModel_emv_incompatible_card") {
            resetToWaitForCard()
        }
        updateState {
            it.copy(
                message = message,
            )
        }
        errorDisplayed = true
    }

    /**
     * Ignored entirely, including emvPending, when location service is unavailable. When the
     * terminal can't process transactions, only emvPending is set, so prepareTransaction may start
     * the IC read later. ContactInterfaceTrigger is appended even when startIcCardTransaction
     * returned early.
     */
    fun handleCardInserted(isEmvCompatible: Boolean, canProcessTransactions: Boolean) {
        if (locationService.isAvailable()) {
            emvPending = true
            if (canProcessTransactions) {
                startIcCardTransaction(isEmvCompatible)
                appendEvent(CreditCardPaymentEvent.ContactInterfaceTrigger)
                if (isEmvCompatible) {
                    errorDisplayed = false
                }
            }
        }
    }

    /**
     * Ignored unless the terminal can process transactions and location service is available. A
     * swipe is valid when the card is not an IC card, or when fallback was offered. Example: an IC
     * card swiped with no fallback offered gives isValidSwipe false and the swipe error dialog.
     */
    fun handleSwipedCard(
        magstripeData: ByteArray,
        isMagstripeForIcCard: Boolean,
        canProcessTransactions: Boolean,
    ) {
        if (canProcessTransactions && locationService.isAvailable()) {
            if (magstripeFallbackOffered) {
                userEventService.trackTransactionEvent(TransactionEvent.Type.CREDIT_CARD_TRANSACTION_MAGSTRIPE_FALLBACK_USED)
            }
            restrictContactless()
            updateState {
                it.copy(
                    events = it.events + CreditCardPaymentEvent.ContactInterfaceTrigger,
                )
            }
            handleSwipedMagstripe(
                magstripeData,
                isValidSwipe = !isMagstripeForIcCard || magstripeFallbackOffered,
            )
        }
    }

    /**
     * On a valid swipe the three flags are cleared before the location check, so with a null
     * location they are still cleared but no transaction starts. An invalid swipe sets
     * errorDisplayed and posts a dialog that returns to waiting for a card.
     */
    fun handleSwipedMagstripe(magstripeData: ByteArray, isValidSwipe: Boolean) {
        if (isValidSwipe) {
            emvPending = false
            errorDisplayed = false
            magstripeFallbackOffered = false
            val location = locationState.value ?: return
            startTransaction(location, TransactionData.ofMagstripe(magstripeData), null)
        } else {
            errorDisplayed = true
            val message = EmvDialogFactory.getSwipeIcCardErrorDialog("CreditCardPaymentViewModel_swipe_icc_card_error") {
                resetToWaitForCard()
            }
            updateState {
                it.copy(
                    message = message,
                )
            }
        }
    }

    /**
     * Runs only when location service is available and contactless is required with a known
     * location. Any running terminal transaction is aborted first with the display unchanged, then
     * contactless starts for the given amount, by default the screen's amount.
     */
    fun startContactlessTransaction(amount: Int = this.amount) {
        if (locationService.isAvailable() && isContactlessRequiredAndLocated()) {
            abortTransaction(image = null)
            commandProxy().startContactlessTransaction(amount.toDouble())
        }
    }

    /**
     * The fallback offer is made before the dialog is built, so the dialog receives the updated
     * magstripeFallbackOffered value.
     */
    fun showUnsupportedCard() {
        offerMagstripeFallback()
        val message =
            EmvDialogFactory.getUnsupportedCardDialog(
                "CreditCardPaymentViewModel_unsupported_card",
                {
                    resetToWaitForCard()
                },
                magstripeFallbackOffered,
            )
        updateState {
            it.copy(
                message = message,
            )
        }

        commandProxy().displayImage(EmvImage.UNSUPPORTED_CARD)
        commandProxy().flexScreenDisplay(
            DisplayCommand.FlexSignDisplay(
                image = EmvImage.FLEX_WARNING_ICON,
                message = unsafeStrings.unsupportedCardMessages,
            ),
        )
        errorDisplayed = true
    }

    /**
     * A cancelled contactless transaction is restarted with no dialog and errorDisplayed
     * untouched. Any other cancellation shows the dialog and the cancelled screens.
     */
    fun handleUserCancelled(isContactlessTransaction: Boolean) {
        // A cancelled contactless transaction is restarted
        if (isContactlessTransaction) {
            startContactlessTransaction()
        } else {
            // Show message
            val message =
                EmvDialogFactory.getTransactionCanceledDialog("CreditCardPaymentViewModel_user_cancelled") {
                    resetToWaitForCard()
                }
            updateState {
                it.copy(
                    message = message,
                )
            }

            commandProxy().displayImage(EmvImage.TRANSACTION_CANCELLED)
            commandProxy().flexScreenDisplay(
                DisplayCommand.FlexSignDisplay(
                    image = EmvImage.FLEX_WARNING_ICON,
                    message = unsafeStrings.creditCardCancelledMessages,
                ),
            )
            errorDisplayed = true
        }
    }

    /**
     * The button shows the terminal's idle screen and appends TransactionTimeout for the view,
     * instead of returning to waiting for a card.
     */
    fun showTransactionTimeout() {
        val message =
            EmvDialogFactory.getTransactionTimeoutDialog("CreditCardPaymentViewModel_transaction_timeout") {
                commandProxy().displayIdleScreen()
                updateState {
                    it.copy(
                        events = it.events + CreditCardPaymentEvent.TransactionTimeout,
                    )
                }
            }
        updateState {
            it.copy(
                message = message,
            )
        }

        commandProxy().displayImage(EmvImage.TRANSACTION_CANCELLED)
        commandProxy().flexScreenDisplay(
            DisplayCommand.FlexSignDisplay(
                image = EmvImage.FLEX_WARNING_ICON,
                message = unsafeStrings.creditCardCancelledMessages,
            ),
        )
        errorDisplayed = true
    }

    /**
     * The button resets the local transaction, waits for a card, then restarts contactless, in
     * that order.
     */
    fun showTryAnotherCard() {
        val message =
            EmvDialogFactory.getTryAnotherInterfaceDialog("CreditCardPaymentViewModel_try_another_card") {
                transactionManager.resetTransaction()
                resetToWaitForCard()
                startContactlessTransaction()
            }
        updateState {
            it.copy(
                message = message,
            )
        }
        errorDisplayed = true
    }

    /**
     * The button only restarts contactless. If contactless is not required or located,
     * transactionState is left as it was.
     */
    fun showHardwareError() {
        val message =
            EmvDialogFactory.getHardwareErrorDialog("CreditCardPaymentViewModel_hardware_error") {
                startContactlessTransaction()
            }
        updateState {
            it.copy(
                message = message,
            )
        }

        commandProxy().displayImage(EmvImage.TRANSACTION_CANCELLED)
        commandProxy().flexScreenDisplay(
            DisplayCommand.FlexSignDisplay(
                image = EmvImage.FLEX_WARNING_ICON,
                message = unsafeStrings.creditCardCancelledMessages,
            ),
        )
        errorDisplayed = true
    }

    /**
     * Skipped when preferences report isM010. Otherwise a low-battery dialog with the charge
     * percentage is posted only when a terminal is known and its checkBattery returns true.
     */
    fun showPowerCheck() {
        if (applicationPreferences.isM010) return
        val terminal = telvarixTerminalMonitor.terminal
        if (terminal != null && terminal.checkBattery()) {
            val message =
                EmvDialogFactory.getLowBatteryDialog(
                    "CreditCardPaymentViewModel_flex_battery_low",
                    terminal.batteryChargePercentage,
                ) {
                    resetToWaitForCard()
                }
            updateState {
                it.copy(
                    message = message,
                )
            }
        }
    }

    /**
     * Returns true, after appending FinishPayment, only for a maintenance error on a smart
     * terminal. Callers skip their own reset when it returns true. Any other error, including
     * null, returns false.
     */
    fun handleServiceError(error: Error?): Boolean {
        if (Configuration.isSmartTerminal() && error?.isMaintenance() == true) {
            // Finish payment
            updateState {
                it.copy(
                    events = it.events + CreditCardPaymentEvent.FinishPayment,
                )
            }
            return true
        }
        return false
    }

    /**
     * Supplies the three assisted values; every other constructor argument is injected.
     */
    @AssistedFactory
    interface Factory {
        fun create(
            amount: Int,
            memo: String,
            financingType: FinancingType,
        ): CreditCardPaymentViewModel
    }
}
