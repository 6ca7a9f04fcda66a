/*
 * Sends raw response bytes to the transaction repository's decide call as Base64 text and wraps
 * the returned data in a DecideResult. The request runs inside the use case handler's API-result
 * wrapper.
 */
package com.telvarix.android.core.domain.usecase.transaction.impl

import android.util.Base64

import com.telvarix.android.core.domain.model.Result
import com.telvarix.android.core.domain.model.transaction.DecideResult
import com.telvarix.android.core.domain.model.transaction.TransactionRepository
import com.telvarix.android.core.domain.usecase.transaction.DecodeTransactionResponseUseCase
import com.telvarix.android.core.infrastructure.api.dto.request.transaction.TransactionDecideRequest
import com.telvarix.android.core.presentation.domain.UseCaseHandler

import javax.inject.Inject

class TransactionDecideUseCaseImpl @Inject constructor(
    private val repository: TransactionRepository,
    private val useCaseHandler: UseCaseHandler
) : DecodeTransactionResponseUseCase {
    override suspend fun decodeResponse(data: ByteArray): Result<DecideResult> =
        useCaseHandler.handleApiResult(this) {
            // Base64.DEFAULT inserts line breaks into the output, so the encoded string may
            // contain newline characters.
            val encoded = Base64.encodeToString(data, Base64.DEFAULT)
            val request = TransactionDecideRequest(encoded)
            val response = repository.decide(request)
            // A response whose data is null yields a DecideResult holding an empty string, not a
            // failure.
            Result.success(DecideResult(response.data ?: ""))
        }
}
