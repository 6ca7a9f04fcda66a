/*
 * Marks a transaction as failed by building a fail request from the given cryptogram bytes and
 * sending it through the process repository inside the handler's API-result wrapper.
 */
package com.telvarix.android.core.domain.usecase.transaction.impl

import com.telvarix.android.core.domain.model.Result
import com.telvarix.android.core.domain.model.transaction.TransactionProcessRepository
import com.telvarix.android.core.domain.usecase.transaction.SubmitCryptogramUseCase
import com.telvarix.android.core.infrastructure.api.dto.request.transaction.TransactionFailRequest
import com.telvarix.android.core.presentation.domain.UseCaseHandler

import javax.inject.Inject

class TransactionFailUseCaseImpl @Inject constructor(
    private val repository: TransactionProcessRepository,
    private val useCaseHandler: UseCaseHandler
) : SubmitCryptogramUseCase {
    override suspend fun submitCryptogram(
        transactionIdentifier: String,
        aacData: ByteArray
    ): Result<Unit> =
        useCaseHandler.handleApiResult(this) {
            val request = TransactionFailRequest.create(aacData)
            // The repository's return value is ignored, so callers learn only that the call
            // completed, through a success carrying Unit.
            repository.fail(transactionIdentifier, request)
            Result.success(Unit)
        }
}
