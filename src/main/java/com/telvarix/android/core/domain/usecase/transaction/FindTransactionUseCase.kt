/*
 * Declares a suspending lookup that takes a transaction identifier string and yields the matching
 * Transaction inside a Result.
 */
package com.telvarix.android.core.domain.usecase.transaction

import com.telvarix.android.core.domain.model.Result
import com.telvarix.android.core.domain.model.transaction.Transaction
import com.telvarix.android.core.domain.usecase.UseCase

interface FindTransactionUseCase : UseCase {

    suspend fun execute(transactionIdentifier: String): Result<Transaction>

}
