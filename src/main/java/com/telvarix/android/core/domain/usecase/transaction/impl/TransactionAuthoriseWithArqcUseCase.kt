/*
 * Authorises a transaction with card data sent as an ARQC request. The bytes are wrapped in a
 * WithARQC authorise request and passed with the transaction identifier to the process repository
 * inside the use-case handler. The transaction the repository gives back is returned. The
 * magstripe use case has the same shape and differs only in the request subtype.
 */
package com.telvarix.android.core.domain.usecase.transaction.impl

import com.telvarix.android.core.domain.model.Result
import com.telvarix.android.core.domain.model.transaction.TransactionBase
import com.telvarix.android.core.domain.model.transaction.TransactionProcessRepository
import com.telvarix.android.core.domain.usecase.transaction.ProcessTransactionDataUseCase
import com.telvarix.android.core.infrastructure.api.dto.request.transaction.TransactionAuthoriseRequest
import com.telvarix.android.core.presentation.domain.UseCaseHandler
import javax.inject.Inject

class TransactionAuthoriseWithArqcUseCase @Inject constructor(
    private val processRepository: TransactionProcessRepository,
    private val useCaseHandler: UseCaseHandler
) : ProcessTransactionDataUseCase {

    override suspend fun processData(
        transactionIdentifier: String,
        data: ByteArray
    ): Result<TransactionBase> {
        return useCaseHandler.handleApiResult(this) {
            val request = TransactionAuthoriseRequest.WithARQC(data)
            val result = processRepository.authorise(transactionIdentifier, request)
            // The repository's transaction is handed back inside a success result.
            Result.success(result)
        }
    }
}
