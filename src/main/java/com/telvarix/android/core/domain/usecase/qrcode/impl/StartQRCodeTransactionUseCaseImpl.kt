/*
 * Starts a QR code transaction. execute builds a QRCodePostTransactionRequest from its inputs and
 * sends it through QRCodeTransactionRepository.create inside UseCaseHandler.handleApiResult. It
 * then reports the outcome to UserEventService and returns the same Result unchanged. In
 * handleResult, a completed payment maps to a charged event, an in-progress one to a
 * polling-started event, and a failure to a failed event. No other PaymentState is tracked.
 */
package com.telvarix.android.core.domain.usecase.qrcode.impl

import com.telvarix.android.core.Configuration
import com.telvarix.android.core.domain.model.Location
import com.telvarix.android.core.domain.model.Result
import com.telvarix.android.core.domain.model.qrcode.PaymentState
import com.telvarix.android.core.domain.model.transaction.QRCodeTransactionRepository
import com.telvarix.android.core.domain.usecase.qrcode.StartQRCodeTransactionUseCase
import com.telvarix.android.core.event.UserEventService
import com.telvarix.android.core.infrastructure.api.dto.request.qrcode.QRCodePostTransactionRequest
import com.telvarix.android.core.presentation.domain.UseCaseHandler
import javax.inject.Inject

class StartQRCodeTransactionUseCaseImpl @Inject constructor(
    private val transactionRepository: QRCodeTransactionRepository,
    private val userEventService: UserEventService,
    private val useCaseHandler: UseCaseHandler
) : StartQRCodeTransactionUseCase {

    override suspend fun execute(
        userCode: String,
        amount: Int,
        location: Location,
        memo: String,
        terminalModel: String,
        terminalSerial: String
    ): Result<PaymentState> {
        val result = useCaseHandler.handleApiResult(this) {
            // Terminal model and serial are only sent when the configuration flag is set
            val request = if (Configuration.encryptSensitiveData) {
                // Coordinates are converted to Float, and stay null when the Location has none,
                // through the safe calls.
                QRCodePostTransactionRequest(
                    userCode,
                    amount,
                    location.latitude?.toFloat(),
                    location.longitude?.toFloat(),
                    memo,
                    terminalModel,
                    terminalSerial
                )
            } else {
                QRCodePostTransactionRequest(
                    userCode,
                    amount,
                    location.latitude?.toFloat(),
                    location.longitude?.toFloat(),
                    memo
                )

            }
            // The PaymentState returned by create is wrapped as a success; producing a failure is
            // left to the handler.
            Result.success(transactionRepository.create(request))
        }
        // Tracking runs after the request completes and before returning, and fires at most one
        // event per execute call.
        handleResult(result)
        return result
    }

    private fun handleResult(result: Result<PaymentState>) {
        when (result) {
            is Result.Success -> {
                val data = result.data
                if (data is PaymentState.Completed) {
                    // A WeChat Pay charge is reported with the fixed WECHAT_BRAND rather than
                    // qrCodeBrand; for example, isWechatPay true gives brand weChatPay.
                    val isWechatPay = data.transaction.isWechatPayPayment
                    userEventService.trackQrCodeTransactionCharged(
                        transactionIdentifier = data.transaction.identifier,
                        isWechatPay = isWechatPay,
                        brand = if (isWechatPay) WECHAT_BRAND else data.transaction.qrCodeBrand
                    )
                } else if (data is PaymentState.InProgress) {
                    // Takes the identifier and isWechatPay from the InProgress state itself rather
                    // than from a transaction.
                    userEventService.trackQrCodePollingStarted(
                        transactionIdentifier = data.identifier,
                        isWechatPay = data.isWechatPay
                    )
                }
            }

            is Result.Failure -> {
                // No transaction identifier is passed; only the error's code and messageTitle are
                // reported.
                userEventService.trackQrCodeTransactionFailed(
                    null,
                    result.error.code,
                    result.error.messageTitle
                )
            }
        }
    }

    companion object {
        /**
         * Brand string reported for WeChat Pay charges in place of the transaction's qrCodeBrand.
         */
        private const val WECHAT_BRAND = "weChatPay"
    }
}
