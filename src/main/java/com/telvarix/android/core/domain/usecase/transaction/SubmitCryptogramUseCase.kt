/*
 * Declares a suspending call that submits aacData bytes for an identified transaction and returns
 * a Result of Unit.
 */
package com.telvarix.android.core.domain.usecase.transaction

import com.telvarix.android.core.domain.model.Result
import com.telvarix.android.core.domain.usecase.UseCase

interface SubmitCryptogramUseCase : UseCase {

    suspend fun submitCryptogram(transactionIdentifier: String, aacData: ByteArray): Result<Unit>

}
