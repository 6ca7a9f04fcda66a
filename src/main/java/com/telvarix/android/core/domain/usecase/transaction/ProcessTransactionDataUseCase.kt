/*
 * Declares a suspending step that takes a transaction identifier plus raw bytes and yields a
 * TransactionBase inside a Result.
 */
package com.telvarix.android.core.domain.usecase.transaction

import com.telvarix.android.core.domain.model.Result
import com.telvarix.android.core.domain.model.transaction.TransactionBase
import com.telvarix.android.core.domain.usecase.UseCase

interface ProcessTransactionDataUseCase : UseCase {

    suspend fun processData(transactionIdentifier: String, data: ByteArray): Result<TransactionBase>

}
