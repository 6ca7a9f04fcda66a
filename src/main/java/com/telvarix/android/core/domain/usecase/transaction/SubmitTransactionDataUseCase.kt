/*
 * Declares a suspending call that submits raw bytes for an identified transaction and returns a
 * Result of Unit.
 */
package com.telvarix.android.core.domain.usecase.transaction

import com.telvarix.android.core.domain.model.Result
import com.telvarix.android.core.domain.usecase.UseCase

interface SubmitTransactionDataUseCase : UseCase {

    suspend fun submitData(transactionIdentifier: String, data: ByteArray): Result<Unit>

}
