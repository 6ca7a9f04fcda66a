/*
 * Drives the screen shown after a payment finishes, for card, QR code, WeChat Pay or e-money
 * payments read from the SavedStateHandle. The payment becomes one UiStateFactory variant, which
 * builds the first CheckoutState held in a MutableStateFlow; every later change goes through that
 * flow's update. The init block wires the work in order: it mirrors printer status, may request a
 * terminal reconnect, checks for completion, may auto-print, watches the Thinca busy state and
 * starts the auto-close countdown. The auto-print and completion flags are written back to the
 * SavedStateHandle, so a recreated instance reads them and does not repeat that work.
 */
package com.telvarix.android.core.presentation.checkout

import androidx.annotation.VisibleForTesting
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import com.telvarix.android.core.database.legacy.`object`.CardBrand
import com.telvarix.android.core.domain.model.PaymentMethod
import com.telvarix.android.core.domain.model.transaction.EmoneyBrand
import com.telvarix.android.core.domain.model.transaction.EmoneyPayments
import com.telvarix.android.core.domain.model.transaction.QRCodeBrand
import com.telvarix.android.core.domain.model.transaction.Transaction
import com.telvarix.android.core.domain.usecase.emoney.VoidEmoneyPaymentUseCase
import com.telvarix.android.core.emv.TelvarixTerminalEventSource
import com.telvarix.android.core.emv.TelvarixTerminalMonitor
import com.telvarix.android.core.emv.NoOpTerminalEventListener
import com.telvarix.android.core.emv.command.DisplayCommand
import com.telvarix.android.core.emv.command.EmvCommandProxy
import com.telvarix.android.core.emv.command.EmvCommandProxyFactory
import com.telvarix.android.core.emv.command.EmvImage
import com.telvarix.android.core.emv.status.CardStatus
import com.telvarix.android.core.event.ButtonTappedEvent
import com.telvarix.android.core.event.UserEventService
import com.telvarix.android.core.infrastructure.preferences.ApplicationPreferences
import com.telvarix.android.core.infrastructure.preferences.EmoneyPreferences
import com.telvarix.android.core.infrastructure.thincapayment.BusyStateSource
import com.telvarix.android.core.presentation.UnsafeStrings
import com.telvarix.android.core.presentation.common.MessageActionListener
import com.telvarix.android.core.presentation.common.MessageDialog
import com.telvarix.android.core.presentation.common.StatusMessage
import com.telvarix.android.core.presentation.printer.toErrorUiState
import com.telvarix.android.core.presentation.viewmodel.SavedStateViewModelFactory
import com.telvarix.android.core.printer.service.PrintSource
import com.telvarix.android.core.printer.service.PrinterHub
import com.telvarix.android.core.service.ExternalDeviceService
import com.telvarix.android.core.utils.StringUtils
import dagger.Lazy
import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

@Suppress("UnsafeStrings")
class ReceiptViewModel @AssistedInject internal constructor(
    @param:Assisted private val savedStateHandle: SavedStateHandle,
    private val deleteEmoneyPaymentUseCase: VoidEmoneyPaymentUseCase,
    private val applicationPreferences: ApplicationPreferences,
    private val shopPreferences: EmoneyPreferences,
    private val terminalEventSource: TelvarixTerminalEventSource,
    private val terminalMonitor: TelvarixTerminalMonitor,
    private val emvCommandProxyFactory: EmvCommandProxyFactory,
    private val thincaPaymentStatusObserver: Lazy<BusyStateSource>,
    private val userEventService: UserEventService,
    private val printerHub: PrinterHub,
    private val unsafeStrings: UnsafeStrings
) : MessageActionListener, ViewModel() {

    @AssistedFactory
    internal interface Factory : SavedStateViewModelFactory<ReceiptViewModel> {
        override fun create(savedStateHandle: SavedStateHandle): ReceiptViewModel
    }

    private var thincaJob: Job? = null
    /**
     * Kotlin runs property initializers in declaration order, so this must stay above uiState,
     * which reads it; it throws if neither a transaction nor e-money payments were saved.
     */
    private val transactionState = createTransactionState()
    private val autoCloseTimeSeconds = applicationPreferences.paymentCompleteViewAutoCloseTimeSeconds
    /**
     * Any non-null value enables auto-close, zero included; with zero the countdown loop runs no
     * times and the screen finishes as soon as it may.
     */
    private val autoCloseEnabled = autoCloseTimeSeconds != null
    private val uiState = MutableStateFlow(
        transactionState
            .createUiState(
                receiptPrintPermitted = toBoolean(key = IS_PRINTING_PERMITTED_KEY) && !autoCloseEnabled,
                printerState = printerHub.displayState.value.toPrinterState(),
                isAutoCloseEnabled = autoCloseEnabled
            )
    )
    /**
     * Converts the state flow to LiveData on the ViewModel's own coroutine context.
     */
    val uiStateLiveData = uiState.asLiveData(viewModelScope.coroutineContext)
    private val uiStateFlow = uiState.asStateFlow()
    /**
     * A default Channel has no buffer, so a send suspends until a collector receives the event,
     * and receiveAsFlow hands each event to exactly one collector.
     */
    private val eventChannel = Channel<Any>()
    private val eventFlow = eventChannel.receiveAsFlow()
    private var autoPrintCompleted = toBoolean(key = IS_AUTO_PRINT_COMPLETED_KEY)
    private var transactionComplete = toBoolean(key = IS_TRANSACTION_COMPLETED_KEY)
    /**
     * The getter calls selectProxy on every read, so each terminal command goes through whichever
     * proxy the factory picks at that moment.
     */
    private val emvCommandProxy: EmvCommandProxy
        get() = emvCommandProxyFactory.selectProxy()

    /**
     * Registered at the end of init and removed in onCleared; removing a card re-runs the
     * completion check.
     */
    private val cardRemovedListener = object : NoOpTerminalEventListener() {
        override fun onCardRemoved() {
            markTransactionComplete()
        }
    }

    init {
        viewModelScope.launch {
            // This collection lasts as long as the ViewModel and copies each printer display state
            // into the UI state's printer status.
            printerHub.displayState
                .collect {
                    uiState.update { state ->
                        state.update(printerStatus = it.toPrinterState())
                    }
                }
        }

        // Runs after the collector above is launched, so a status change caused by the refresh
        // reaches the UI state.
        printerHub.refresh()
        requestFlexReconnectIfNeeded()
        // Checks once at creation: a contactless card payment completes at once, while an inserted
        // chip card waits for the card-removed callback.
        markTransactionComplete()
        autoPrintIfNeeded()
        observeThincaPaymentStatus()
        setupAutoCloseIfNeeded()
        terminalEventSource.addListener(cardRemovedListener)
    }

    override fun doAction(message: StatusMessage, buttonType: MessageDialog.ButtonType) {
        super.doAction(message, buttonType)
    }

    override fun onCleared() {
        super.onCleared()
        terminalEventSource.removeListener(cardRemovedListener)
    }

    /**
     * An action on any shown message clears it, even when the ids differ; only a matching id also
     * runs doAction, and nothing happens when no message is shown.
     */
    override fun onMessageAction(messageId: String, buttonType: MessageDialog.ButtonType) {
        uiState.value.message?.let { message ->
            clearPrintError()
            if (message.id == messageId) {
                doAction(message, buttonType)
            }
        }
    }

    /**
     * A missing key or a null value reads as false.
     */
    private fun toBoolean(key: String) = savedStateHandle.get<Boolean>(key) ?: false

    private fun shouldAutoPrint(): Boolean {
        val printerAutoPrintEnabled = applicationPreferences.printerAutoPrintEnabled
        val printerConnected = printerHub.selectedPrinter.value != null

        // All four must hold: no earlier auto-print, the preference on, a printer selected and
        // auto-close off.
        return !autoPrintCompleted && printerAutoPrintEnabled && printerConnected && !autoCloseEnabled
    }

    /**
     * Only an unfinished credit card payment can qualify: contactless, with no application
     * identifier, or with no card in the terminal; e-money, QR and WeChat Pay always give false,
     * and a finished transaction is never completed twice.
     */
    private fun shouldAutoCloseOnCardRemoval(): Boolean {
        return when {
            transactionComplete -> false
            transactionState is UiStateFactory.CreditCard -> transactionState.transaction.isContactlessPayment
                || transactionState.transaction.applicationIdentifier == null
                || isCardRemoved()

            else -> false
        }
    }

    /**
     * A saved transaction wins over saved e-money payments; any payment method other than WeChat
     * Pay or QR code is treated as a card.
     */
    private fun createTransactionState(): UiStateFactory {
        val transaction = savedStateHandle.get<Transaction>(TRANSACTION_KEY)
        val payments = savedStateHandle.get<EmoneyPayments>(EMONEY_PAYMENT_KEY)
        return if (transaction != null) {
            when (transaction.paymentMethodAsEnum) {
                PaymentMethod.WECHAT_PAY -> UiStateFactory.WeChatPay(transaction)
                PaymentMethod.QR_CODE -> UiStateFactory.QRCode(transaction)
                else -> UiStateFactory.CreditCard(transaction)
            }
        } else if (payments != null) {
            UiStateFactory.Emoney(payments)
        } else {
            throw IllegalStateException("Payment information is not provided")
        }
    }

    private fun observeThincaPaymentStatus() {
        if (transactionState is UiStateFactory.Emoney) {
            // Used only for e-money. distinctUntilChanged and the filter turn a busy sequence of
            // true, true, false into a single false, which finishes the transaction; the job is
            // then cancelled so later idle states are ignored.
            thincaJob = thincaPaymentStatusObserver.get()
                .busy()
                .distinctUntilChanged()
                .filter { !it }
                .onEach {
                    // Thinca is no longer busy: finish the transaction.
                    completeTransaction()
                    // Stop observing after the first non-busy state.
                    thincaJob?.cancel()
                }
                .launchIn(viewModelScope)
        }
    }

    /**
     * Turns the email flag off again after the screen has acted on it, so the email step does not
     * run a second time.
     */
    fun resetReceiptState() {
        uiState.update { state ->
            state.update(
                sendReceiptEmail = false
            )
        }
    }

    /**
     * The terminal goes back to its idle screen before the state is marked finished.
     */
    fun onReceiptFinishClicked() {
        userEventService.trackButtonTapped("Receipt", ButtonTappedEvent.Type.DONE)
        viewModelScope.launch {
            emvCommandProxy.displayIdleScreen()
            uiState.update { state ->
                state.update(
                    isFinished = true
                )
            }
        }
    }

    fun onSendReceiptClicked() {
        userEventService.trackButtonTapped("Receipt", ButtonTappedEvent.Type.SEND_RECEIPT)
        uiState.update {
            it.update(sendReceiptEmail = true)
        }
    }

    /**
     * Also serves as the auto-print path, so an auto-print records a button tap as well.
     */
    fun onPrintReceiptClicked() {
        userEventService.trackButtonTapped("Receipt", ButtonTappedEvent.Type.PRINT_RECEIPT)
        viewModelScope.launch {
            uiState.update {
                it.update(isPrinting = true)
            }
            // Every payment maps to a transaction source that is not refunded, except e-money,
            // which prints its payments.
            val source = when (val state = transactionState) {
                is UiStateFactory.CreditCard -> PrintSource.TransactionSource(
                    transaction = state.transaction,
                    isRefunded = false
                )

                is UiStateFactory.Emoney -> PrintSource.EmoneySource(
                    payments = state.emoneyPayments
                )

                is UiStateFactory.WeChatPay -> PrintSource.TransactionSource(
                    transaction = state.transaction,
                    isRefunded = false
                )

                is UiStateFactory.QRCode -> PrintSource.TransactionSource(
                    transaction = state.transaction,
                    isRefunded = false
                )
            }
            val result = printerHub.print(source)
            // A print error is shown only when no other message is on screen; an existing message
            // is kept and the error is dropped.
            result.toErrorUiState(id = "ReceiptViewModel_print_error")?.let { error ->
                uiState.update { state ->
                    if (state.message == null) {
                        state.update(message = error)
                    } else {
                        state
                    }
                }
            }
            // Cleared after the print call returns, whether or not it failed.
            uiState.update { it.update(isPrinting = false) }
        }
    }

    /**
     * Only QR code and WeChat Pay payments request a reconnect, and only while the terminal
     * reports ConnectedState.
     */
    private fun requestFlexReconnectIfNeeded() {
        val readyToRequestReconnect = (transactionState is UiStateFactory.QRCode ||
                transactionState is UiStateFactory.WeChatPay) &&
                terminalMonitor.terminalStatus is TelvarixTerminalMonitor.TerminalStatus.ConnectedState

        if (readyToRequestReconnect) {
            viewModelScope.launch {
                // Sent from its own coroutine because the unbuffered send suspends until a
                // collector takes the event.
                eventChannel.send(FlexReconnectRequest)
            }
        }
    }

    private fun setupAutoCloseIfNeeded() {
        viewModelScope.launch {
            // Suspends until some state has canFinish set; completeTransaction is one place that
            // sets it.
            uiState.filter { it.canFinish }.first()

            val seconds = autoCloseTimeSeconds

            // With no auto-close time the finish button just becomes ready and the coroutine ends.
            if (seconds == null) {
                uiState.update { it.update(finishButtonState = CheckoutState.FinishButtonState.ReadyFinishButton) }
                return@launch
            }

            // For 3 seconds the button shows 3, 2 and 1 remaining, one second apart, and the
            // screen finishes about 3 seconds after canFinish.
            repeat(seconds) { iteration ->
                uiState.update {
                    it.update(
                        finishButtonState = CheckoutState.FinishButtonState.AutoClosingFinishButton(
                            remaining = seconds - iteration
                        )
                    )
                }
                delay(1000L)
            }

            // Matches the manual finish: idle screen first, then isFinished.
            emvCommandProxy.displayIdleScreen()
            uiState.update { it.update(isFinished = true) }
        }
    }

    /**
     * canFinish is set first, which releases the auto-close wait; the terminal then shows the
     * completion screen before the e-money record is deleted.
     */
    private suspend fun completeTransaction() {
        uiState.update {
            it.update(canFinish = true)
        }
        emvCommandProxy.displayImage(EmvImage.TRANSACTION_COMPLETE)
        emvCommandProxy.flexScreenDisplay(buildDisplayData())
        deleteEmoneyPayment()
    }

    private fun clearPrintError() {
        uiState.update {
            it.update(message = null)
        }
    }

    /**
     * Runs once from init and again on each card removal; the check it calls returns false once
     * the flag is set, so the screen and the flags change at most once.
     */
    fun markTransactionComplete() {
        if (shouldAutoCloseOnCardRemoval()) {
            emvCommandProxy.displayImage(EmvImage.TRANSACTION_COMPLETE)
            emvCommandProxy.flexScreenDisplay(buildDisplayData())
            // Saved before the field changes, so a recreated instance also sees the transaction as
            // complete.
            savedStateHandle[IS_TRANSACTION_COMPLETED_KEY] = true
            transactionComplete = true
        }
    }

    @VisibleForTesting
    fun isCardRemoved(): Boolean {
        // A missing terminal counts as a removed card, as does any insertion state other than
        // INSERTED.
        return with(receiver = ExternalDeviceService.connectedEmvTerminal) {
            this == null || (this.cardInsertionStatus.state != CardStatus.State.INSERTED)
        }
    }

    /**
     * Does nothing for other payment types; for e-money it clears the stored Thinca deal number
     * and then voids the payment by its identifier.
     */
    private suspend fun deleteEmoneyPayment() {
        if (transactionState is UiStateFactory.Emoney) {
            shopPreferences.setThincaDealNumber(null)
            deleteEmoneyPaymentUseCase.execute(transactionState.emoneyPayments.identifier)
        }
    }

    private fun autoPrintIfNeeded() {
        if (shouldAutoPrint()) {
            onPrintReceiptClicked()
            // Marked done as soon as the print coroutine is launched, not when printing ends, so a
            // failed auto-print is not retried.
            savedStateHandle[IS_AUTO_PRINT_COMPLETED_KEY] = true
            autoPrintCompleted = true
        }
    }

    /**
     * Maps each printer hub state to the matching checkout printer status; only a connected
     * printer carries its name.
     */
    private fun PrinterHub.PrinterState.toPrinterState() = when (this) {
        is PrinterHub.PrinterState.Connected -> CheckoutState.PrinterStatus.ConnectedPrinter(name)
        PrinterHub.PrinterState.Searching -> CheckoutState.PrinterStatus.SearchingPrinter
        PrinterHub.PrinterState.Connecting -> CheckoutState.PrinterStatus.ConnectingPrinter
        PrinterHub.PrinterState.NotFound -> CheckoutState.PrinterStatus.NotFoundPrinter
        PrinterHub.PrinterState.Disconnected -> CheckoutState.PrinterStatus.DisconnectedPrinter
    }

    /**
     * Builds the three-line completion screen for the terminal. A transport card with a final
     * balance gets the thank-you text, a newline and the balance statement as its third line;
     * without a balance it gets only the thank-you text. Brands without their own image fall back
     * to the completion image.
     */
    private fun buildDisplayData(): DisplayCommand {
        val image = when (transactionState) {
            is UiStateFactory.CreditCard -> when (transactionState.transaction.cardBrandAsEnum) {
                CardBrand.AMEX -> EmvImage.AMEX
                CardBrand.DINERS -> EmvImage.DINERS
                CardBrand.DISCOVER -> EmvImage.DISCOVER
                CardBrand.JCB -> EmvImage.JCB
                CardBrand.MASTER -> EmvImage.MASTER
                CardBrand.VISA -> EmvImage.VISA
                else -> EmvImage.TRANSACTION_COMPLETE
            }

            is UiStateFactory.Emoney -> when (transactionState.emoneyPayments.brand) {
                EmoneyBrand.ID -> EmvImage.ID
                EmoneyBrand.QUICPAY -> EmvImage.QUICPAY
                EmoneyBrand.TRANSPORT -> EmvImage.TRANSPORT
                else -> EmvImage.TRANSACTION_COMPLETE
            }

            else -> EmvImage.TRANSACTION_COMPLETE
        }
        // QR code and WeChat Pay payments get an empty first line.
        val label = when (transactionState) {
            is UiStateFactory.Emoney -> unsafeStrings.brandLabel(transactionState.emoneyPayments.brand)
            is UiStateFactory.CreditCard -> unsafeStrings.creditCardPaymentDescription(
                financingType = transactionState.transaction.financingTypeAsEnum
            )

            else -> ""
        }
        val secondLine = if (transactionState is UiStateFactory.Emoney &&
            transactionState.emoneyPayments.brand == EmoneyBrand.TRANSPORT
        ) {
            var line = unsafeStrings.thankYou
            val balance = transactionState.emoneyPayments.finalCardBalance
            if (balance != null) {
                line += "\n"
                line += unsafeStrings.finalBalanceStatement(StringUtils.currencyValue(balance))
            }
            line
        } else {
            unsafeStrings.thankYou
        }

        // The amount line comes from the current UI state rather than from the saved payment.
        return DisplayCommand.Screen(
            image = image,
            line1 = label,
            line2 = StringUtils.currencyValue(uiStateFlow.value.amount),
            line3 = secondLine
        )
    }

    @VisibleForTesting
    sealed interface UiStateFactory {
        fun createUiState(
            receiptPrintPermitted: Boolean,
            printerState: CheckoutState.PrinterStatus,
            isAutoCloseEnabled: Boolean
        ): CheckoutState

        @VisibleForTesting
        data class CreditCard(val transaction: Transaction) : UiStateFactory {
            override fun createUiState(
                receiptPrintPermitted: Boolean,
                printerState: CheckoutState.PrinterStatus,
                isAutoCloseEnabled: Boolean
            ) = CheckoutState.CreditCardState(
                identifier = transaction.identifier,
                amount = transaction.amount,
                cardBrand = transaction.cardBrandAsEnum,
                financingType = transaction.financingTypeAsEnum,
                receiptPrintPermitted = receiptPrintPermitted,
                printerState = printerState,
                isAutoCloseEnabled = isAutoCloseEnabled
            )
        }

        @VisibleForTesting
        data class QRCode(@VisibleForTesting val transaction: Transaction) : UiStateFactory {
            override fun createUiState(
                receiptPrintPermitted: Boolean,
                printerState: CheckoutState.PrinterStatus,
                isAutoCloseEnabled: Boolean
            ) = CheckoutState.QrCodeState(
                identifier = transaction.identifier,
                amount = transaction.amount,
                qrCodeBrand = QRCodeBrand.fromValue(transaction.qrCodeBrand),
                receiptPrintPermitted = receiptPrintPermitted,
                printerState = printerState,
                isAutoCloseEnabled = isAutoCloseEnabled
            )
        }

        @VisibleForTesting
        data class WeChatPay(val transaction: Transaction) : UiStateFactory {
            override fun createUiState(
                receiptPrintPermitted: Boolean,
                printerState: CheckoutState.PrinterStatus,
                isAutoCloseEnabled: Boolean
            ) = CheckoutState.WeChatPayState(
                identifier = transaction.identifier,
                amount = transaction.amount,
                receiptPrintPermitted = receiptPrintPermitted,
                printerState = printerState,
                isAutoCloseEnabled = isAutoCloseEnabled
            )
        }

        @VisibleForTesting
        data class Emoney(val emoneyPayments: EmoneyPayments) : UiStateFactory {
            override fun createUiState(
                receiptPrintPermitted: Boolean,
                printerState: CheckoutState.PrinterStatus,
                isAutoCloseEnabled: Boolean
            ) = CheckoutState.EmoneyState(
                identifier = emoneyPayments.identifier,
                amount = emoneyPayments.amount,
                finalCardBalance = emoneyPayments.finalCardBalance ?: 0,
                emoneyBrand = emoneyPayments.brand,
                receiptPrintPermitted = receiptPrintPermitted,
                printerState = printerState,
                isAutoCloseEnabled = isAutoCloseEnabled
            )
        }
    }

    /**
     * Keys under which the caller's arguments and this ViewModel's own flags are stored in the
     * SavedStateHandle.
     */
    companion object {
        private const val TRANSACTION_KEY = "transaction"
        private const val EMONEY_PAYMENT_KEY = "emoney_payment"
        private const val IS_PRINTING_PERMITTED_KEY = "is_printing_permitted"
        private const val IS_AUTO_PRINT_COMPLETED_KEY = "auto_print_completed"
        private const val IS_TRANSACTION_COMPLETED_KEY = "is_transaction_complete"
    }
}
