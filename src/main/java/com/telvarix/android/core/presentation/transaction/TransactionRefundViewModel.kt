/*
 * Runs a refund screen. It checks that the logged-in user may refund, gets the transaction from
 * the caller or by looking it up, submits the refund, may print a receipt, and reports each
 * outcome as a dialog. All screen state lives in one MutableStateFlow of TransactionRefundUiState,
 * exposed as LiveData, and every change goes through update with copy. A dialog is published in
 * the single `message` field. Its button callbacks append TransactionEvent entries, and refunds
 * append Resource entries; the UI consumes these and removes them again through removeEvent and
 * removeRefundStateEvent. onMessageAction clears the shown dialog before running its button
 * action.
 */
package com.telvarix.android.core.presentation.transaction

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import com.telvarix.android.core.Configuration
import com.telvarix.android.core.R
import com.telvarix.android.core.database.legacy.`object`.CardBrand
import com.telvarix.android.core.domain.model.PaymentMethod
import com.telvarix.android.core.domain.model.Result
import com.telvarix.android.core.domain.model.dataOrNull
import com.telvarix.android.core.domain.model.error.Error
import com.telvarix.android.core.domain.model.transaction.QRCodeBrand
import com.telvarix.android.core.domain.model.transaction.Transaction
import com.telvarix.android.core.domain.model.user.User
import com.telvarix.android.core.domain.usecase.transaction.FindTransactionUseCase
import com.telvarix.android.core.domain.usecase.transaction.UpdateTransactionUseCase
import com.telvarix.android.core.domain.usecase.user.LoadLoginUserUseCase
import com.telvarix.android.core.event.ButtonTappedEvent
import com.telvarix.android.core.event.UserEventService
import com.telvarix.android.core.infrastructure.preferences.ApplicationPreferences
import com.telvarix.android.core.presentation.checkout.Brand
import com.telvarix.android.core.presentation.common.Message2
import com.telvarix.android.core.presentation.common.MessageActionListener
import com.telvarix.android.core.presentation.common.MessageDialog
import com.telvarix.android.core.presentation.common.MessageIcon
import com.telvarix.android.core.presentation.common.MessageText
import com.telvarix.android.core.presentation.common.StringResource
import com.telvarix.android.core.presentation.common.UiText
import com.telvarix.android.core.presentation.printer.toErrorUiState
import com.telvarix.android.core.presentation.viewmodel.Resource
import com.telvarix.android.core.printer.service.PrintSource
import com.telvarix.android.core.printer.service.PrinterHub
import com.telvarix.android.core.utils.StringUtils
import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * Built through Factory. When transactionFromSDK is null, the transaction is fetched using
 * transactionIdentifier; otherwise the identifier is not used for loading.
 */
class TransactionRefundViewModel @AssistedInject constructor(
    @Assisted transactionFromSDK: Transaction?,
    @Assisted private val transactionIdentifier: String,
    private val findTransactionUseCase: FindTransactionUseCase,
    private val transactionRefundUseCase: UpdateTransactionUseCase,
    private val printerHub: PrinterHub,
    private val applicationPreferences: ApplicationPreferences,
    private val loadLoginUserUseCase: LoadLoginUserUseCase,
    private val userEventService: UserEventService,
) : ViewModel(), MessageActionListener {

    companion object

    /**
     * Read only during initialize; after that, every method reads the transaction from
     * downloadTransactionResult in the state instead.
     */
    private val transaction: Transaction? = transactionFromSDK

    /**
     * Single source of truth for the screen; readers see a new immutable copy after each update,
     * never a mutated one.
     */
    private val mutableState = MutableStateFlow(TransactionRefundUiState())
    /**
     * Collection runs in the view model's coroutine context and stops when the scope is cancelled
     * with the view model.
     */
    val state: LiveData<TransactionRefundUiState> =
        mutableState.asLiveData(viewModelScope.coroutineContext)
    private val stateFlow: StateFlow<TransactionRefundUiState> = mutableState.asStateFlow()

    init {
        // Starts the permission check and loading as soon as the view model is constructed, before
        // any observer is attached; the StateFlow keeps the latest state for late observers.
        initialize()
    }

    private fun initialize() {
        viewModelScope.launch {
            // Takes only the first emission; a flow that ends without emitting, or a result with
            // no data, both give null and are treated as unauthorised.
            val loginUser: User? = loadLoginUserUseCase.execute().firstOrNull()?.dataOrNull()
            // Gate checked before any transaction is exposed, so an unauthorised user never
            // triggers the lookup.
            if (loginUser == null || !loginUser.canRefund()) {
                showUnauthorised()
                return@launch
            }

            // A transaction handed in by the caller is used as-is, with no network lookup and
            // without touching isLoading.
            if (transaction != null) {
                mutableState.update { current ->
                    current.copy(
                        downloadTransactionResult = DownloadTransactionResult(transaction)
                    )
                }
            } else {
                // The returned Job is ignored here; the lookup runs in its own coroutine.
                refreshTransaction()
            }
        }
    }

    private fun showUnauthorised() {
        // The dialog has no icon; tapping OK only appends Unauthorized, leaving navigation to
        // whoever consumes the event.
        val message = Message2.InformationMessage(
            id = "TransactionRefundViewModel_UNAUTHORISED",
            icon = null,
            title = UiText.Res(R.string.cy__refund_permission_denied_title),
            detail = MessageText.ResourceText(R.string.cy__refund_permission_denied_description),
            buttonTitleId = R.string.cy__label_ok,
            buttonAction = {
                mutableState.update { current ->
                    current.copy(
                        events = current.events + TransactionEvent.Unauthorized
                    )
                }
            },
        )

        mutableState.update {
            it.copy(
                message = message
            )
        }
    }

    /**
     * Public so the UI can run the lookup again, for example after a retry request. isLoading is
     * true while the lookup is in flight, and both branches reset it.
     */
    fun refreshTransaction(): Job = viewModelScope.launch {

        mutableState.update {
            it.copy(isLoading = true)
        }

        when (val result = findTransactionUseCase.execute(transactionIdentifier)) {
            is Result.Success -> {
                mutableState.update {
                    it.copy(
                        downloadTransactionResult = DownloadTransactionResult(result.data),
                        isLoading = false,
                    )
                }
            }
            is Result.Failure -> {
                mutableState.update {
                    it.copy(
                        downloadTransactionResult = DownloadTransactionResult(error = result.error),
                        isLoading = false,
                    )
                }
                // Must run after the update above, because it reads hasRecoverableError back from
                // the result just stored. True gives a retry/cancel dialog; false gives a "no such
                // transaction" notice.
                showTransactionLoadError(mutableState.value.downloadTransactionResult.hasRecoverableError)
            }
        }
    }

    fun refund() {

        // The tap is tracked even when the early return below leaves the refund unsent.
        userEventService.trackButtonTapped(
            className = "Refund Confirmation",
            type = ButtonTappedEvent.Type.REFUND
        )

        // Without a loaded transaction (still loading, or the lookup failed) the call does nothing
        // more.
        val transaction =
            mutableState.value.downloadTransactionResult.transaction ?: return
        // Read once, so the icon, body text and button label below agree on which app variant is
        // running.
        val isFlex = Configuration.isFlexApp()

        // A loading Resource is appended rather than replacing earlier entries; the UI must remove
        // each one it has handled.
        mutableState.update { current ->
            current.copy(
                refundStateEvents = current.refundStateEvents + Resource.loading(data = null),
                isLoading = true
            )
        }

        viewModelScope.launch {
            when (val result = transactionRefundUseCase.updateTransaction(transaction)) {
                is Result.Success -> {

                    // Printing runs in its own coroutine, so the success dialog below does not
                    // wait for the printer.
                    printReceiptIfPossible(result.data)

                    // The Flex app shows the icon of the brand that was refunded; other builds
                    // show a generic success icon.
                    val iconDrawableRes = if (isFlex) {
                        when (transaction.paymentMethodAsEnum) {
                            PaymentMethod.CREDIT_CARD -> cardBrandIconResId(transaction.cardBrandAsEnum)
                            PaymentMethod.QR_CODE -> qrCodeBrandIconResId(transaction.qrCodeBrandAsEnum)
                            PaymentMethod.WECHAT_PAY -> R.drawable.ic_wechatpay_square_large
                            // error() throws IllegalStateException inside this coroutine, so no
                            // success dialog is built on this path.
                            PaymentMethod.EMONEY -> error("Unexpected payment method: EMONEY")
                            // A payment method that does not map to any PaymentMethod value gets
                            // the unknown-issuer icon.
                            null -> R.drawable.cy__icon_brand_unknown_issuer
                        }
                    } else R.drawable.st__dialog_icon_circle_good

                    val message =
                        Message2.InformationMessage(
                            id = "TransactionRefundViewModel_success",
                            icon = MessageIcon(iconDrawableRes),
                            title = UiText.Res(R.string.cy__quicpay_refund_succeeded_title),
                            detail = if (isFlex)
                                MessageText.StringResourceText(
                                    StringResource.Complex { context ->

                                        StringBuilder().apply {
                                            // Resolved only when the dialog is rendered and a
                                            // Context is available. The body is the payment method
                                            // label followed directly by the Flex success text,
                                            // with no separator added here.
                                            append(
                                                getPaymentMethodLabel(
                                                    transaction = transaction,
                                                    context = context,
                                                )
                                            )
                                            append(
                                                context.getString(R.string.cy__quicpay_refund_succeeded_body_for_flex)
                                            )
                                        }.toString()
                                    }
                                )
                            else
                                MessageText.ResourceText(R.string.cy__quicpay_refund_succeeded_body),
                            buttonTitleId = if (isFlex) {
                                R.string.cy__label_complete
                            } else {
                                R.string.cy__label_ok
                            },
                            buttonAction = {
                                mutableState.update { current ->
                                    current.copy(
                                        events = current.events + TransactionEvent.Success
                                    )
                                }
                            }
                        )

                    // The success Resource, the dialog and the cleared spinner are set in one
                    // update, so observers never see them apart.
                    mutableState.update { current ->
                        current.copy(
                            refundStateEvents = current.refundStateEvents + Resource.success(null),
                            message = message,
                            isLoading = false,
                        )
                    }
                }

                is Result.Failure -> {
                    // The failure is recorded first; handleError then chooses the dialog to show.
                    mutableState.update { current ->
                        current.copy(
                            refundStateEvents = current.refundStateEvents + Resource.failure(
                                null,
                                result.error
                            ),
                            isLoading = false,
                        )
                    }
                    handleError(result.error)
                }
            }
        }
    }

    /**
     * Forwards the choice to the refund use case; the UI state does not change.
     */
    fun setPaymentMethod(paymentMethod: PaymentMethod) {
        transactionRefundUseCase.setPaymentMethod(paymentMethod)
    }

    /**
     * Compares the raw paymentMethod tag, so only the credit-card tag gets the card label; every
     * other value, WeChat Pay included, is labelled as QR code.
     */
    private fun getPaymentMethodLabel(
        transaction: Transaction,
        context: Context,
    ): String = when (transaction.paymentMethod) {
        PaymentMethod.CREDIT_CARD.tag -> context.getString(
            R.string.cy__payment_method_credit_card
        )
        else -> context.getString(R.string.cy__payment_method_qr_code)
    }

    private fun printReceiptIfPossible(refundedTransaction: Transaction) {
        // With auto-print turned off in preferences, the refund finishes with no printer call at
        // all.
        if (!applicationPreferences.printerAutoPrintEnabled) return
        // 印刷するか判定
        viewModelScope.launch {
            // Prints the transaction returned by the refund call, marked as refunded, not the
            // transaction loaded before it.
            val printResult = printerHub.print(
                printable = PrintSource.TransactionSource(
                    transaction = refundedTransaction,
                    isRefunded = true
                )
            )

            // A null result means there is nothing to report, and the state is left alone.
            val errorUi =
                printResult.toErrorUiState(id = "TransactionRefundViewModel_print_error")
            if (errorUi != null) {
                // Checked inside update, so the print error can only fill an empty message slot
                // and never replaces a dialog that is already pending.
                mutableState.update { current ->
                    if (current.message == null) {
                        // refundが成功し、Success Dialogを出す為、
                        // ここで出すメッセージは印刷エラーを通知するのみ
                        current.copy(message = errorUi)
                    } else {
                        // Failureの場合はこのルートは入らない
                        current
                    }
                }
            }
        }
    }

    /**
     * Removes every entry equal to event, not just the first one.
     */
    fun removeRefundStateEvent(event: Resource<*>) {
        val remainingEvents = mutableState.value.refundStateEvents.filter { it != event }
        mutableState.update { current ->
            current.copy(
                refundStateEvents = remainingEvents
            )
        }
    }

    /**
     * Same approach as removeRefundStateEvent, applied to the events list.
     */
    fun removeEvent(event: TransactionEvent) {
        val remainingEvents = mutableState.value.events.filter { it != event }
        mutableState.update { current ->
            current.copy(
                events = remainingEvents
            )
        }
    }

    private fun showTransactionLoadError(canRetry: Boolean) {
        val message = if (canRetry) {
            // Retry appends RetryRequested, and cancel appends TransactionNotFound. The lookup is
            // not rerun here; the UI has to act on the event, for example by calling
            // refreshTransaction.
            Message2.ConfirmationMessage(
                id = "TransactionRefundViewModel_TRANSITION_DOWNLOAD_ERROR",
                icon = null,
                title = UiText.Res(R.string.cy__could_not_load_transaction_title),
                detail = MessageText.ResourceText(R.string.cy__could_not_load_transaction_description),
                positiveLabel = StringResource.ResId(R.string.cy__label_retry),
                positiveButtonAction = {
                    mutableState.update { current ->
                        current.copy(
                            events = current.events + RetryRequested
                        )
                    }
                },
                negativeLabel = StringResource.ResId(R.string.cy__label_cancel),
                negativeButtonAction = {
                    mutableState.update { current ->
                        current.copy(
                            events = current.events + TransactionNotFound
                        )
                    }
                },
            )
        } else {
            Message2.InformationMessage(
                id = "TransactionRefundViewModel_TRANSITION_NONE",
                icon = null,
                title = UiText.Res(R.string.cy__no_such_transaction_title),
                detail = MessageText.ResourceText(R.string.cy__no_such_transaction_description),
                buttonTitleId = R.string.cy__label_ok,
                buttonAction = {
                    mutableState.update { current ->
                        current.copy(
                            events = current.events + TransactionEvent.TransactionNone
                        )
                    }
                },
            )
        }

        mutableState.update { current ->
            current.copy(
                message = message
            )
        }
    }

    private fun handleError(error: Error) {
        // A timeout is matched on error.type and gets its own amount-specific dialog. Every other
        // failure is split on error.code into unrecoverable and recoverable, and the two cases
        // differ only in the event their OK button appends.
        when (error.type) {
            "request_timeout" -> {
                handleTimeout()
                return
            }
            else -> {
                val errorMessage = when (error.code) {
                    "unrecoverable" ->
                        Message2.MessageFactory.createInformationMessageFromError(
                            error = error,
                            id = "TransactionRefundViewModel_ERROR_UNRECOVERABLE",
                            buttonAction = {
                                mutableState.update { current ->
                                    current.copy(
                                        events = current.events + TransactionEvent.ErrorUnrecoverable
                                    )
                                }
                            }
                        )

                    else ->
                        Message2.MessageFactory.createInformationMessageFromError(
                            error = error,
                            id = "TransactionRefundViewModel_ERROR",
                            buttonAction = {
                                mutableState.update { current ->
                                    current.copy(
                                        events = current.events + TransactionEvent.ErrorRecoverable
                                    )
                                }
                            }
                        )
                }

                mutableState.update { current ->
                    current.copy(
                        message = errorMessage
                    )
                }
            }
        }
    }

    private fun handleTimeout() {
        // Null when no transaction is loaded; it is passed to currencyValue as-is.
        val amount = mutableState.value.downloadTransactionResult.transaction?.amount

        // Shares its id with the generic recoverable-error dialog; onMessageAction matches ids
        // only against the one message currently in state.
        val errorMessage = Message2.InformationMessage(
            id = "TransactionRefundViewModel_ERROR",
            icon = MessageIcon.error,
            title = UiText.Res(R.string.cy__refund_failed_timeout_title),
            detail = MessageText.StringResourceText(
                StringResource.Complex { context ->
                    context.getString(
                        R.string.cy__refund_failed_timeout_description,
                        StringUtils.currencyValue(amount)
                    )
                }
            ),
            buttonTitleId = R.string.cy__label_ok,
            buttonAction = {
                mutableState.update { current ->
                    current.copy(
                        events = current.events + TransactionEvent.Timeout
                    )
                }
            },
        )

        mutableState.update { current ->
            current.copy(
                message = errorMessage
            )
        }
    }


    /**
     * Dagger supplies the use cases and services, and the caller supplies only the two assisted
     * values.
     */
    @AssistedFactory
    interface Factory {
        fun create(
            transactionFromSDK: Transaction?,
            transactionIdentifier: String
        ): TransactionRefundViewModel
    }

    // Brands without a dedicated icon fall back to the unknown brand icon.
    private fun cardBrandIconResId(cardBrand: CardBrand) =
        when (cardBrand) {
            // Maps the legacy database CardBrand onto the presentation Brand icons.
            CardBrand.VISA -> Brand.CardBrand.Visa.squareLargeIconResId
            CardBrand.MASTER -> Brand.CardBrand.Master.squareLargeIconResId
            CardBrand.JCB -> Brand.CardBrand.Jcb.squareLargeIconResId
            CardBrand.AMEX -> Brand.CardBrand.Amex.squareLargeIconResId
            CardBrand.DINERS -> Brand.CardBrand.Diners.squareLargeIconResId
            CardBrand.DISCOVER -> Brand.CardBrand.Discover.squareLargeIconResId
            else -> Brand.Unknown.squareLargeIconResId
        }

    /**
     * Takes a nullable brand; null goes to the else branch and gets the unknown icon.
     */
    private fun qrCodeBrandIconResId(qrCodeBrand: QRCodeBrand?) =
        when (qrCodeBrand) {
            QRCodeBrand.SMART_CODE -> Brand.QrCodeBrand.SmartCode.squareLargeIconResId
            QRCodeBrand.D_PAYMENT -> Brand.QrCodeBrand.DPayment.squareLargeIconResId
            QRCodeBrand.RAKUTEN_PAY -> Brand.QrCodeBrand.RakutenPay.squareLargeIconResId
            QRCodeBrand.PAYPAY -> Brand.QrCodeBrand.PayPay.squareLargeIconResId
            QRCodeBrand.ALIPAY -> Brand.QrCodeBrand.AliPay.squareLargeIconResId
            else -> Brand.Unknown.squareLargeIconResId
        }

    override fun doAction(
        message: Message2,
        type: MessageDialog.ButtonType
    ) {
        // Calls the MessageActionListener default implementation explicitly.
        super<MessageActionListener>.doAction(message, type)
    }

    /**
     * Called when a dialog button is tapped. A pending message is cleared whenever one exists,
     * even if its id does not match, but the button action runs only for a matching id.
     */
    override fun onMessageAction(messageId: String, buttonType: MessageDialog.ButtonType) {

        val message = mutableState.value.message
        if (message != null) {
            // Clearing comes before doAction, so a button action that puts up a new message is not
            // wiped out by this clear.
            mutableState.update { current ->
                current.copy(message = null)
            }
            if (message.id == messageId) {
                doAction(message, buttonType)
            }
        }
    }
}
