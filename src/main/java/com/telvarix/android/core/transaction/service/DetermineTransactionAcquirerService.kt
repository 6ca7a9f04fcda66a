/*
 * Sends terminal data to the server through the use case and maps the Result to a
 * DetermineTransactionEvent. On success the response string is Base64-decoded into raw bytes for
 * the event. On failure the event carries the HTTP status code, or -1 when the throwable is not an
 * HttpException, together with the error.
 */
package com.telvarix.android.core.transaction.service

import android.util.Base64
import com.telvarix.android.core.application.UserSessionScope
import com.telvarix.android.core.domain.model.Result
import com.telvarix.android.core.domain.model.transaction.DecideResult
import com.telvarix.android.core.domain.usecase.transaction.DecodeTransactionResponseUseCase
import com.telvarix.android.core.transaction.event.DetermineTransactionEvent
import javax.inject.Inject
import retrofit2.HttpException

@UserSessionScope
class DetermineTransactionAcquirerService @Inject constructor(
    private val transactionDecideUseCase: DecodeTransactionResponseUseCase
) {
    suspend fun determineAcquirer(
        trmData: ByteArray
    ): DetermineTransactionEvent {
        return mapAcquirerResult(
            result = transactionDecideUseCase.decodeResponse(trmData)
        )
    }

    fun mapAcquirerResult(
        result: Result<DecideResult>
    ): DetermineTransactionEvent {
        // Base64.decode with DEFAULT throws IllegalArgumentException on malformed input. That
        // exception is not caught here and reaches the caller.
        return when (result) {
            is Result.Success -> DetermineTransactionEvent.Success(
                Base64.decode(result.data.response, Base64.DEFAULT)
            )
            is Result.Failure -> DetermineTransactionEvent.Failure(
                if (result.throwable is HttpException) result.throwable.code() else -1, result.error
            )
        }
    }
}
