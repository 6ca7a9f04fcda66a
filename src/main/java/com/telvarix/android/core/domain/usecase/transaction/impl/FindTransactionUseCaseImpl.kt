/*
 * Looks up one transaction by identifier through the repository, running the call on the IO
 * dispatcher and wrapping it with useCaseHandler.handleApiResult.
 */
package com.telvarix.android.core.domain.usecase.transaction.impl

import com.telvarix.android.core.domain.model.Result
import com.telvarix.android.core.domain.model.transaction.TransactionRepository
import com.telvarix.android.core.domain.usecase.transaction.FindTransactionUseCase
import com.telvarix.android.core.presentation.domain.UseCaseHandler
import com.telvarix.android.core.utils.coroutines.DispatcherProvider
import javax.inject.Inject
import kotlinx.coroutines.withContext

class FindTransactionUseCaseImpl @Inject constructor(
    private val repository: TransactionRepository,
    private val dispatchersProvider: DispatcherProvider,
    private val useCaseHandler: UseCaseHandler
) : FindTransactionUseCase {

    override suspend
    fun execute(transactionIdentifier: String) =
        useCaseHandler.handleApiResult(this) {
            // Switches to the dispatcher from dispatchersProvider.io() for the repository call;
            // withContext hands the block's Result back to handleApiResult once it finishes.
            withContext(dispatchersProvider.io()) {
                Result.success(repository.findTransactionById(transactionIdentifier))
            }
        }

}
