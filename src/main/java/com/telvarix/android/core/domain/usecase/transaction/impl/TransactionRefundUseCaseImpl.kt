/*
 * Refunds a transaction by choosing a path from its payment method and then records the outcome as
 * a user event. Card and WeChat Pay refunds take one repository call and return a locally updated
 * copy of the transaction. QR code refunds may come back still in progress; in that case the
 * repository is checked every two seconds until the refund completes, the server answers 400–599,
 * or forty seconds pass. The entry point is updateTransaction; the other steps are private helpers
 * it reaches.
 */
package com.telvarix.android.core.domain.usecase.transaction.impl

import com.telvarix.android.core.domain.model.PaymentMethod
import com.telvarix.android.core.domain.model.Result
import com.telvarix.android.core.domain.model.qrcode.PaymentState
import com.telvarix.android.core.domain.model.statusCodeOrNull
import com.telvarix.android.core.domain.model.transaction.QRCodeTransactionRepository
import com.telvarix.android.core.domain.model.transaction.Transaction
import com.telvarix.android.core.domain.model.transaction.TransactionProcessRepository
import com.telvarix.android.core.domain.model.transaction.TransactionStatus
import com.telvarix.android.core.domain.usecase.transaction.UpdateTransactionUseCase
import com.telvarix.android.core.event.UserEventService
import com.telvarix.android.core.presentation.domain.UseCaseHandler
import kotlinx.coroutines.delay
import java.util.concurrent.TimeoutException
import javax.inject.Inject

class TransactionRefundUseCaseImpl @Inject constructor(
    private val processRepository: TransactionProcessRepository,
    private val qrCodeRepository: QRCodeTransactionRepository,
    private val userEventService: UserEventService,
    private val useCaseHandler: UseCaseHandler
) : UpdateTransactionUseCase {

    /**
     * Both values are milliseconds. With instant checks, polling runs at 0, 2000, …, 40000 ms;
     * 40000 is not greater than the limit, so that check still runs. The call at 42000 ms throws,
     * giving at most 21 checks.
     */
    companion object {
        private const val QR_CODE_POLLING_TIMEOUT = 40000L
        private const val QR_CODE_POLLING_RETRY_DELAY = 2000L
    }

    private lateinit var paymentMethod: PaymentMethod
    override fun setPaymentMethod(paymentMethod: PaymentMethod) {
        this.paymentMethod = paymentMethod
    }

    override suspend fun updateTransaction(
        transaction: Transaction
    ): Result<Transaction> {
        val result = useCaseHandler.handleApiResult(useCase = this) {
            // Any other payment method throws IllegalArgumentException inside the handler block.
            when (transaction.paymentMethodAsEnum) {
                PaymentMethod.CREDIT_CARD,
                PaymentMethod.WECHAT_PAY -> refundCreditCardAndWechatPay(transaction)
                PaymentMethod.QR_CODE -> refundQRCode(transaction)
                else -> throw IllegalArgumentException("This is only for CREDIT_CARD/WECHAT_PAY/QR UseCase.")
            }
        }
        // Runs after the handler block, so both success and failure are reported before the result
        // is returned.
        notifyResult(result, transaction)
        return result
    }

    private suspend fun refundQRCode(
        transaction: Transaction
    ): Result<Transaction> {
        val paymentState = qrCodeRepository.refund(transaction.identifier)
        return when (paymentState) {
            is PaymentState.InProgress -> {
                // The start time is taken once here and passed unchanged through every retry, so
                // the timeout covers the whole polling run.
                val startedAt = System.currentTimeMillis()
                userEventService.trackQrCodePollingStarted(transaction.identifier, isWechatPay = transaction.isWechatPayPayment)
                pollQRCode(transaction, startedAt)
            }
            is PaymentState.Completed -> Result.success(paymentState.transaction)
        }
    }

    private suspend fun refundCreditCardAndWechatPay(
        transaction: Transaction
    ): Result<Transaction> {
        val revision = processRepository.refund(transaction.identifier)
        // The status and revisions are built locally from the returned revision rather than
        // reloaded. The revision is appended to the revision list, and updatedAt is set to that
        // revision's date.
        val result = transaction.copy(
            status = TransactionStatus.REFUNDED,
            updatedAt = revision.date,
            revisions = transaction.revisions + revision
        )
        return Result.success(result)
    }

    // Checks the QR code refund state until it completes, an HTTP 4xx/5xx error comes back or the timeout passes.
    private suspend fun pollQRCode(
        transaction: Transaction,
        pollingStartedAt: Long
    ): Result<Transaction> {
        val now = System.currentTimeMillis()
        // When the limit is passed, the timeout event is tracked and the exception is thrown out
        // of the polling chain without a Result being returned.
        if (now - pollingStartedAt > QR_CODE_POLLING_TIMEOUT) {
            userEventService.trackQrCodePollingTimeout(transaction.identifier, isWechatPay = transaction.isWechatPayPayment)
            throw TimeoutException()
        }

        // The check is wrapped in the handler so that its outcome arrives as a Result and can be
        // branched on below.
        val result = useCaseHandler.handleApiResult(useCase = this) {
            val checkResult = qrCodeRepository.check(transaction.identifier)
            return@handleApiResult Result.success(checkResult)
        }

        return when (result) {
            is Result.Failure -> {
                val statusCode = result.statusCodeOrNull
                // A 404 or 503, for example, ends polling with that failure. A failure with no
                // status code, or with a code outside this range, is retried.
                if (statusCode != null && statusCode in 400..599) {
                    Result.failure(result.error, result.throwable)
                } else {
                    // Each retry is a recursive suspend call; the timeout check at the top limits
                    // how deep this goes.
                    delay(QR_CODE_POLLING_RETRY_DELAY)
                    pollQRCode(transaction, pollingStartedAt)
                }
            }
            is Result.Success -> {
                when (val checkResult = result.data) {
                    is PaymentState.InProgress -> {
                        delay(QR_CODE_POLLING_RETRY_DELAY)
                        pollQRCode(transaction, pollingStartedAt)
                    }
                    is PaymentState.Completed -> Result.success(checkResult.transaction)
                }
            }
        }
    }

    /**
     * The event fields come from the original transaction passed in, not from the result's data.
     */
    private fun notifyResult(result: Result<Transaction>, transaction: Transaction) {
        when (result) {
            is Result.Success -> {
                userEventService.trackRefundSucceeded(
                    transactionIdentifier = transaction.identifier,
                    paymentMethod = transaction.paymentMethodAsEnum,
                    qrCodeBrand = transaction.qrCodeBrand
                )
            }
            is Result.Failure -> {
                // The error's code and messageTitle are sent as the failure details.
                userEventService.trackRefundFailed(
                    transactionIdentifier = transaction.identifier,
                    paymentMethod = transaction.paymentMethodAsEnum,
                    qrCodeBrand = transaction.qrCodeBrand,
                    errorCode = result.error.code,
                    errorDescription = result.error.messageTitle
                )
            }
        }
    }
}
