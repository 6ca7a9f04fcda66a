/*
 * Submits a cryptogram for a transaction identifier through the use case and maps the Result to a
 * FailTransactionEvent. Success maps to the single Success object, since its Unit payload holds
 * nothing. Failure carries the HTTP status code, or -1 for throwables that are not an
 * HttpException, plus the error.
 */
package com.telvarix.android.core.transaction.service

import com.telvarix.android.core.application.UserSessionScope
import com.telvarix.android.core.domain.model.Result
import com.telvarix.android.core.domain.usecase.transaction.SubmitCryptogramUseCase
import com.telvarix.android.core.transaction.event.FailTransactionEvent
import javax.inject.Inject
import retrofit2.HttpException

@UserSessionScope
class FailTransactionService @Inject constructor(
    private val transactionFailUseCase: SubmitCryptogramUseCase
) {
    suspend fun fail(
        transactionIdentifier: String,
        aacData: ByteArray
    ): FailTransactionEvent {
        return mapFailResult(
            result = transactionFailUseCase.submitCryptogram(transactionIdentifier, aacData)
        )
    }

    fun mapFailResult(
        result: Result<Unit>
    ): FailTransactionEvent {
        return when (result) {
            is Result.Success -> FailTransactionEvent.Success
            is Result.Failure -> FailTransactionEvent.Failure(
                if (result.throwable is HttpException) result.throwable.code() else -1,
                result.error
            )
        }
    }
}
