/*
 * Turns payment-terminal deal events into customer text, salesclerk dialogs, LED colours and
 * sounds for one e-money payment with a fixed brand and amount. handleEvent sends each event to a
 * handler, which updates the mutable label, amount and message fields and then rebuilds either the
 * customer view (refreshCustomerMessage) or the salesclerk view (refreshSalesclerkMessage). Both
 * report to EmoneyPaymentListener. Customer text also reaches the EMV device through a 100 ms
 * debounced job, and goes into a state flow that redraws the flex screen on each change once
 * startNfc collects it. markFinished and setForeground gate later LED and sound handling.
 */
package com.telvarix.android.core.presentation.emoney.payment

import android.content.Context
import com.telvarix.android.core.Configuration
import com.telvarix.android.core.R
import com.telvarix.android.core.application.ApplicationVisibilityObserver
import com.telvarix.android.core.domain.model.transaction.EmoneyBrand
import com.telvarix.android.core.emv.command.DisplayCommand
import com.telvarix.android.core.emv.command.EmvCommandProxy
import com.telvarix.android.core.emv.command.EmvCommandProxyFactory
import com.telvarix.android.core.emv.command.EmvImage
import com.telvarix.android.core.infrastructure.thincapayment.event.LedColorEvent
import com.telvarix.android.core.infrastructure.thincapayment.event.ThincaPaymentEvent
import com.telvarix.android.core.infrastructure.thincapayment.result.ThincaPaymentSound
import com.telvarix.android.core.presentation.UnsafeStrings
import com.telvarix.android.core.presentation.common.StringResource
import com.telvarix.android.core.presentation.emoney.EmoneyDisplayUtils
import com.telvarix.android.core.presentation.sound.PaymentSound
import com.telvarix.android.core.presentation.sound.SoundFile
import com.telvarix.android.core.utils.StringUtils
import com.briravel.android.payment.ThincaPayment2Error
import com.briravel.android.payment.ThincaPayment2Exception
import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * The assisted parameters are supplied for each payment through Factory.create, and Dagger injects
 * the remaining ones.
 */
class EmoneyPaymentUiOperation @AssistedInject constructor(
    @Assisted private val listener: EmoneyPaymentListener,
    @Assisted private val brand: EmoneyBrand,
    @Assisted private val amount: Int,
    @Assisted private val isPractice: Boolean,
    @Assisted private val coroutineScope: CoroutineScope,
    private val paymentSound: PaymentSound,
    private val unsafeStrings: UnsafeStrings,
    private val emvCommandProxyFactory: EmvCommandProxyFactory
) {

    @AssistedFactory
    interface Factory {
        fun create(
            listener: EmoneyPaymentListener,
            brand: EmoneyBrand,
            amount: Int,
            isPractice: Boolean,
            coroutineScope: CoroutineScope
        ): EmoneyPaymentUiOperation
    }

    /**
     * Re-selected on every access, so each display or LED call goes to whichever proxy the factory
     * picks at that moment.
     */
    private val currentProxy: EmvCommandProxy
        get() = emvCommandProxyFactory.selectProxy()

    /**
     * Last customer message accepted by a handler; when it is null or empty,
     * refreshCustomerMessage returns without doing anything.
     */
    private var currentMessage: String? = null

    private var amountLabel: String? = null
    private var salesclerkLabel: String? = null
    private var salesclerkAmountLabel: String? = null

    private var customerAmountValue: Int? = null
    private var customerAmountLabel: String? = null

    private var salesclerkMessage: String? = null
    private var buttonTitle: String? = null
    private var buttonId: Int? = null

    /**
     * Starts at the constructor amount, but every AmountEvent resets it to null and sets it again
     * only from a payment item, so currencyValue can be given null.
     */
    private var currentAmount: Int? = amount

    private var isForeground = true
    /**
     * Once set through markFinished, LED events and Guide sounds are ignored.
     */
    private var finished = false

    /**
     * MutableStateFlow skips values equal to the current one, so an update that yields an equal
     * data-class copy triggers no redraw.
     */
    private val uiState = MutableStateFlow(
        FlexDisplayUiState(
            amount = amount,
            brand = brand,
            unsafeStrings = unsafeStrings
        )
    )

    /**
     * Holds the pending debounced device write; resetDisplay cancels it so stale text does not
     * land on top of the idle screen.
     */
    private var displayJob: Job? = null

    fun resetDisplay() {
        displayJob?.cancel()
        currentProxy.displayIdleScreen()
    }

    /**
     * The flex screen is driven only when the setting is off; a StateFlow delivers its current
     * value first, so the screen is drawn as soon as collection starts.
     */
    fun startNfc() {
        val isRescueCard = Configuration.settings.isEnabled()
        if (!isRescueCard) {
            uiState.onEach(::flexFullDisplay).launchIn(coroutineScope)
        }
    }

    private fun FlexDisplayUiState.getLedImage() =
        EmoneyDisplayUtils.toEmvImage(led)

    /**
     * Brands without a dedicated image fall back to the transaction-complete image on the
     * Completed screen.
     */
    private fun FlexDisplayUiState.getImage() =
        when (brand) {
            EmoneyBrand.ID -> EmvImage.ID
            EmoneyBrand.QUICPAY -> EmvImage.QUICPAY
            EmoneyBrand.TRANSPORT -> EmvImage.TRANSPORT
            else -> EmvImage.TRANSACTION_COMPLETE
        }

    private fun FlexDisplayUiState.getTitle() =
        unsafeStrings.brandLabel(brand)

    private fun FlexDisplayUiState.getAmountLabel() =
        StringUtils.currencyValue(amount)

    /**
     * For the transport brand with a known balance, the text is the thank-you line, a newline, and
     * the final balance statement; otherwise it is just the thank-you line.
     */
    private fun FlexDisplayUiState.getText() = buildString {
        if (brand == EmoneyBrand.TRANSPORT && balanceAmountForCompleted != null) {
            append(unsafeStrings.thankYou)
            append("\n")
            append(unsafeStrings.finalBalanceStatement(
                StringUtils.currencyValue(balanceAmountForCompleted)
            ))
        } else {
            append(unsafeStrings.thankYou)
        }
    }

    /**
     * The processing text is shown as it is, with no amount lines. Other text is split into lines,
     * and two lists are built. message is sent to the device and can get the payment line, while
     * customerMessages goes to the listener and the state flow and never gets it. Both get the
     * balance line. Example: "A\nB" with amountLabel "Pay" and a balance label gives the device
     * [A, B, Pay line, balance line] and the listener "A\nB\nbalance line".
     */
    private fun refreshCustomerMessage() {
        val customerMessage = currentMessage
        if (customerMessage.isNullOrEmpty()) return
        val isTransport = brand == EmoneyBrand.TRANSPORT && customerMessage.contains("タッチしてください")

        if (customerMessage == unsafeStrings.processingWithEllipsis) {
            debounceEmvDisplayUpdate {
                it.displayText(listOf(customerMessage))
            }
            listener.showCustomerMessage(customerMessage)
            uiState.update { it.copy(message = listOf(customerMessage)) }
        } else {
            val message = customerMessage.split("\n").toMutableList()
            val customerMessages = customerMessage.split("\n").toMutableList()
            // The payment line is added only when this is false, that is, when amountLabel is set
            // and the message lacks the processing text.
            val attachAmount = amountLabel.isNullOrEmpty() || customerMessage.contains(unsafeStrings.processingWithEllipsis)
            if (!attachAmount) {
                message.add(message.size, EmoneyDisplayUtils.padToWidth(amountLabel ?: "", StringUtils.currencyValue(currentAmount)))
            }
            if (!customerAmountLabel.isNullOrEmpty()) {
                message.add(message.size, EmoneyDisplayUtils.padToWidth(customerAmountLabel ?: "", StringUtils.currencyValue(customerAmountValue)))
                customerMessages.add(customerMessages.size, EmoneyDisplayUtils.padToWidth(customerAmountLabel ?: "", StringUtils.currencyValue(customerAmountValue)))
            }

            // EMV device display
            if (message.isNotEmpty()) {
                val image = getDisplayImage(customerMessage)
                // displayImageWithText uses only the first two lines; with one line, or no
                // matching image, all lines go out as plain text.
                if (image != null && message.size >= 2) {
                    debounceEmvDisplayUpdate {
                        it.displayImageWithText(image, message[0], message[1], isTransport)
                    }
                } else {
                    debounceEmvDisplayUpdate {
                        it.displayText(message.toList())
                    }
                }
                listener.showCustomerMessage(customerMessages.joinToString("\n"))
                uiState.update { it.copy(message = customerMessages) }
            }
        }
    }

    /**
     * Body lines pair the receipt titles with the amounts taken from the last AmountEvent. If no
     * salesclerk message is stored, onFinished is signalled instead of a dialog, even when the
     * call comes from a button change.
     */
    private fun refreshSalesclerkMessage() {
        val message = mutableListOf<String>()
        if (salesclerkLabel != null) message.add(
            "$salesclerkLabel ${StringUtils.currencyValue(currentAmount)}"
        )
        if (salesclerkAmountLabel != null) message.add(
            "$salesclerkAmountLabel ${StringUtils.currencyValue(customerAmountValue)}"
        )

        if (salesclerkMessage.isNullOrEmpty()) {
            listener.onFinished()
        } else {
            listener.showMessageDialog(
                salesclerkMessage ?: "",
                message.joinToString("\n"),
                buttonTitle,
                buttonId
            )
        }
    }

    fun handleEvent(event: ThincaPaymentEvent.DealEvent) {
        when (event) {
            is ThincaPaymentEvent.DealEvent.AmountEvent -> {
                handleCustomerAmount(event)
            }

            is ThincaPaymentEvent.DealEvent.CustomerMessageEvent -> {
                handleMessage(event)
            }

            is ThincaPaymentEvent.DealEvent.MessageEvent -> {
                handleSalesclerkMessage(event)
            }

            is ThincaPaymentEvent.DealEvent.ReceiptEvent -> {
                handleSalesclerkAmount(event)
            }

            is ThincaPaymentEvent.DealEvent.ButtonEvent -> {
                handleSalesclerkButton(event)
            }

            is ThincaPaymentEvent.DealEvent.CardProgressEvent -> {
                handleProgress(event)
            }

            is ThincaPaymentEvent.DealEvent.LedEvent -> {
                handleLed(event)
            }

            is ThincaPaymentEvent.DealEvent.SoundEvent -> {
                handleSound(event)
            }

            is ThincaPaymentEvent.DealEvent.ResponseDataEvent -> {
                handlePaymentResult(event)
            }

            is ThincaPaymentEvent.DealEvent.ErrorEvent -> {
                handlePaymentFinish(event)
            }

            // The view model handles these.
            is ThincaPaymentEvent.DealEvent.CancelToggleEvent,
            is ThincaPaymentEvent.DealEvent.DealNumberEvent -> Unit
        }
    }

    /**
     * The title is resolved later from a Context, with the numeric error code formatted into it.
     */
    fun showPaymentError(e: ThincaPayment2Exception) {
        val title = StringResource.Complex { context ->
            context.getString(
                R.string.cy__emoney_thinca_payment_error_title,
                e.error.code
            )
        }
        val body = StringResource.ResId(R.string.cy__emoney_thinca_payment_error_body)
        listener.showErrorDialog(title, body)
    }

    fun markFinished() {
        finished = true
    }

    fun setForeground(state: ApplicationVisibilityObserver.State) {
        // Any state other than FORE counts as background, which silences sounds.
        isForeground = state == ApplicationVisibilityObserver.State.FORE
    }

    private fun handleMessage(event: ThincaPaymentEvent.DealEvent.CustomerMessageEvent) {
        // Outside practice mode, that exact thank-you message is dropped and the previous customer
        // text stays.
        if (!isPractice && event.message == "ありがとうございました") return
        currentMessage = event.message
        refreshCustomerMessage()
        // Checked after the refresh, so the listener hears about the tap request once the prompt
        // is already shown.
        if (currentMessage?.contains("タッチしてください") == true) {
            listener.onTapCardRequested()
        }
    }

    /**
     * All four fields are cleared first, so a value missing from this event stays null. The
     * balance is also copied into the state flow for the Completed screen.
     */
    private fun handleCustomerAmount(event: ThincaPaymentEvent.DealEvent.AmountEvent) {
        currentAmount = null
        amountLabel = null
        customerAmountValue = null
        customerAmountLabel = null
        for (item in event.amountList) {
            if (item.isPayment) {
                amountLabel = item.title
                currentAmount = item.amount
            } else if (item.isBalance) {
                customerAmountLabel = item.title
                customerAmountValue = item.amount
                uiState.update { it.copy(balanceAmountForCompleted = customerAmountValue) }
            }
        }
        // An empty list skips the refresh, except for the transport brand, which redraws with the
        // amount lines removed.
        if (brand != EmoneyBrand.TRANSPORT && event.amountList.isEmpty()) return
        refreshCustomerMessage()
    }

    private fun handleSalesclerkMessage(event: ThincaPaymentEvent.DealEvent.MessageEvent) {

        // These device prompts return before the duplicate check, so they never replace the stored
        // salesclerk message. In practice mode, the completion messages are dropped too.
        when {
            event.message.contains("準備中です…") -> {
                return
            }

            event.message.contains("電子マネーブランド選択中") -> {
                return
            }

            event.message.contains("カードをタッチしてください") -> {
                return
            }

            event.message == "カードをかざしてください" -> {
                return
            }

            event.message.contains("もう一度、タッチしてください") -> {
                return
            }

            event.message.contains("取引が不明な状態で終了しました") -> {
                return
            }

            isPractice && event.message.contains("取引が完了しました") -> {
                return
            }

            isPractice && event.message.contains("処理が完了しました") -> {
                return
            }
        }

        // Ignore duplicates
        if (salesclerkMessage == event.message) return
        salesclerkMessage = event.message
        refreshSalesclerkMessage()
    }

    /**
     * Only the titles are stored and nothing is redrawn; they show up on the next
     * refreshSalesclerkMessage, paired with amounts from AmountEvent.
     */
    private fun handleSalesclerkAmount(event: ThincaPaymentEvent.DealEvent.ReceiptEvent) {
        salesclerkLabel = null
        salesclerkAmountLabel = null
        for (item in event.amountList) {
            if (item.isPayment) {
                salesclerkLabel = item.title
            } else if (item.isBalance) {
                salesclerkAmountLabel = item.title
            }
        }
    }

    /**
     * Only the first button counts. An empty list clears the button without a redraw, and the same
     * title sent again is ignored.
     */
    private fun handleSalesclerkButton(event: ThincaPaymentEvent.DealEvent.ButtonEvent) {
        val first = event.buttons.firstOrNull()
        if (first == null) {
            buttonTitle = null
            buttonId = null
        } else if (buttonTitle != first.title) {
            buttonTitle = first.title
            buttonId = first.id
            refreshSalesclerkMessage()
        }
    }

    /**
     * Events with isProgress false are ignored. The dialog body is built lazily from a Context,
     * and the customer text becomes the processing text, which takes the plain path in
     * refreshCustomerMessage.
     */
    private fun handleProgress(event: ThincaPaymentEvent.DealEvent.CardProgressEvent) {
        if (event.isProgress) {
            val paymentMessage = StringResource.Complex { context -> removeCardText(context) }
            listener.showProgressDialog(
                StringResource.ResId(R.string.cy__text_processing_long),
                paymentMessage
            )
            currentMessage = unsafeStrings.processingWithEllipsis
            refreshCustomerMessage()
        }
    }

    private fun handlePaymentResult(event: ThincaPaymentEvent.DealEvent.ResponseDataEvent) {
        // Responses with an error leave the customer text untouched.
        if (event.error == ThincaPayment2Error.NO_ERROR) {
            currentMessage = unsafeStrings.emoneyPaymentCompleted
            refreshCustomerMessage()
        }
    }

    private fun handlePaymentFinish(event: ThincaPaymentEvent.DealEvent.ErrorEvent) {
        // Only a successful end in practice mode switches the flex screen to the Completed layout.
        if (isPractice && event.error == ThincaPayment2Error.NO_ERROR) {
            uiState.update { it.copy(isPracticeCompleted = true) }
        }
    }

    private fun handleLed(event: ThincaPaymentEvent.DealEvent.LedEvent) {
        if (finished) {
            return
        }
        // Black turns all four channels off. The event is stored either way, so the Progress
        // screen's LED image follows it.
        if (event.isBlack) {
            currentProxy.illuminateLED(false, false, false, false)
        } else {
            currentProxy.illuminateLED(
                red = event.isRed,
                green = event.isGreen,
                blue = event.isBlue,
                white = event.isWhite
            )
        }
        uiState.update { it.copy(led = event) }
    }

    private fun handleSound(event: ThincaPaymentEvent.DealEvent.SoundEvent) {
        if (!isForeground) return
        if (finished && event.sound == ThincaPaymentSound.Guide) return

        // stopSound runs when the event has no sound or forSound gives null; otherwise the mapped
        // asset is played.
        event.sound?.let { SoundFile.AssetSound.forSound(it) }?.let {
            paymentSound.play(it)
        } ?: paymentSound.stopSound()
    }

    /**
     * The Completed layout replaces Progress once isPracticeCompleted is set; until then, the
     * message lines are joined with newlines as the text.
     */
    private fun flexFullDisplay(state: FlexDisplayUiState) {
        currentProxy.flexScreenDisplay(
            if (state.isPracticeCompleted) {
                DisplayCommand.Completed(
                    image = state.getImage(),
                    title = state.getTitle(),
                    amount = state.getAmountLabel(),
                    text = state.getText()
                )
            } else {
                DisplayCommand.Progress(
                    ledImage = state.getLedImage(),
                    title = state.getTitle(),
                    amount = state.getAmountLabel(),
                    text = state.message.joinToString("\n")
                )
            }
        )
    }

    /**
     * The first phrase that matches wins: the three card prompts pick the card icon, and the three
     * failure texts pick the warning icon.
     */
    private fun getDisplayImage(customerMessage: String): EmvImage? = when {
        customerMessage.contains("タッチしてください") -> EmvImage.FELICA_ICON
        customerMessage.contains("カードをかざしてください") -> EmvImage.FELICA_ICON
        customerMessage.contains("カードが違います") -> EmvImage.FELICA_ICON

        customerMessage.contains("決済が完了しませんでした") -> EmvImage.WARNING_ICON
        customerMessage.contains("残高を確認してください") -> EmvImage.WARNING_ICON
        customerMessage.contains("支払に失敗しています") -> EmvImage.WARNING_ICON

        else -> null
    }

    /**
     * Equality across all these fields decides whether the flex screen is redrawn.
     */
    private data class FlexDisplayUiState(
        val led: LedColorEvent? = null,
        val amount: Int,
        val brand: EmoneyBrand,
        val message: List<String> = emptyList(),
        val unsafeStrings: UnsafeStrings,
        val isPracticeCompleted: Boolean = false,
        val balanceAmountForCompleted: Int? = null,
    )

    /**
     * Each call cancels the pending one, so of two calls 40 ms apart, only the second reaches the
     * device, 100 ms after it was made.
     */
    private fun debounceEmvDisplayUpdate(updateDisplay: (EmvCommandProxy) -> Unit) {
        displayJob?.cancel()
        displayJob = coroutineScope.launch {
            delay(100)
            updateDisplay(currentProxy)
        }
    }

    /**
     * Two lines: the do-not-remove-card text, then the brand text joined to the payment label with
     * no space, a space, and the current amount.
     */
    private fun removeCardText(context: Context) =
        context.getString(R.string.cy__emoney_payment_do_not_remove_card) + '\n' +
            context.getString(brand.textResId) +
            context.getString(R.string.cy__payment) + ' ' +
            StringUtils.currencyValue(currentAmount)

    /**
     * Receives every visible result of this class; onFinished stands in for a salesclerk dialog
     * when no salesclerk message is stored.
     */
    interface EmoneyPaymentListener {

        fun showCustomerMessage(message: String)

        fun showMessageDialog(
            title: String,
            body: String,
            buttonTitle: String?,
            buttonId: Int?
        )

        fun showErrorDialog(title: StringResource, body: StringResource)

        fun showProgressDialog(title: StringResource, body: StringResource)

        fun onFinished()

        fun onTapCardRequested()
    }
}
