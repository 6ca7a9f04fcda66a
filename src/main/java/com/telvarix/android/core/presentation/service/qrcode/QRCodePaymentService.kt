/*
 * Runs one QR code payment at a time against the backend and reports each stage to a
 * caller-supplied callback. start() builds an Operation around a fresh QRCodePaymentState and asks
 * the backend to create the transaction. If the backend answers that the payment is still in
 * progress, the Operation polls on the IO dispatcher until a poll settles the transaction, the
 * timeout passes or the user cancels. The polling loop and cancel() share a mutex, so a cancel
 * request and the loop's cancel and timeout check never run at the same time.
 */
package com.telvarix.android.core.presentation.service.qrcode

import com.telvarix.android.core.domain.model.Location
import com.telvarix.android.core.domain.model.Result
import com.telvarix.android.core.domain.model.error.Error
import com.telvarix.android.core.domain.model.qrcode.PaymentState
import com.telvarix.android.core.domain.model.statusCodeOrNull
import com.telvarix.android.core.domain.model.transaction.QRCodePaymentState
import com.telvarix.android.core.domain.model.transaction.Transaction
import com.telvarix.android.core.domain.model.transaction.TransactionStatus
import com.telvarix.android.core.domain.usecase.qrcode.AbortQRCodePaymentUseCase
import com.telvarix.android.core.domain.usecase.qrcode.CheckQRCodePaymentUseCase
import com.telvarix.android.core.domain.usecase.qrcode.StartQRCodeTransactionUseCase
import com.telvarix.android.core.domain.usecase.transaction.FindTransactionUseCase
import com.telvarix.android.core.event.UserEventService
import com.telvarix.android.core.service.ExternalDeviceService
import com.telvarix.android.core.utils.Logger2

import javax.inject.Inject

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

class QRCodePaymentService @Inject constructor(
    private val startQRCodeTransactionUseCase: StartQRCodeTransactionUseCase,
    private val checkQRCodePaymentUseCase: CheckQRCodePaymentUseCase,
    private val abortQRCodePaymentUseCase: AbortQRCodePaymentUseCase,
    private val findTransactionUseCase: FindTransactionUseCase,
    private val eventService: UserEventService
) {

    /**
     * Receives each stage of one payment attempt; in the abort and polling-cancel events,
     * wasCancelledByUser tells a user cancel apart from a timeout.
     */
    interface PaymentCallback {
        fun onTransactionStarted()
        fun onCharged(transaction: Transaction)
        fun onAborted(wasCancelledByUser: Boolean, isWechatPay: Boolean)
        fun onError(error: Error)
        fun onPollingCancelled(wasCancelledByUser: Boolean, isWechatPay: Boolean)
        fun onPollingStarted(isWechatPay: Boolean)
        fun onCancelled()
    }

    /**
     * Polling timeouts in milliseconds, measured from the moment polling starts; the WeChat value
     * applies when the backend marks the payment as WeChat Pay, the other value applies otherwise.
     */
    data class TimeoutConfig(
        val wechatCustomerConfirmationWaitTimeoutMs: Long,
        val qrCodeTransactionStatusPollingTimeoutMs: Long
    ) {
        /**
         * Prints under the name "Config" rather than the class name.
         */
        override fun toString(): String =
            "Config(wechatCustomerConfirmationWaitTimeoutMs=$wechatCustomerConfirmationWaitTimeoutMs, " +
                "qrCodeTransactionStatusPollingTimeoutMs=$qrCodeTransactionStatusPollingTimeoutMs)"

        /**
         * With ZERO, the first loop pass usually sees now equal to startTime, and 0 > 0 is false,
         * so it waits 100 ms; the next pass then ends polling before any status request is sent.
         */
        companion object {
            val ZERO = TimeoutConfig(0, 0)
            val DEFAULT = TimeoutConfig(
                wechatCustomerConfirmationWaitTimeoutMs = 60_000L,
                qrCodeTransactionStatusPollingTimeoutMs = 40_000L
            )
        }
    }

    /**
     * The current or most recent Operation; start() replaces it only when no Operation exists yet
     * or the current one reports idle.
     */
    private var operation: Operation? = null

    suspend fun start(
        amount: Int,
        memo: String,
        qrCode: String,
        location: Location,
        callback: PaymentCallback,
        timeoutConfig: TimeoutConfig = TimeoutConfig.DEFAULT
    ) {
        // A second start() while a payment is still running is ignored silently, and the caller's
        // callback is never invoked.
        if (operation?.isIdle == false) return

        val state = QRCodePaymentState(
            amount = amount,
            memo = memo,
            location = location
        )
        val newOperation = Operation(
            state = state,
            qrCode = qrCode,
            callback = callback,
            wechatCustomerConfirmationWaitTimeoutMs = timeoutConfig.wechatCustomerConfirmationWaitTimeoutMs,
            qrCodeTransactionStatusPollingTimeoutMs = timeoutConfig.qrCodeTransactionStatusPollingTimeoutMs
        )
        operation = newOperation
        newOperation.performTransaction()
    }

    /**
     * The tracking event is sent even when there is no operation, or when the operation's state
     * refuses the cancel.
     */
    suspend fun cancel() {
        operation?.cancel()
        eventService.trackQrCodePollingCancelled()
    }

    /**
     * Keeps the mutable state of one payment attempt; the timeouts are copied from the
     * TimeoutConfig that start() received.
     */
    inner class Operation(
        private val state: QRCodePaymentState,
        private val qrCode: String,
        private val callback: PaymentCallback,
        private val wechatCustomerConfirmationWaitTimeoutMs: Long, // milliseconds
        private val qrCodeTransactionStatusPollingTimeoutMs: Long  // milliseconds
    ) {

        /**
         * Guards the cancel flag against the check-and-finish block in polling().
         */
        private val mutex = Mutex()

        val isIdle: Boolean
            get() = state.isIdle

        /**
         * Moves the state through the creation step and then either settles the payment at once,
         * starts polling, or reports a failure.
         */
        suspend fun performTransaction() {
            state.updateStatus(QRCodePaymentState.Status.CREATING_TRANSACTION)
            callback.onTransactionStarted()

            // Reads the connected terminal's model name and serial number and sends empty strings
            // when no terminal is connected.
            withContext(Dispatchers.IO) {
                val emvTerminal = ExternalDeviceService.connectedEmvTerminal
                val deviceName = emvTerminal?.terminalModel?.productName
                val deviceSerialNumber = ExternalDeviceService.connectedEmvTerminal?.serialNumber
                val location = Location(latitude = state.latitude, longitude = state.longitude)

                when (val result = startQRCodeTransactionUseCase.execute(
                    qrCode,
                    state.amount,
                    location,
                    state.memo,
                    deviceName.orEmpty(),
                    deviceSerialNumber.orEmpty()
                )) {
                    is Result.Success -> {
                        when (val paymentState = result.data) {
                            // Immediately success
                            is PaymentState.Completed -> {
                                state.updateStatus(QRCodePaymentState.Status.TRANSACTION_CREATED)
                                transactionCharged(paymentState.transaction)
                            }

                            // Start polling
                            is PaymentState.InProgress -> {
                                startPolling(paymentState.identifier, paymentState.isWechatPay)
                            }
                        }
                    }

                    is Result.Failure -> {
                        notifyError(QRCodePaymentState.Status.TRANSACTION_CHARGE_FAILED, result.error)
                    }
                }
            }
        }

        /**
         * Cancelling does not stop any request that is already running.
         */
        suspend fun cancel() {
            // The mutex keeps this from interleaving with the polling loop's cancel/timeout check.
            // onCancelled and markCancelledByUser run only when the state allows cancelling.
            mutex.withLock {
                if (state.canCancel()) {
                    callback.onCancelled()
                    // This only sets a flag; polling() reads it on its next pass, at most about
                    // 100 ms later, unless a status request is still running.
                    state.markCancelledByUser()
                }
            }
        }

        /**
         * The result of the abort request is ignored; the state becomes TRANSACTION_ABORTED and
         * onAborted fires in every case.
         */
        suspend fun abortQRCode(transactionIdentifier: String) {
            abortQRCodePaymentUseCase.execute(transactionIdentifier)
            state.updateStatus(QRCodePaymentState.Status.TRANSACTION_ABORTED)
            callback.onAborted(state.isCancelledByUser, false)
        }

        /**
         * Both time arguments get the current time, so the first status request goes out only
         * after more than 2,000 ms have passed, and the timeout is measured from this point.
         */
        suspend fun startPolling(transactionIdentifier: String, isWechatPay: Boolean) {
            state.updateStatus(QRCodePaymentState.Status.POLLING_TRANSACTION)
            callback.onPollingStarted(isWechatPay)

            polling(
                transactionIdentifier,
                System.currentTimeMillis(),
                System.currentTimeMillis(),
                isWechatPay
            )
        }

        /**
         * Sets the status before storing the transaction and before notifying the callback, so the
         * callback sees the charged state.
         */
        fun transactionCharged(transaction: Transaction) {
            state.updateStatus(QRCodePaymentState.Status.TRANSACTION_CHARGED)
            state.updateTransaction(transaction)
            callback.onCharged(transaction)
        }

        fun notifyError(status: QRCodePaymentState.Status, error: Error) {
            state.updateStatus(status)
            callback.onError(error)
        }

        /**
         * Wakes every 100 ms. After more than 2,000 ms since lastPollingTime, it hands off to the
         * brand-specific poller, which calls this method again after each response that is still
         * pending. The call chain therefore gets one level deeper on each cycle. Example with the
         * 40,000 ms default: startTime 0, first request at about 2,100, reply at 2,400, next
         * request after 4,400, and the check at now 40,001 ends polling.
         */
        suspend fun polling(
            transactionIdentifier: String,
            startTime: Long,
            lastPollingTime: Long,
            isWechatPay: Boolean
        ): Unit {
            val timeoutMilliseconds = if (isWechatPay) {
                wechatCustomerConfirmationWaitTimeoutMs
            } else {
                qrCodeTransactionStatusPollingTimeoutMs
            }

            withContext(Dispatchers.IO) {
                while (true) {
                    val now = System.currentTimeMillis()

                    // The cancel and timeout check runs under the same lock as cancel(), so a user
                    // cancel cannot slip in between reading the flag and finishing.
                    mutex.withLock {
                        val isCancelledByUser = state.isCancelledByUser
                        // Strict comparison: with a 40,000 ms timeout, now minus startTime must
                        // reach 40,001 ms.
                        if (isCancelledByUser || now - startTime > timeoutMilliseconds) {
                            state.updateStatus(QRCodePaymentState.Status.TRANSACTION_CHARGE_CANCELLED)
                            callback.onPollingCancelled(isCancelledByUser, isWechatPay)

                            if (isCancelledByUser) {
                                eventService.trackQrCodePaymentCancelled()
                            } else {
                                eventService.trackQrCodePollingTimeout(
                                    transactionIdentifier = transactionIdentifier,
                                    isWechatPay = isWechatPay
                                )
                            }

                            // For WeChat Pay, no abort request is sent. The lock stays held
                            // through the 1,200 ms delay, so a cancel() during that time waits
                            // until it ends.
                            if (isWechatPay) {
                                delay(1200)
                                state.updateStatus(QRCodePaymentState.Status.TRANSACTION_ABORTED)
                                callback.onAborted(state.isCancelledByUser, true)
                            } else {
                                // For QR code payments, abort the transaction
                                abortQRCode(transactionIdentifier)
                            }
                            return@withContext
                        }
                    }

                    // A status request counts as a single polling attempt, and the next wait is
                    // measured from when its response arrived, not from when it was sent.
                    if (now - lastPollingTime > 2000) {
                        if (isWechatPay) {
                            pollingWechat(transactionIdentifier, startTime)
                        } else {
                            pollingQRCode(transactionIdentifier, startTime)
                        }
                        return@withContext
                    }

                    delay(100)
                }
            }
        }

        /**
         * Looks up the transaction by identifier and maps its status; a null status is treated as
         * FAILED.
         */
        suspend fun pollingWechat(transactionIdentifier: String, startTime: Long): Unit =
            withContext(Dispatchers.IO) {
                when (val result = findTransactionUseCase.execute(transactionIdentifier)) {
                    is Result.Success -> {
                        val now = System.currentTimeMillis()
                        val transaction = result.data
                        when (transaction.status ?: TransactionStatus.FAILED) {
                            TransactionStatus.CHARGED -> {
                                eventService.trackQrCodeTransactionCharged(
                                    transactionIdentifier = transaction.identifier,
                                    isWechatPay = true,
                                    brand = "weChatPay"
                                )
                                transactionCharged(transaction)
                            }

                            // Still processing: goes back into the loop with lastPollingTime set
                            // to the time of this response, while the original startTime still
                            // limits the total wait.
                            TransactionStatus.PROCESSING -> polling(
                                transactionIdentifier,
                                startTime,
                                now,
                                true
                            )

                            TransactionStatus.FAILED -> {
                                eventService.trackQrCodeTransactionFailed(
                                    transactionIdentifier = transaction.identifier,
                                    errorCode = null,
                                    errorDescription = null,
                                    isWechatPay = true
                                )
                                // Reports a fixed client-error message, not an error returned by
                                // the backend.
                                notifyError(
                                    QRCodePaymentState.Status.TRANSACTION_CHARGE_FAILED,
                                    Error(
                                        type = "request_client_error",
                                        messageTitle = "現在ご利用いただけません",
                                        messageBody = "WeChat Pay以外の支払方法をご案内ください。"
                                    )
                                )
                            }

                            else -> {
                                // Covers any status other than charged, processing or failed.
                                notifyError(
                                    QRCodePaymentState.Status.TRANSACTION_CHARGE_FAILED,
                                    Error("unknown")
                                )
                            }
                        }
                    }

                    is Result.Failure -> {
                        onPollingFailed(result, transactionIdentifier, startTime, true)
                    }
                }
            }

        /**
         * Asks the backend about the QR payment; it either settles the payment or keeps polling.
         */
        suspend fun pollingQRCode(transactionIdentifier: String, startTime: Long): Unit =
            withContext(Dispatchers.IO) {
                when (val result = checkQRCodePaymentUseCase.execute(transactionIdentifier)) {
                    is Result.Success -> {
                        val now = System.currentTimeMillis()
                        when (val paymentState = result.data) {
                            // Immediately success
                            is PaymentState.Completed -> {
                                // Moves through TRANSACTION_CREATED before TRANSACTION_CHARGED,
                                // matching the immediate-success branch in performTransaction.
                                state.updateStatus(QRCodePaymentState.Status.TRANSACTION_CREATED)
                                eventService.trackQrCodeTransactionCharged(
                                    transactionIdentifier = paymentState.transaction.identifier,
                                    isWechatPay = false,
                                    brand = paymentState.transaction.qrCodeBrand
                                )
                                transactionCharged(paymentState.transaction)
                            }

                            // Start polling
                            is PaymentState.InProgress -> {
                                state.updateStatus(QRCodePaymentState.Status.POLLING_TRANSACTION)
                                // Continues with the identifier from this response, not the one
                                // passed in, so later requests and any abort use that returned
                                // value.
                                polling(paymentState.identifier, startTime, now, false)
                            }
                        }
                    }

                    is Result.Failure -> {
                        onPollingFailed(result, transactionIdentifier, startTime, false)
                    }
                }
            }

        /**
         * Decides whether a failed status request ends the payment or just counts as one more
         * polling cycle.
         */
        suspend fun onPollingFailed(
            error: Result.Failure<*>,
            transactionIdentifier: String,
            startTime: Long,
            isWechatPay: Boolean
        ) {
            val transactionType = when (isWechatPay) {
                true -> "WeChat Pay"
                false -> "QRCode Payment"
            }
            Logger2.logError("$transactionType polling error: ${error.throwable}", error.throwable)

            // HTTP error response
            if (error.statusCodeOrNull in 400..599) {
                // Only non-WeChat payments are aborted on the backend; the abort result is
                // ignored.
                if (isWechatPay.not()) {
                    abortQRCodePaymentUseCase.execute(transactionIdentifier)
                }
                // Reported through onError with the status set to TRANSACTION_ABORTED; onAborted
                // is not called in this path.
                notifyError(QRCodePaymentState.Status.TRANSACTION_ABORTED, error.error)
                return
            }

            // Other error
            val now = System.currentTimeMillis()
            // Retries with the original startTime, so repeated failures still end at the normal
            // timeout.
            polling(transactionIdentifier, startTime, now, isWechatPay)
        }
    }
}
