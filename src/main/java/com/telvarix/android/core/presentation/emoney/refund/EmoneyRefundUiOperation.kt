/*
 * Drives the refund screens for an e-money refund as payment events arrive through handleEvent.
 * The latest customer message, amount, label, card message and button are kept in mutable fields
 * and sent out three ways: to the Listener, to the EMV terminal display through a debounced
 * coroutine, and, unless the flex display is disabled, into a StateFlow whose every emission is
 * redrawn as a full flex screen. onStart should run before events, because it clears the fields
 * and starts the flex collector in the given scope. After markFinished, LED changes and guide
 * sounds are ignored.
 */
package com.telvarix.android.core.presentation.emoney.refund

import com.telvarix.android.core.Configuration
import com.telvarix.android.core.R
import com.telvarix.android.core.domain.model.transaction.EmoneyPayments
import com.telvarix.android.core.emv.command.DisplayCommand
import com.telvarix.android.core.emv.command.EmvCommandProxy
import com.telvarix.android.core.emv.command.EmvCommandProxyFactory
import com.telvarix.android.core.emv.command.EmvImage
import com.telvarix.android.core.infrastructure.thincapayment.event.LedColorEvent
import com.telvarix.android.core.infrastructure.thincapayment.event.ThincaPaymentAmountTitle
import com.telvarix.android.core.infrastructure.thincapayment.event.ThincaPaymentButton
import com.telvarix.android.core.infrastructure.thincapayment.event.ThincaPaymentEvent
import com.telvarix.android.core.infrastructure.thincapayment.result.ThincaPaymentSound
import com.telvarix.android.core.presentation.UnsafeStrings
import com.telvarix.android.core.presentation.common.StringResource
import com.telvarix.android.core.presentation.emoney.EmoneyDisplayUtils
import com.telvarix.android.core.presentation.sound.PaymentSound
import com.telvarix.android.core.presentation.sound.SoundFile
import com.telvarix.android.core.utils.StringUtils
import com.briravel.android.payment.ThincaPayment2Error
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

class EmoneyRefundUiOperation @AssistedInject constructor(
    @Assisted private val listener: Listener,
    @Assisted private val refundingPayment: EmoneyPayments,
    @Assisted private val coroutineScope: CoroutineScope,
    private val paymentSound: PaymentSound,
    private val unsafeStrings: UnsafeStrings,
    private val emvCommandProxyFactory: EmvCommandProxyFactory,
) {
    /**
     * Callbacks for the app's own screen, which mirrors what the terminal shows.
     */
    interface Listener {
        fun showProcessingMessage(title: StringResource, body: StringResource)
        fun showStatus(message: String)
        fun showCardResult(title: String, body: String)
        fun showResultWithButton(title: String, body: String, buttonId: Int?, buttonTitle: String?)
        fun finish()
    }

    /**
     * Last accepted customer message; refreshDisplay always redraws from this rather than from the
     * event.
     */
    private var lastMessage: String? = null
    /**
     * Filled only from items flagged isVoidPayment; while null, amountSuffix returns an empty
     * string.
     */
    private var amount: Int? = null
    private var label: String? = null
    private var amountLabel: String? = null
    /**
     * Last distinct clerk-side message; it also serves as the title of an error result.
     */
    private var cardMessage: String? = null
    private var buttonTitle: String? = null
    private var buttonId: Int? = null
    /**
     * Set by markFinished and cleared by onStart.
     */
    private var finished = false

    /**
     * Pending debounced terminal draw; a new draw cancels the old one.
     */
    private var displayJob: Job? = null

    /**
     * Seeded with the refunded amount so the flex screen shows it before any amount event arrives.
     */
    private val uiState: MutableStateFlow<FlexDisplayUiState> =
        MutableStateFlow(FlexDisplayUiState(amount = refundingPayment.amount, unsafeStrings = unsafeStrings))

    /**
     * Each access asks the factory again, so every call may use a different proxy.
     */
    private val emvCommandProxy: EmvCommandProxy
        get() = emvCommandProxyFactory.selectProxy()

    data class FlexDisplayUiState(
        val led: LedColorEvent? = null,
        val amount: Int,
        val isCompleted: Boolean = false,
        val message: List<String> = emptyList(),
        val unsafeStrings: UnsafeStrings,
    ) {
        // Computed once per instance, and copy builds a new instance, so flipping isCompleted
        // switches the heading.
        val displayText = if (isCompleted) {
            unsafeStrings.emoneyRefundCompleted
        } else {
            unsafeStrings.emoneyRefund
        }
        val image: EmvImage get() = EmoneyDisplayUtils.toEmvImage(led)
        val amountText = StringUtils.currencyValue(amount)
    }

    /**
     * Cancelling first stops a draw still waiting in its delay from overwriting the idle screen.
     */
    fun resetDisplay() {
        displayJob?.cancel()
        emvCommandProxy.displayIdleScreen()
    }

    fun onStart() {
        lastMessage = null
        amount = null
        label = null
        amountLabel = null
        cardMessage = null
        finished = false

        if (!Configuration.isFlexDisplayDisabled()) {
            // flex branch
            uiState.onEach {
                flexFullDisplay(it)
            }.launchIn(coroutineScope)
        }
    }

    /**
     * Does nothing for a null or empty message; otherwise it sends the message to the terminal,
     * the listener and the flex state together.
     */
    private fun refreshDisplay() {
        val lastMsg = lastMessage
        if (lastMsg != null && lastMsg.isNotEmpty()) {
            // The processing text is shown as a single line, with no label or image.
            if (lastMsg == unsafeStrings.processingWithEllipsis) {
                debounceEmvDisplayUpdate {
                    it.displayText(listOf(lastMsg))
                }
                listener.showStatus(lastMsg)
                uiState.update { it.copy(message = listOf(lastMsg)) }
            } else {
                // Only the terminal list gets the label line, so the listener and the flex state
                // see just the message. For example, "A\nB" with label L and amount 500 gives the
                // terminal ["A", "B", L padded against currencyValue(500)], while the listener
                // gets "A\nB".
                val msgList = ArrayList<String>()
                val msgList1 = ArrayList<String>()
                msgList.addAll(lastMsg.split("\n"))
                msgList1.addAll(lastMsg.split("\n"))

                val lbl = label
                if (lbl != null && lbl.isNotEmpty()) {
                    msgList.add(EmoneyDisplayUtils.padToWidth(lbl, StringUtils.currencyValue(amount)))
                }

                val image = imageFor(lastMsg)
                // The image view takes only the first two lines; a one-line message with no label
                // falls back to plain text.
                if (image != null && msgList.size >= 2) {
                    debounceEmvDisplayUpdate {
                        emvCommandProxy.displayImageWithText(image, msgList[0], msgList[1], false)
                    }
                } else {
                    debounceEmvDisplayUpdate {
                        emvCommandProxy.displayText(msgList)
                    }
                }
                listener.showStatus(msgList1.joinToString("\n"))
                uiState.update { it.copy(message = msgList1) }
            }
        }
    }

    /**
     * Skipped while there is no card message, so a button change alone shows nothing.
     */
    private fun notifyCardResult() {
        val message = cardMessage
        if (!message.isNullOrEmpty()) {
            listener.showResultWithButton(message, amountSuffix(), buttonId, buttonTitle)
        }
    }

    /**
     * Example: amountLabel null and amount 500 gives " " followed by currencyValue(500), with the
     * leading space kept.
     */
    private fun amountSuffix(): String {
        val amt = amount ?: return ""
        return (amountLabel ?: "") + " " + StringUtils.currencyValue(amt)
    }

    /**
     * Event types not listed are ignored.
     */
    fun handleEvent(event: ThincaPaymentEvent.LedEvent) {
        when (event) {
            is ThincaPaymentEvent.LedEvent.CustomerMessageEvent -> {
                onCustomerMessage(event.message)
            }

            is ThincaPaymentEvent.LedEvent.CustomerAmountEvent -> {
                onAmountItems(event.amountList)
            }

            is ThincaPaymentEvent.LedEvent.SalesclerkAmountEvent -> onAmountDetails(event.amountList)
            is ThincaPaymentEvent.LedEvent.CustomerCardProgressEvent -> showProgress(event.isProgress)
            is ThincaPaymentEvent.LedEvent.SalesclerkMessageEvent -> onCardMessage(event.message)
            is ThincaPaymentEvent.LedEvent.SalesclerkButtonEvent -> onButtonsChanged(event.buttons)
            is ThincaPaymentEvent.LedEvent.Led -> updateLed(event)
            is ThincaPaymentEvent.LedEvent.SoundEvent -> playSound(event.sound)
            is ThincaPaymentEvent.LedEvent.FinishEvent -> onPaymentError(event.error)
            else -> {
                // Do nothing for other events
            }
        }
    }

    /**
     * Messages containing either fixed fragment are dropped, and the previous message stays on
     * screen.
     */
    private fun onCustomerMessage(customerMessage: String) {
        if (customerMessage.contains("\u6e96\u5099\u4e2d\u3067\u3059\u2026")) {
            return
        }
        if (customerMessage.contains("\u96fb\u5b50\u30de\u30cd\u30fc\u30d6\u30e9\u30f3\u30c9\u9078\u629e\u4e2d")) {
            return
        }
        lastMessage = customerMessage
        refreshDisplay()
    }

    /**
     * The first item flagged isVoidPayment wins; if none is flagged, nothing changes and there is
     * no redraw.
     */
    fun onAmountItems(amountList: List<ThincaPaymentAmountTitle>) {
        for (item in amountList) {
            if (item.isVoidPayment) {
                amount = item.amount
                label = item.title
                refreshDisplay()
                return
            }
        }
    }

    /**
     * Sets amountLabel, not label, and does not redraw; the value is only used the next time a
     * result is shown.
     */
    private fun onAmountDetails(amountList: List<ThincaPaymentAmountTitle>) {
        for (item in amountList) {
            if (item.isVoidPayment) {
                amount = item.amount
                amountLabel = item.title
                return
            }
        }
    }

    /**
     * Null, empty, filtered or repeated messages are dropped; only a new distinct message reaches
     * the listener.
     */
    private fun onCardMessage(message: String?) {
        if (message.isNullOrEmpty()) return
        if (message.contains("\u6e96\u5099\u4e2d\u3067\u3059\u2026")) return
        if (message.contains("\u96fb\u5b50\u30de\u30cd\u30fc\u30d6\u30e9\u30f3\u30c9\u9078\u629e\u4e2d")) return
        if (message.contains("\u30ab\u30fc\u30c9\u3092\u30bf\u30c3\u30c1\u3057\u3066\u304f\u3060\u3055\u3044")) return
        if (message == "\u30ab\u30fc\u30c9\u3092\u304b\u3056\u3057\u3066\u304f\u3060\u3055\u3044") return
        if (message.contains("\u3082\u3046\u4e00\u5ea6\u3001\u30bf\u30c3\u30c1\u3057\u3066\u304f\u3060\u3055\u3044")) return
        if (cardMessage != message) {
            cardMessage = message
            notifyCardResult()
        }
    }

    fun markFinished() {
        finished = true
    }

    /**
     * A false flag is ignored, so the processing message stays until another message replaces it.
     */
    private fun showProgress(isProgress: Boolean) {
        if (isProgress) {
            listener.showProcessingMessage(
                StringResource.ResId(R.string.cy__text_processing_long),
                StringResource.Complex { context ->
                    val refundText = context.getString(refundingPayment.brand.textResId)
                    context.getString(R.string.cy__emoney_payment_do_not_remove_card) + "\n" +
                            refundText + context.getString(R.string.cy__refund) + " " +
                            StringUtils.currencyValue(refundingPayment.amount)
                },
            )
            lastMessage = unsafeStrings.processingWithEllipsis
            refreshDisplay()
        }
    }

    /**
     * Only the first button is kept; an empty list clears both fields.
     */
    private fun onButtonsChanged(buttons: List<ThincaPaymentButton>) {
        val first = buttons.firstOrNull()
        if (first == null) {
            buttonId = null
            buttonTitle = null
        } else {
            buttonId = first.id
            buttonTitle = first.title
        }
        notifyCardResult()
    }

    private fun updateLed(led: ThincaPaymentEvent.LedEvent.Led) {
        // After markFinished, LED events change neither the hardware nor the flex image.
        if (!finished) {
            // Not finished yet, update LED normally
            if (led.isBlack) {
                // A black LED turns every colour off, whatever its other flags say.
                emvCommandProxy.illuminateLED(false, false, false, false)
            } else {
                emvCommandProxy.illuminateLED(led.isRed, led.isGreen, led.isBlue, led.isWhite)
            }
            // This emission also makes the flex collector redraw the screen with the image for
            // this LED.
            uiState.update { it.copy(led = led) }
        }
    }

    /**
     * The guide sound is skipped only after finishing; other sounds still play.
     */
    private fun playSound(sound: ThincaPaymentSound?) {
        if (finished && sound == ThincaPaymentSound.Guide) {
            // Ignore guide sound after finished
            return
        }

        // A null sound, or one with no matching asset, stops whatever is playing.
        val soundFile = sound?.let { SoundFile.AssetSound.forSound(it) }
        if (soundFile != null) {
            paymentSound.play(soundFile)
        } else {
            paymentSound.stopSound()
        }
    }

    /**
     * A successful finish only marks the flex state completed, which draws the check-circle
     * screen; cancel and timeout leave the screen unchanged.
     */
    private fun onPaymentError(error: ThincaPayment2Error) {
        when (error) {
            ThincaPayment2Error.NO_ERROR -> {
                uiState.update { it.copy(isCompleted = true) }
            }
            ThincaPayment2Error.TRANSACTION_CANCEL,
            ThincaPayment2Error.TRANSACTION_TIMEOUT -> {
                // do nothing
            }

            // A failed void closes the flow without showing a result.
            ThincaPayment2Error.VOID_FAILED -> {
                listener.finish()
            }

            else -> {
                // Any other error shows the last card message, or an empty title, with the amount
                // suffix.
                listener.showCardResult(cardMessage.orEmpty(), amountSuffix())
            }
        }
    }

    /**
     * Waits 100 ms before drawing, so a burst of updates draws only the last one. The proxy is
     * chosen when the draw runs, not when it is scheduled.
     */
    private fun debounceEmvDisplayUpdate(updateDisplay: (EmvCommandProxy) -> Unit) {
        displayJob?.cancel()
        displayJob = coroutineScope.launch {
            delay(100)
            val emvCommandProxy = emvCommandProxyFactory.selectProxy()
            updateDisplay(emvCommandProxy)
        }
    }

    /**
     * Messages containing either fixed fragment get the card icon; all others get none.
     */
    private fun imageFor(customerMessage: String): EmvImage? {
        if (customerMessage.contains("\u30bf\u30c3\u30c1\u3057\u3066\u304f\u3060\u3055\u3044") ||
            customerMessage.contains("\u30ab\u30fc\u30c9\u3092\u304b\u3056\u3057\u3066\u304f\u3060\u3055\u3044")
        ) {
            return EmvImage.FELICA_ICON
        }
        return null
    }

    /**
     * When completed, it draws the check-circle image with no details. Otherwise it draws the
     * LED-derived image with the message lines joined by newlines.
     */
    private fun flexFullDisplay(uiState: FlexDisplayUiState) {
        val command = if (uiState.isCompleted) {
            DisplayCommand.FlexImage(
                image = EmvImage.FLEX_CHECK_CIRCLE_ICON,
                text = uiState.displayText,
                amount = uiState.amountText,
            )
        } else {
            DisplayCommand.FlexText(
                image = uiState.image,
                text = uiState.displayText,
                amount = uiState.amountText,
                details = uiState.message.joinToString("\n"),
                displayCenter = true,
            )
        }
        emvCommandProxy.flexScreenDisplay(command)
    }

    /**
     * Supplies the per-refund arguments; the other dependencies are injected.
     */
    @AssistedFactory
    interface Factory {
        fun create(
            listener: Listener,
            refundingPayment: EmoneyPayments,
            coroutineScope: CoroutineScope,
        ): EmoneyRefundUiOperation
    }
}
