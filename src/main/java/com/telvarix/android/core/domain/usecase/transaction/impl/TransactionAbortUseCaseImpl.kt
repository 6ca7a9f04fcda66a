/*
 * Aborts a transaction through the process repository. The raw bytes are wrapped in an abort
 * request and passed with the transaction identifier, all inside the use-case handler.
 */
package com.telvarix.android.core.domain.usecase.transaction.impl

import com.telvarix.android.core.domain.model.Result
import com.telvarix.android.core.domain.model.transaction.TransactionProcessRepository
import com.telvarix.android.core.domain.usecase.transaction.SubmitTransactionDataUseCase
import com.telvarix.android.core.infrastructure.api.dto.request.transaction.TransactionAbortRequest
import com.telvarix.android.core.presentation.domain.UseCaseHandler
import javax.inject.Inject

class TransactionAbortUseCaseImpl @Inject constructor(
    private val processRepository: TransactionProcessRepository,
    private val useCaseHandler: UseCaseHandler
) : SubmitTransactionDataUseCase {

    override suspend fun submitData(
        transactionIdentifier: String,
        data: ByteArray
    ): Result<Unit> {
        return useCaseHandler.handleApiResult(this) {
            val request = TransactionAbortRequest(data)
            processRepository.abort(transactionIdentifier, request)
            // The success result carries no data and is returned only after abort returns without
            // throwing.
            Result.Success(Unit)
        }
    }
}
