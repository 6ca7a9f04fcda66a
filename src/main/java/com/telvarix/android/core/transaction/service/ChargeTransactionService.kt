/*
 * Charges a transaction on the server, with or without a signature, and maps the outcome to a
 * ChargeTransactionEvent. Both entry points first copy details of the connected EMV terminal into
 * the use case. They then call uploadSignature with the transaction identifier and the injected
 * shop identifier: chargeWithSignature passes what saveSignatureForTransaction returns, and charge
 * passes null. mapChargeResult applies a successful charge to a copy of the transaction and splits
 * failures into recoverable and unrecoverable ones.
 */
package com.telvarix.android.core.transaction.service

import android.graphics.Bitmap
import com.telvarix.android.core.application.UserSessionScope
import com.telvarix.android.core.domain.model.Result
import com.telvarix.android.core.domain.model.transaction.Transaction
import com.telvarix.android.core.domain.model.transaction.TransactionCharge
import com.telvarix.android.core.domain.model.transaction.TransactionStatus
import com.telvarix.android.core.domain.usecase.transaction.UploadSignatureUseCase
import com.telvarix.android.core.service.ExternalDeviceService
import com.telvarix.android.core.transaction.event.ChargeTransactionEvent
import com.telvarix.android.core.transaction.signature.SignatureOperation
import javax.inject.Inject
import javax.inject.Named
import retrofit2.HttpException

@UserSessionScope
class ChargeTransactionService @Inject constructor(
    @Named("shopIdentifier")
    private val shopIdentifier: String,
    private val transactionChargeUseCase: UploadSignatureUseCase,
    private val signatureOperation: SignatureOperation
) {
    suspend fun chargeWithSignature(
        processingTransaction: Transaction,
        signature: Bitmap
    ): ChargeTransactionEvent {
        // Terminal details go onto the use case before the upload so that they are in place for
        // this request; applyTerminalInfo leaves them untouched when no terminal is connected.
        applyTerminalInfo()
        return mapChargeResult(
            processingTransaction = processingTransaction,
            result = transactionChargeUseCase.uploadSignature(
                processingTransaction.identifier,
                shopIdentifier,
                signatureOperation.saveSignatureForTransaction(
                    signature = signature,
                    transactionIdentifier = processingTransaction.identifier
                )
            ),
            withSignature = true
        )
    }

    suspend fun charge(
        processingTransaction: Transaction
    ): ChargeTransactionEvent {
        applyTerminalInfo()
        return mapChargeResult(
            processingTransaction = processingTransaction,
            result = transactionChargeUseCase.uploadSignature(
                processingTransaction.identifier,
                shopIdentifier,
                null
            ),
            withSignature = false
        )
    }

    fun mapChargeResult(
        result: Result<TransactionCharge>,
        processingTransaction: Transaction,
        withSignature: Boolean
    ): ChargeTransactionEvent {
        return when (result) {
            is Result.Success -> ChargeTransactionEvent.Success(
                processingTransaction.applyCharge(result.data)
            )
            is Result.Failure ->
                if (withSignature && isRetryableFailure(result)) {
                    // Only a signed charge can be recoverable. A signed charge that fails with
                    // type request_timeout is Unrecoverable, and so is every unsigned failure,
                    // whatever its type.
                    ChargeTransactionEvent.Failure.Recoverable(
                        processingTransaction,
                        if (result.throwable is HttpException) result.throwable.code() else -1,
                        result.error
                    )
                } else {
                    ChargeTransactionEvent.Failure.Unrecoverable(
                        processingTransaction,
                        if (result.throwable is HttpException) result.throwable.code() else -1,
                        result.error
                    )
                }
        }
    }

    /**
     * Three error types are not retryable: request_timeout, request_response_parse_error and
     * unknown_request_error. Every other type, including ones not listed, counts as retryable.
     */
    fun isRetryableFailure(failureResult: Result.Failure<TransactionCharge>): Boolean =
        when (failureResult.error.type) {
            "request_timeout" -> false
            "request_response_parse_error" -> false
            "unknown_request_error" -> false
            else -> true
        }

    fun applyTerminalInfo() {
        // connectedEmvTerminal is read from a shared object, and nothing is set when it is null. A
        // terminal with no model writes null to terminalModel.
        ExternalDeviceService.connectedEmvTerminal?.let { terminal ->
            transactionChargeUseCase.terminalModel = terminal.terminalModel?.name
            transactionChargeUseCase.setTerminalOsVersion(terminal.terminalOsVersion)
            transactionChargeUseCase.setTerminalMpiVersion(terminal.terminalMpiVersion)
        }
    }

    fun Transaction.applyCharge(
        charge: TransactionCharge
    ): Transaction {
        // Only status, signatureReceived and revisions change on the copy. The revisions list is
        // replaced, not appended to: it becomes a one-element list holding chargeRevision, or an
        // empty list when that is null.
        return copy(
            status = TransactionStatus.from(charge.status),
            signatureReceived = charge.signatureReceived,
            revisions = listOfNotNull(charge.chargeRevision)
        )
    }
}
