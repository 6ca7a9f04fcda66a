/*
 * Submits data for a transaction that is being aborted and turns the returned Result into an
 * AbortTransactionEvent. abort makes the suspending call with the transaction identifier, then
 * hands the result to mapAbortResult. mapAbortResult passes the transaction and the
 * requestFinishPayment flag unchanged into both outcomes, so the receiver knows which transaction
 * and which follow-up step the event refers to.
 */
package com.telvarix.android.core.transaction.service

import com.telvarix.android.core.domain.model.Result
import com.telvarix.android.core.domain.model.transaction.Transaction
import com.telvarix.android.core.domain.usecase.transaction.SubmitTransactionDataUseCase
import com.telvarix.android.core.transaction.event.AbortTransactionEvent
import javax.inject.Inject
import retrofit2.HttpException

class AbortTransactionService @Inject constructor(
    private val transactionAbortUseCase: SubmitTransactionDataUseCase
) {
    suspend fun abort(
        processingTransaction: Transaction,
        tlvData: ByteArray,
        requestFinishPayment: Boolean
    ): AbortTransactionEvent {
        return mapAbortResult(
            processingTransaction = processingTransaction,
            requestFinishPayment = requestFinishPayment,
            result = transactionAbortUseCase.submitData(processingTransaction.identifier, tlvData)
        )
    }

    fun mapAbortResult(
        processingTransaction: Transaction,
        requestFinishPayment: Boolean,
        result: Result<Unit>
    ): AbortTransactionEvent {
        // A Failure whose throwable is a retrofit HttpException reports its status code, for
        // example 404; any other throwable, such as an IOException, reports -1.
        return when (result) {
            is Result.Success -> AbortTransactionEvent.Success(
                processingTransaction, requestFinishPayment
            )
            is Result.Failure -> AbortTransactionEvent.Failure(
                processingTransaction, requestFinishPayment,
                if (result.throwable is HttpException) result.throwable.code() else -1,
                result.error
            )
        }
    }
}
