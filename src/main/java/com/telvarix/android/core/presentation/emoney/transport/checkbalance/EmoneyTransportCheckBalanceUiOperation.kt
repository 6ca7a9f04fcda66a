/*
 * Sits between a reader session and its owner. The owner passes every reader event to
 * onThincaPaymentEvent, which routes each kind to a Listener call, a sound, the LED or the reader
 * display. The salesclerk message and the first salesclerk button are cached, so the Listener is
 * told again only when one of them changes. Customer messages appear on screen at once but reach
 * the reader display only after a short debounce on the owner's scope. start clears the released
 * flag when a session begins, while release stops all output and makes later events be dropped.
 */
package com.telvarix.android.core.presentation.emoney.transport.checkbalance

import com.telvarix.android.core.R
import com.telvarix.android.core.domain.model.transaction.EmoneyBrand
import com.telvarix.android.core.emv.command.EmvCommandProxy
import com.telvarix.android.core.emv.command.EmvCommandProxyFactory
import com.telvarix.android.core.infrastructure.thincapayment.event.LedColorEvent
import com.telvarix.android.core.infrastructure.thincapayment.event.ThincaPaymentButton
import com.telvarix.android.core.infrastructure.thincapayment.event.ThincaPaymentEvent
import com.telvarix.android.core.infrastructure.thincapayment.event.ThincaPaymentEvent.AmountEvent
import com.telvarix.android.core.infrastructure.thincapayment.event.ThincaPaymentEvent.ButtonEvent
import com.telvarix.android.core.infrastructure.thincapayment.result.ThincaPaymentSound
import com.telvarix.android.core.presentation.UnsafeStrings
import com.telvarix.android.core.presentation.common.StringResource
import com.telvarix.android.core.presentation.sound.PaymentSound
import com.telvarix.android.core.presentation.sound.SoundFile
import com.briravel.android.payment.ThincaPayment2Exception
import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Turns the reader events of a balance check or an unconfirmed-deal check into what the screen
 * and the reader show: messages for the customer and the salesclerk, the progress dialog, sounds
 * and the LED.
 */
class EmoneyTransportCheckBalanceUiOperation @AssistedInject constructor(
    @Assisted private val brand: EmoneyBrand,
    @Assisted private val listener: Listener,
    @Assisted private val useCase: UseCase,
    @Assisted private val lifecycleScope: CoroutineScope,
    private val paymentSound: PaymentSound,
    private val emvCommandProxyFactory: EmvCommandProxyFactory,
    private val unsafeStrings: UnsafeStrings,
) {

    /**
     * Chooses which do-not-remove-card text showProgress gives the processing dialog.
     */
    enum class UseCase {
        CHECK_BALANCE,
        CHECK_UNCONFIRMED_DEAL,
    }

    /**
     * Implemented by the owner, which turns these calls into its own screen state.
     */
    interface Listener {
        fun showMessage(message: String?)

        fun showSalesclerkMessage(title: String, body: String, buttonTitle: String?, buttonId: Int?)

        fun showProcessingMessage(title: StringResource, body: StringResource)

        fun hideProcessingMessage()

        fun showErrorMessage(title: StringResource, body: StringResource)

        fun clearMessage()
    }

    @AssistedFactory
    interface Factory {
        fun create(
            listener: Listener,
            brand: EmoneyBrand,
            useCase: UseCase,
            lifecycleScope: CoroutineScope,
        ): EmoneyTransportCheckBalanceUiOperation
    }

    /**
     * selectProxy runs on every read, so each LED or display command goes to whichever proxy the
     * factory selects at that moment.
     */
    val emvCommandProxy: EmvCommandProxy
        get() = emvCommandProxyFactory.selectProxy()

    /**
     * Null until the first salesclerk message arrives; refreshSalesclerkMessage shows nothing
     * while it is null.
     */
    private var salesclerkMessage: String? = null
    /**
     * Only the first button of a SalesclerkButton event is kept.
     */
    private var button: ThincaPaymentButton? = null
    /**
     * Set by release and cleared by start; while it is true, onThincaPaymentEvent ignores every
     * event.
     */
    private var released = false
    /**
     * The pending debounced update of the reader display; each new customer message replaces it.
     */
    private var displayJob: Job? = null

    fun start() {
        // Needed after a release, or events from the new session would be dropped.
        released = false
        listener.clearMessage()
    }

    fun onError(e: ThincaPayment2Exception) {
        // The title is built lazily from a context and includes the error code of the exception.
        listener.showErrorMessage(
            StringResource.Complex { context -> context.getString(R.string.cy__emoney_thinca_payment_error_title, e.error.code) },
            StringResource.ResId(R.string.cy__emoney_thinca_payment_error_body),
        )
    }

    fun onThincaPaymentEvent(event: ThincaPaymentEvent) {
        // Button and Amount events of the same kind are handled alike, and any other event type is
        // ignored.
        if (released) return
        when (event) {
            is ButtonEvent.CustomerMessage -> showCustomerMessage(event.message)
            is AmountEvent.CustomerMessage -> showCustomerMessage(event.message)
            is ButtonEvent.SalesclerkMessage -> showSalesclerkMessage(event.message)
            is AmountEvent.SalesclerkMessage -> showSalesclerkMessage(event.message)
            is ButtonEvent.SalesclerkButton -> showSalesclerkButton(event.buttons)
            is AmountEvent.SalesclerkButton -> showSalesclerkButton(event.buttons)
            is ButtonEvent.CardProgressStateChanged -> showProgress(event.isProgress)
            is AmountEvent.CardProgressStateChanged -> showProgress(event.isProgress)
            is ButtonEvent.SoundEvent -> playSound(event.sound)
            is AmountEvent.SoundEvent -> playSound(event.sound)
            is LedColorEvent -> illuminate(event)
            else -> Unit
        }
    }

    /** Stops the sound and returns the reader to its idle screen. */
    fun release() {
        // Set first, so that events arriving while the reader is being reset are dropped.
        released = true
        // Cancelling the pending update keeps a late customer message from overwriting the idle
        // screen.
        displayJob?.cancel()
        paymentSound.stopSound()
        // All four LED colours are switched off.
        emvCommandProxy.illuminateLED(false, false, false, false)
        emvCommandProxy.displayIdleScreen()
    }

    private fun showCustomerMessage(message: String) {
        listener.showMessage(message)
        // Only the last of several messages sent within 100 ms reaches the reader. For example, A
        // at 0 ms and B at 50 ms leave just B, shown at about 150 ms.
        displayJob?.cancel()
        displayJob = lifecycleScope.launch {
            // lines() splits the message at line breaks, giving one display row per line.
            debounceEmvDisplayUpdate { proxy -> proxy.displayText(message.lines()) }
        }
    }

    private fun showSalesclerkMessage(message: String) {
        // A repeated identical message does not notify the Listener again.
        if (salesclerkMessage == message) return
        salesclerkMessage = message
        refreshSalesclerkMessage()
    }

    private fun showSalesclerkButton(buttons: List<ThincaPaymentButton>) {
        val first = buttons.firstOrNull()
        // An empty list sets the button to null, which removes the button from a salesclerk
        // message already shown.
        if (button == first) return
        button = first
        refreshSalesclerkMessage()
    }

    private fun refreshSalesclerkMessage() {
        // A button that arrives before any salesclerk message is stored and appears with the first
        // message.
        val message = salesclerkMessage ?: return
        listener.showSalesclerkMessage(
            title = unsafeStrings.context.getString(brand.textResId),
            body = message,
            buttonTitle = button?.title,
            buttonId = button?.id,
        )
    }

    private fun showProgress(isProgress: Boolean) {
        if (isProgress) {
            // The body text depends on useCase, as the processing dialog wording differs between a
            // balance check and a deal check.
            listener.showProcessingMessage(
                StringResource.ResId(R.string.cy__text_processing_long),
                StringResource.ResId(
                    if (useCase == UseCase.CHECK_BALANCE) R.string.cy__emoney_check_balance_do_not_remove_card
                    else R.string.cy__emoney_payment_do_not_remove_card
                ),
            )
        } else {
            listener.hideProcessingMessage()
        }
    }

    private fun playSound(sound: ThincaPaymentSound?) {
        // A null sound stops whatever is playing instead of starting a new sound.
        sound?.let { paymentSound.play(SoundFile.AssetSound.forSound(it)) } ?: paymentSound.stopSound()
    }

    private fun illuminate(led: LedColorEvent) {
        // Each colour is set from the event, so colours that are off in the event are switched
        // off.
        emvCommandProxy.illuminateLED(red = led.isRed, green = led.isGreen, blue = led.isBlue, white = led.isWhite)
    }

    // Waits briefly so a burst of messages updates the reader's display only once.
    private suspend fun debounceEmvDisplayUpdate(updateDisplay: (EmvCommandProxy) -> Unit) {
        // If the coroutine is cancelled during this delay, the display update is skipped.
        delay(100L)
        updateDisplay(emvCommandProxy)
    }
}
