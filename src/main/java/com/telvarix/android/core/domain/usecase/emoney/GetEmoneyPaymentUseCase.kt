/*
 * Declares how an e-money payment is fetched, with the sealed Input choosing the lookup key.
 */
package com.telvarix.android.core.domain.usecase.emoney

import com.telvarix.android.core.domain.model.Result
import com.telvarix.android.core.domain.model.transaction.EmoneyPayments
import com.telvarix.android.core.domain.usecase.UseCase

interface GetEmoneyPaymentUseCase : UseCase {
    /**
     * EMoneyの支払い情報を取得する。
     */
    suspend fun execute(input: Input): Result<EmoneyPayments>

    // region Input
    sealed interface Input {
        // Both keys are plain Strings, so the wrapper type is what tells an implementation which
        // lookup to run.
        data class ThincaDealNumber(
            val thincaDealNumber: String
        ) : Input

        data class Identifier(
            val paymentIdentifier: String
        ) : Input
    }
    // endregion
}
