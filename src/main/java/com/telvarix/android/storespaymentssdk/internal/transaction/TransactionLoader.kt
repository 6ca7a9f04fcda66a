/*
 * Starts a transaction load on a background coroutine scope and reports the outcome to a callback.
 * Each call builds a TransactionLoadTask and fetches the transaction. On success the result is
 * converted with TransactionHolderFactory; on a forbidden, not found or client error it hands over
 * to the task's emoney lookup instead. All callbacks are made from inside the launched coroutine.
 */
package com.telvarix.android.storespaymentssdk.internal.transaction

import com.telvarix.android.core.application.UserSessionScope
import com.telvarix.android.core.domain.model.Result
import com.telvarix.android.core.domain.usecase.emoney.GetEmoneyPaymentUseCase
import com.telvarix.android.core.domain.usecase.transaction.FindTransactionUseCase
import com.telvarix.android.storespaymentssdk.TransactionLoadCallback
import com.telvarix.android.storespaymentssdk.TransactionLoadError

import javax.inject.Inject
import javax.inject.Named

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

@UserSessionScope
internal class TransactionLoader @Inject constructor(
    private val findTransactionUseCase: FindTransactionUseCase,
    private val transactionHolderFactory: TransactionHolderFactory,
    @Named("backgroundTaskCoroutineScope")
    private val scope: CoroutineScope,
    private val getEmoneyPaymentUseCase: GetEmoneyPaymentUseCase
) {

    /**
     * Fetches the transaction; on a forbidden, not found or client error response it falls back to the emoney payment API.
     */
    fun loadTransaction(transactionId: String, callback: TransactionLoadCallback) {
        val task = TransactionLoadTask(
            transactionId,
            findTransactionUseCase,
            getEmoneyPaymentUseCase,
            transactionHolderFactory,
            scope,
            callback
        )
        // loadTransaction returns at once, and the fetch and every callback happen later in this
        // coroutine.
        scope.launch {
            when (val result = task.findTransactionUseCase.execute(task.transactionId)) {
                is Result.Success -> {
                    // An exception from toTransactionHolder is reported as not found, so one
                    // callback method is still called.
                    val holder = try {
                        task.transactionHolderFactory.toTransactionHolder(result.data)
                    } catch (e: Exception) {
                        task.callback.get()?.onTelvarixTransactionLoadFailed(task.transactionId, TransactionLoadError.TRANSACTION_NOT_FOUND)
                        return@launch
                    }
                    // Each path calls at most one callback method, and none if the callback has
                    // already been collected.
                    task.callback.get()?.onTelvarixTransactionLoaded(task.transactionId, holder)
                }
                is Result.Failure -> {
                    // For example, a "request_not_found" failure goes to the emoney API, which may
                    // still load the id as an emoney payment. "request_unauthorized" ends with
                    // INVALID_SESSION, and any other type ends with TRANSACTION_NOT_FOUND.
                    when (result.error.type) {
                        "request_forbidden", "request_not_found", "request_client_error" -> {
                            task.fetchEmoneyTransaction()
                        }
                        "request_unauthorized" -> {
                            task.callback.get()?.onTelvarixTransactionLoadFailed(task.transactionId, TransactionLoadError.INVALID_SESSION)
                        }
                        else -> {
                            task.callback.get()?.onTelvarixTransactionLoadFailed(task.transactionId, TransactionLoadError.TRANSACTION_NOT_FOUND)
                        }
                    }
                }
            }
        }
    }
}
