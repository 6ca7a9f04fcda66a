/*
 * Declares one suspending operation that decodes a raw byte array into a DecideResult, reported
 * through the domain Result wrapper.
 */
package com.telvarix.android.core.domain.usecase.transaction

import com.telvarix.android.core.domain.model.Result
import com.telvarix.android.core.domain.model.transaction.DecideResult
import com.telvarix.android.core.domain.usecase.UseCase

interface DecodeTransactionResponseUseCase : UseCase {

    suspend fun decodeResponse(data: ByteArray): Result<DecideResult>

}
