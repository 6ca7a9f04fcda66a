/*
 * Drives an e-money refund on a payment terminal. It checks whether the refund can run, watches
 * terminal availability, and opens a partial-void payment session when the terminal is ready. It
 * then turns the session's LED and finish events into listener callbacks, payment-status updates,
 * receipts and tracking events. Boolean flags (started, finishing, cancelled, sent) and two
 * collection jobs are shared by every entry point. resetState clears all of them. abortRefund and
 * checkRefundExecutable both begin with it, so a new attempt starts from a clean slate. Methods
 * that touch the lateinit session need startNfcRefund to have assigned it first.
 */
package com.telvarix.android.core.presentation.emoney.refund

import com.telvarix.android.core.Configuration
import com.telvarix.android.core.domain.model.Result
import com.telvarix.android.core.domain.model.dataOrNull
import com.telvarix.android.core.domain.model.error.Error
import com.telvarix.android.core.domain.model.transaction.EmoneyBrand
import com.telvarix.android.core.domain.model.transaction.EmoneyPayments
import com.telvarix.android.core.domain.usecase.emoney.GetEmoneyPaymentInfoUseCase
import com.telvarix.android.core.domain.usecase.emoney.UpdateEmoneyPaymentUseCase
import com.telvarix.android.core.domain.usecase.emv.EmvTerminalEmoneyCapabilityUseCase
import com.telvarix.android.core.domain.usecase.emv.TerminalEmoneyCapability
import com.telvarix.android.core.domain.usecase.user.LoadLoginUserUseCase
import com.telvarix.android.core.emv.TelvarixTerminalMonitor
import com.telvarix.android.core.event.EmoneyEvent.StartEmoneyRefundProcessFailedReason
import com.telvarix.android.core.event.UserEventService
import com.telvarix.android.core.infrastructure.preferences.ApplicationPreferences
import com.telvarix.android.core.infrastructure.thincapayment.AmountPaymentSession
import com.telvarix.android.core.infrastructure.thincapayment.event.ThincaPaymentEvent
import com.telvarix.android.core.infrastructure.thincapayment.factory.PaymentFunctionFactory
import com.telvarix.android.core.infrastructure.thincapayment.factory.exception.EmoneyCredentialsNotFoundException
import com.telvarix.android.core.infrastructure.thincapayment.factory.exception.ThincaPayment2InstantiateException
import com.telvarix.android.core.infrastructure.thincapayment.isNetworkError
import com.telvarix.android.core.printer.service.PrintSource
import com.telvarix.android.core.printer.service.PrinterHub
import com.telvarix.android.core.utils.Logger2
import com.telvarix.android.core.utils.NetworkConnectivity
import com.briravel.android.payment.ThincaPayment2Error
import com.briravel.android.payment.ThincaPayment2Exception
import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject
import java.util.concurrent.CancellationException
import javax.inject.Named
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

/**
 * Created only through Factory. The three assisted arguments come from the caller, and everything
 * else is injected.
 */
class EmoneyRefundService @AssistedInject constructor(
    // Arguments
    @Assisted private var refundingPayment: EmoneyPayments,
    @Assisted private val coroutineScope: CoroutineScope,
    @Assisted private val listener: Listener,
    // Use cases
    private val getEmoneyRefundExecutabilityUseCase: GetEmoneyPaymentInfoUseCase,
    @Named("OnRefund")
    private val updateEmoneyPaymentStatusUseCase: UpdateEmoneyPaymentUseCase,
    private val checkEmvTerminalEmoneyCapabilityUseCase: EmvTerminalEmoneyCapabilityUseCase,
    // Miscellaneous
    private val telvarixTerminalMonitor: TelvarixTerminalMonitor,
    private val thincaPaymentFactory: PaymentFunctionFactory,
    private val printerHub: PrinterHub,
    private val loadLoginUserUseCase: LoadLoginUserUseCase,
    private val applicationPreferences: ApplicationPreferences,
    private val networkConnectivity: NetworkConnectivity,
    private val userEventService: UserEventService,
    uiOperationFactory: EmoneyRefundUiOperation.Factory,
) {

    /**
     * Assigned in startNfcRefund. sendButtonPress, startRefundTransaction and abortRefund read it
     * without an isInitialized check, so they throw if it has not been assigned yet.
     */
    private lateinit var thincaPayment: AmountPaymentSession

    /**
     * These jobs are collections started by observeTerminalConnectionStatus and are cancelled by
     * cancelRefund, resetState and stopRefund.
     */
    private var terminalStatusJob: Job? = null
    private var terminalEventJob: Job? = null

    /**
     * Set while stopRefund is tearing down a running session. It stays true until resetState, and
     * while it is true startNfcRefund returns early.
     */
    private var isFinishing: Boolean = false
    private var isNfcRefundStarted: Boolean = false
    /**
     * Set by cancelRefund. It blocks startNfcRefund and stopRefund until restartObserving or
     * resetState clears it.
     */
    private var isCancelled: Boolean = false

    /**
     * Built once from the constructor's refundingPayment. Later copies assigned to
     * refundingPayment are not passed to it.
     */
    private val uiOperation = uiOperationFactory.create(listener, refundingPayment, coroutineScope)
    /**
     * Becomes true only after startDeal returns without throwing. isUnconfirmedRefund uses it to
     * treat network errors as unconfirmed.
     */
    private var isRefundSent: Boolean = false

    /**
     * Filled by recordRefundFailure and consumed by finishWithPendingError.
     */
    private var pendingErrorCode: Int? = null

    /**
     * Only cancels the jobs; it does not null them or close the session.
     */
    fun cancelRefund() {
        isCancelled = true
        terminalStatusJob?.cancel()
        terminalEventJob?.cancel()
    }

    /**
     * Clearing isNfcRefundStarted and isFinishing is what allows startNfcRefund to run again.
     */
    fun resetState() {
        isNfcRefundStarted = false
        isFinishing = false
        isCancelled = false
        terminalStatusJob?.cancel()
        terminalStatusJob = null
        terminalEventJob?.cancel()
        terminalEventJob = null
        isRefundSent = false
        pendingErrorCode = null
    }

    fun restartObserving() {
        // reset cancellation flag to allow restarting observation after cancellation
        isCancelled = false
        // Starts fresh collections and overwrites the stored job references.
        observeTerminalConnectionStatus()
    }

    fun finishWithPendingError() {
        // Falls back to RESULT_UNCONFIRMED's code when no FinishEvent was recorded. It needs the
        // session to be initialized, because abortRefund closes it.
        abortRefund(pendingErrorCode ?: ThincaPayment2Error.RESULT_UNCONFIRMED.code)
    }

    fun startRefundTransaction() {
        if (!checkNetworkConnected()) {
            return
        }

        try {
            // checkNotNull throws IllegalStateException for a missing deal number. That exception
            // is not caught here, since only ThincaPayment2Exception is caught.
            thincaPayment.startDeal(checkNotNull(refundingPayment.thincaDealNumber))
            isRefundSent = true
        } catch (ignored: ThincaPayment2Exception) {
            // A rejected startDeal leaves isRefundSent false and moves the listener to processing.
            listener.onProcessing()
        }
    }

    /**
     * Returns before any check in test mode. An already refunded payment finishes immediately.
     */
    fun checkPrecondition() {
        if (Configuration.environment.isTestMode) return

        if (refundingPayment.isRefunded) {
            listener.onFinished()
            return
        }

        coroutineScope.launch {
            // Takes the first emitted login-user result. A failed result counts as no user.
            val loginUser = loadLoginUserUseCase.execute().firstOrNull()?.dataOrNull()
            if (loginUser == null || loginUser.isRefundPermitted.not()) {
                listener.onIdle()
            }
        }
    }

    fun observeTerminalConnectionStatus() {
        terminalStatusJob = telvarixTerminalMonitor.availability
            .onEach {
                // If a session is running, any availability change (even READY) stops the refund
                // rather than starting a new one.
                if (::thincaPayment.isInitialized && thincaPayment.isRunning()) {
                    stopRefund()
                    listener.onTerminalAvailabilityChanged(it)
                    return@onEach
                }

                if (it == TelvarixTerminalMonitor.AvailabilityStatus.READY) {
                    // startNfcRefund suspends inside onEach, so later availability emissions wait
                    // until it returns.
                    startNfcRefund()
                }

                listener.onTerminalAvailabilityChanged(it)
            }
            .launchIn(coroutineScope)

        // Terminal status is forwarded unchanged, separately from availability.
        terminalEventJob = telvarixTerminalMonitor.terminalStatusFlow
            .onEach { listener.onTerminalStatusChanged(it) }
            .launchIn(coroutineScope)
    }

    fun showRefundPrompt() {
        uiOperation.resetDisplay()
    }

    /**
     * resetState runs first, so a repeated check discards the previous attempt's flags and jobs.
     */
    suspend fun checkRefundExecutable() {
        resetState()

        val executabilityResult = getEmoneyRefundExecutabilityUseCase.execute(refundingPayment.identifier)

        when (executabilityResult) {
            is Result.Success -> {
                // Only the executable branch begins observing the terminal. Otherwise the listener
                // just gets onRefundReady.
                if (executabilityResult.data.isExecutable) {
                    listener.onRefundSucceeded()
                    observeTerminalConnectionStatus()
                } else {
                    listener.onRefundReady()
                }
            }

            is Result.Failure -> {
                listener.onRefundFailed(executabilityResult.error)
            }
        }
    }

    suspend fun startNfcRefund() {
        // The availability status may be emitted several times, which calls startNfcRefund() again
        // while a refund is already starting, so ignore those calls here
        if (isNfcRefundStarted || isFinishing || isCancelled) {
            return
        }

        // A capability check that fails returns before the started flag is set, so a later READY
        // emission can retry.
        if (!checkEmvTerminalCapability()) {
            return
        }

        // Set before any suspension or session creation, so re-entrant calls from repeated READY
        // emissions are rejected by the guard above.
        isNfcRefundStarted = true

        listener.onCancellableChanged(false)

        try {
            // A missing terminal serial or deal number makes checkNotNull throw
            // IllegalStateException. That maps to UNKNOWN_ERROR with error code -1.
            val thincaPayment =
                thincaPaymentFactory.createPartialVoidPayment(
                    checkNotNull(refundingPayment.terminalSerial),
                    checkNotNull(refundingPayment.thincaDealNumber)
                )

            // The event subscription is launched before the session is stored and its amount is
            // set.
            thincaPayment.events()
                .onEach { onThincaPaymentEvent(it) }
                .launchIn(coroutineScope)

            this.thincaPayment = thincaPayment

            // Each call takes the next sequence number from preferences.
            this.thincaPayment.setAmount(
                applicationPreferences.nextEmoneySequenceNumber(),
                refundingPayment.amount
            )

            uiOperation.onStart()
        } catch (e: Exception) {
            // On the JVM, coroutine cancellation uses this exception type. Rethrowing it lets the
            // surrounding coroutine cancel instead of reporting a refund failure.
            if (e is CancellationException) throw e

            val reason = when {
                e is ThincaPayment2InstantiateException ->
                    StartEmoneyRefundProcessFailedReason.TFPS_PAYMENT_INSTANCE_ERROR
                e is EmoneyCredentialsNotFoundException ->
                    StartEmoneyRefundProcessFailedReason.CREDENTIALS_ERROR

                else -> StartEmoneyRefundProcessFailedReason.UNKNOWN_ERROR
            }
            userEventService.trackStartEmoneyRefundProcessFailed(
                refundingPayment.brand.tag,
                reason,
                refundingPayment.identifier
            )

            // Only the credentials exception supplies an Error object. For example, an instantiate
            // failure yields a null error and its own errorCode, and any other exception that is
            // not a ThincaPayment2Exception yields -1.
            val error = (e as? EmoneyCredentialsNotFoundException)?.error
            val errorCode = (e as? ThincaPayment2InstantiateException)?.errorCode
                ?: (e as? ThincaPayment2Exception)?.error?.code
                ?: -1

            listener.onErrorWithCode(error, errorCode)
        }
    }

    /**
     * A Failure result returns false without notifying the listener. Any capability other than
     * Capable notifies it and returns false.
     */
    suspend fun checkEmvTerminalCapability(): Boolean {
        val checkCapabilityResult = checkEmvTerminalEmoneyCapabilityUseCase.checkCapability()

        return when (checkCapabilityResult) {
            is Result.Success -> {
                when (val capability = checkCapabilityResult.data) {
                    TerminalEmoneyCapability.Capable -> true
                    else -> {
                        listener.onCapabilityUnsupported(capability)
                        false
                    }
                }
            }

            is Result.Failure -> false
        }
    }

    fun onThincaPaymentEvent(event: ThincaPaymentEvent.LedEvent) {
        Logger2.logDebug("onThincaPaymentEvent: $event")

        // The UI operation sees every event first, before the cases below.
        uiOperation.handleEvent(event)

        if (event is ThincaPaymentEvent.LedEvent.SalesclerkCancelEvent) {
            listener.onCancellableChanged(event.enableCancel)
        } else if (event is ThincaPaymentEvent.LedEvent.FinishEvent) {
            // The unconfirmed check takes precedence over the error switch. An unconfirmed finish
            // records the failure and leaves the session open instead of aborting.
            if (isUnconfirmedRefund(event)) {
                recordRefundFailure(event)
            } else {
                when (event.error) {
                    ThincaPayment2Error.NO_ERROR -> {
                        // Passes a copy carrying the refund's deal number and approval code from
                        // the terminal; refundingPayment itself is not reassigned here.
                        updatePaymentStatusToRefunded(
                            refundingPayment.copy(
                                thincaDealNumber = event.thincaDealNumber,
                                refundedApprovalCode = event.approvalCode
                            )
                        )
                    }

                    // The listener is put into waiting before abortRefund resets the state.
                    ThincaPayment2Error.TRANSACTION_CANCEL, ThincaPayment2Error.TRANSACTION_TIMEOUT -> {
                        listener.onWaiting()
                        abortRefund(event.error.code)
                    }

                    ThincaPayment2Error.TRANSACTION_UNCONFIRMED -> {
                        when (refundingPayment.brand) {
                            EmoneyBrand.ID -> {
                                // For the ID brand only, the stored payment becomes UNCONFIRMED
                                // with the terminal's deal number, and the listener receives that
                                // copy before the abort.
                                refundingPayment = refundingPayment.copy(
                                    status = EmoneyPayments.Status.UNCONFIRMED,
                                    thincaDealNumber = event.thincaDealNumber,
                                    terminalSerial = refundingPayment.terminalSerial
                                )

                                listener.onPaymentUpdated(refundingPayment)
                                abortRefund(event.error.code)
                            }
                            else -> abortRefund(event.error.code)
                        }
                    }

                    else -> {
                        abortRefund(event.error.code)
                    }
                }
            }
        }

        // LED events are forwarded after the UI operation has handled them.
        if (event is ThincaPaymentEvent.LedEvent.Led) {
            listener.onLedChanged(event)
        }
    }

    /**
     * Each call returns at once while a stop is in progress or after a cancel.
     */
    fun stopRefund() {
        if (isFinishing || isCancelled) {
            return
        }
        isFinishing = true

        terminalStatusJob?.cancel()
        terminalStatusJob = null
        terminalEventJob?.cancel()
        terminalEventJob = null

        // With no running session there is nothing to tear down. isFinishing is cleared so a later
        // stop can run, and the listener waits.
        if (::thincaPayment.isInitialized.not() || thincaPayment.isRunning().not()) {
            listener.onWaiting()
            isFinishing = false
            return
        }

        // A session that is running but unfinished has its UI marked finished before the listener
        // is told to retry. isFinishing stays true until resetState.
        if (::thincaPayment.isInitialized && thincaPayment.hasFinished().not()) {
            uiOperation.markFinished()
        }

        listener.onRetry()
    }

    fun sendButtonPress(buttonId: Int) {
        thincaPayment.pressButton(buttonId)
    }

    /**
     * Keeps the terminal's deal number on the stored payment and stores the error code. The
     * session stays open until finishWithPendingError aborts it.
     */
    fun recordRefundFailure(event: ThincaPaymentEvent.LedEvent.FinishEvent) {
        refundingPayment = refundingPayment.copy(
            thincaDealNumber = event.thincaDealNumber,
            terminalSerial = refundingPayment.terminalSerial
        )

        listener.onProcessing()
        pendingErrorCode = event.error.code
    }

    /**
     * The update runs in its own coroutine. abortRefund is called with NO_ERROR's code after
     * either outcome.
     */
    fun updatePaymentStatusToRefunded(refundedPayment: EmoneyPayments) {
        coroutineScope.launch {
            val result = updateEmoneyPaymentStatusUseCase.updatePayment(refundedPayment, EmoneyPayments.Status.REFUNDED, 0)

            when (result) {
                is Result.Success -> {
                    // The brand comes from the stored payment, while the receipt uses the payment
                    // returned by the update.
                    listener.onBrandResolved(refundingPayment.brand)
                    printReceipt(result.data)
                    userEventService.trackEmoneyRefundSucceeded(refundedPayment.brand.tag, refundedPayment.identifier)
                }

                is Result.Failure -> {
                    listener.onError(result.error)
                    userEventService.trackEmoneyRefundFailed(refundedPayment.brand.tag, result.error.messageTitle, refundedPayment.identifier)
                }
            }

            abortRefund(ThincaPayment2Error.NO_ERROR.code)
        }
    }

    /**
     * For example, RESULT_UNCONFIRMED on an ID-brand payment is unconfirmed, and a network error
     * after startDeal succeeded is unconfirmed for any brand. A network error before the deal was
     * sent is not.
     */
    fun isUnconfirmedRefund(event: ThincaPaymentEvent.LedEvent.FinishEvent): Boolean {
        val onEmoneyIdCancel = event.error == ThincaPayment2Error.RESULT_UNCONFIRMED &&
                refundingPayment.brand == EmoneyBrand.ID
        val onSendingRefundCancel = isRefundSent && event.error.isNetworkError()

        return onEmoneyIdCancel || onSendingRefundCancel
    }

    fun printReceipt(refundedPayment: EmoneyPayments) {
        // Printing is skipped entirely unless auto-print is enabled, and it runs in a separate
        // coroutine.
        if (applicationPreferences.printerAutoPrintEnabled) {
            coroutineScope.launch {
                printerHub.print(PrintSource.EmoneySource(refundedPayment))
            }
        }
    }

    private fun checkNetworkConnected(): Boolean {
        // When offline, the listener gets onNetworkError and startDeal is not called.
        return if (networkConnectivity.isConnected().not()) {
            listener.onNetworkError()
            false
        } else true
    }

    /**
     * resetState runs before close. Tracking then reports the current refundingPayment, which may
     * be an updated copy.
     */
    private fun abortRefund(errorCode: Int) {
        resetState()
        thincaPayment.close()
        userEventService.trackEmoneyRefundFinished(refundingPayment.brand.tag, errorCode, refundingPayment.identifier)
    }

    /**
     * Supplies the three per-refund arguments, and the injector provides the rest.
     */
    @AssistedFactory
    interface Factory {
        fun create(
            refundingPayment: EmoneyPayments,
            coroutineScope: CoroutineScope,
            listener: Listener
        ): EmoneyRefundService
    }

    /**
     * Extends the UI operation's listener, so one implementation also receives its callbacks.
     */
    interface Listener : EmoneyRefundUiOperation.Listener {
        fun onRefundReady()
        fun onError(error: Error)
        fun onErrorWithCode(error: Error?, errorCode: Int)
        fun onBrandResolved(brand: EmoneyBrand)
        fun onPaymentUpdated(payments: EmoneyPayments)
        fun onCapabilityUnsupported(capability: TerminalEmoneyCapability)
        fun onTerminalAvailabilityChanged(availabilityStatus: TelvarixTerminalMonitor.AvailabilityStatus)
        fun onTerminalStatusChanged(terminalStatus: TelvarixTerminalMonitor.TerminalStatus)
        fun onLedChanged(led: ThincaPaymentEvent.LedEvent.Led)
        fun onCancellableChanged(isCancellable: Boolean)
        fun onProcessing()
        fun onRefundFailed(error: Error)
        fun onIdle()
        fun onFinished()
        fun onRefundSucceeded()
        fun onWaiting()
        fun onRetry()
        fun onNetworkError()
    }
}
