/*
 * Authorises a transaction with magstripe card data. The bytes become a WithMagstripe authorise
 * request, which goes to the process repository for the given transaction identifier inside the
 * use-case handler. This follows the ARQC use case step for step, with only the request subtype
 * changed.
 */
package com.telvarix.android.core.domain.usecase.transaction.impl

import com.telvarix.android.core.domain.model.Result
import com.telvarix.android.core.domain.model.transaction.TransactionBase
import com.telvarix.android.core.domain.model.transaction.TransactionProcessRepository
import com.telvarix.android.core.domain.usecase.transaction.ProcessTransactionDataUseCase
import com.telvarix.android.core.infrastructure.api.dto.request.transaction.TransactionAuthoriseRequest
import com.telvarix.android.core.presentation.domain.UseCaseHandler
import javax.inject.Inject

class TransactionAuthoriseWithMagstripeUseCase @Inject constructor(
    private val processRepository: TransactionProcessRepository,
    private val useCaseHandler: UseCaseHandler
) : ProcessTransactionDataUseCase {

    override suspend fun processData(
        transactionIdentifier: String,
        data: ByteArray
    ): Result<TransactionBase> {
        return useCaseHandler.handleApiResult(this) {
            // Choosing this subtype is the only thing that separates this path from the ARQC one.
            val request = TransactionAuthoriseRequest.WithMagstripe(data)
            val result = processRepository.authorise(transactionIdentifier, request)
            // The transaction returned by authorise is passed on inside the success result.
            Result.success(result)
        }
    }
}
