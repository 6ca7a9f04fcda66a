/*
 * Carries what one load needs: the id, the use cases, the holder factory and a weak reference to
 * the caller's callback. It also runs the emoney payment lookup that serves as the fallback when
 * the regular transaction fetch fails. The loader builds one task per request and drives it from
 * its coroutine.
 */
package com.telvarix.android.storespaymentssdk.internal.transaction

import com.telvarix.android.core.domain.model.Result
import com.telvarix.android.core.domain.usecase.emoney.GetEmoneyPaymentUseCase
import com.telvarix.android.core.domain.usecase.transaction.FindTransactionUseCase
import com.telvarix.android.storespaymentssdk.EmoneyTransaction
import com.telvarix.android.storespaymentssdk.TransactionHolder
import com.telvarix.android.storespaymentssdk.TransactionLoadCallback
import com.telvarix.android.storespaymentssdk.TransactionLoadError

import java.lang.ref.WeakReference

import kotlinx.coroutines.CoroutineScope

internal class TransactionLoadTask(
    val transactionId: String,
    val findTransactionUseCase: FindTransactionUseCase,
    private val getEmoneyPaymentUseCase: GetEmoneyPaymentUseCase,
    val transactionHolderFactory: TransactionHolderFactory,
    scope: CoroutineScope,
    callback: TransactionLoadCallback
) {
    /**
     * Held weakly so a pending load does not keep the callback alive. Once the callback has been
     * collected, results are dropped and no method is called.
     */
    val callback = WeakReference(callback)

    suspend fun fetchEmoneyTransaction() {
        when(val result = getEmoneyPaymentUseCase.execute(GetEmoneyPaymentUseCase.Input.Identifier(transactionId))) {
            is Result.Success -> {
                val holder = TransactionHolder(EmoneyTransaction(result.data))
                callback.get()?.onTelvarixTransactionLoaded(transactionId, holder)
            }
            is Result.Failure -> {
                // Only an unauthorized error maps to INVALID_SESSION; every other failure type is
                // reported as TRANSACTION_NOT_FOUND.
                val e = if (result.error.type == "request_unauthorized") {
                    TransactionLoadError.INVALID_SESSION
                } else {
                    TransactionLoadError.TRANSACTION_NOT_FOUND
                }
                callback.get()?.onTelvarixTransactionLoadFailed(transactionId, e)
            }
        }
    }
}
