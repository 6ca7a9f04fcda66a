/*
 * Declares voiding an e-money transaction by its identifier, reporting only success or failure.
 */
package com.telvarix.android.core.domain.usecase.emoney

import com.telvarix.android.core.domain.model.Result
import com.telvarix.android.core.domain.usecase.UseCase

interface VoidEmoneyPaymentUseCase : UseCase {
    /**
     * @param transactionIdentifier 取引ID
     */
    suspend fun execute(transactionIdentifier: String): Result<Unit>
}
