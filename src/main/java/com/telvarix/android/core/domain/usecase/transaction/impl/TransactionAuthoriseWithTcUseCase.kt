/*
 * Authorises a transaction by wrapping the supplied bytes in a WithTC authorise request and
 * sending it through the process repository. The work runs inside the use case handler's
 * API-result wrapper, which is given this use case as its first argument.
 */
package com.telvarix.android.core.domain.usecase.transaction.impl

import com.telvarix.android.core.domain.model.Result
import com.telvarix.android.core.domain.model.transaction.TransactionBase
import com.telvarix.android.core.domain.model.transaction.TransactionProcessRepository
import com.telvarix.android.core.domain.usecase.transaction.ProcessTransactionDataUseCase
import com.telvarix.android.core.infrastructure.api.dto.request.transaction.TransactionAuthoriseRequest
import com.telvarix.android.core.presentation.domain.UseCaseHandler

import javax.inject.Inject

class TransactionAuthoriseWithTcUseCase @Inject constructor(
    private val repository: TransactionProcessRepository,
    private val useCaseHandler: UseCaseHandler
) : ProcessTransactionDataUseCase {
    override suspend fun processData(transactionIdentifier: String, data: ByteArray): Result<TransactionBase> =
        useCaseHandler.handleApiResult(this) {
            // No encoding is applied here, so the bytes go to the request exactly as the caller
            // passed them.
            val request = TransactionAuthoriseRequest.WithTC(data)
            // Whatever the repository returns becomes the successful Result value.
            Result.success(repository.authorise(transactionIdentifier, request))
        }
}
